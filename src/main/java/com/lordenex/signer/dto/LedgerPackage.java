/*
 * Groups a list of PackageDefterData entries with three string fields, vkntckn, donem and ay, and
 * PackageEntry pairs one of these with a path. Unlike the request types, it is not Serializable.
 */
package com.lordenex.signer.dto;

import java.util.ArrayList;
import java.util.List;

public class LedgerPackage {

    private String vkntckn;
    private String donem;
    private String ay;
    /**
     * Starts empty rather than null, so entries can be appended directly. The setter can still
     * replace it with null.
     */
    private List<PackageDefterData> packageDefterDataDTOs = new ArrayList<>();

    public String getVkntckn() {
        return vkntckn;
    }

    public void setVkntckn(String vkntckn) {
        this.vkntckn = vkntckn;
    }

    public String getDonem() {
        return donem;
    }

    public void setDonem(String donem) {
        this.donem = donem;
    }

    public String getAy() {
        return ay;
    }

    public void setAy(String ay) {
        this.ay = ay;
    }

    public List<PackageDefterData> getPackageDefterDataDTOs() {
        return packageDefterDataDTOs;
    }

    public void setPackageDefterDataDTOs(List<PackageDefterData> packageDefterDataDTOs) {
        this.packageDefterDataDTOs = packageDefterDataDTOs;
    }
}
