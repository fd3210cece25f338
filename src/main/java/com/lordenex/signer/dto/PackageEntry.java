/*
 * Pairs a path string with one LedgerPackage. It is not Serializable, and nothing here checks that
 * the path exists or matches the package.
 */
package com.lordenex.signer.dto;

public class PackageEntry {

    private String path;
    private LedgerPackage packageData;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LedgerPackage getPackageData() {
        return packageData;
    }

    public void setPackageData(LedgerPackage packageData) {
        this.packageData = packageData;
    }
}
