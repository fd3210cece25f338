/*
 * Maps each signer configuration file to its file name and names the subset of files treated as
 * defaults.
 */
package com.lordenex.signer.configuration;

import java.util.Arrays;
import java.util.List;

public enum SignerConfigFile {
    CERT_POLICY_MALIMUHUR("certval-policy-malimuhur.xml"),
    CERT_POLICY_TEST("certval-policy-test.xml"),
    CERT_POLICY("certval-policy.xml"),
    ESYA_SIGNATURE_CONFIG("esya-signature-config.xml"),
    SMARTCARD_CONFIG("smartcard-config.xml"),
    XMLSIGNATURE_CONFIG("xmlsignature-config.xml");

    private final String fileName;

    SignerConfigFile(String fileName){
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns every constant except CERT_POLICY_TEST, in declaration order; the list from
     * Arrays.asList is fixed-size, so callers cannot add or remove entries.
     */
    public static List<SignerConfigFile> getDefaultFiles(){
        return Arrays.asList(CERT_POLICY_MALIMUHUR, CERT_POLICY, ESYA_SIGNATURE_CONFIG, SMARTCARD_CONFIG, XMLSIGNATURE_CONFIG);
    }

}
