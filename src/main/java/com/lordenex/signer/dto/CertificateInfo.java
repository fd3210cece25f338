/*
 * A Serializable bean with plain accessors that holds one certificate's identity fields and its
 * flags. Nothing here computes valid or diff; both are set by whoever fills the bean, and neither
 * is checked against the other.
 */
package com.lordenex.signer.dto;

import java.io.Serializable;

/**
 * One certificate found on a card, with its validity now and the days left until it expires.
 */
public class CertificateInfo implements Serializable {

    private String organizationName;
    private String commonName;
    private String email;
    private String serialNumber;
    private String tckn;
    /**
     * qualified, maliMuhur and valid are primitives, so an unset flag reads false, never null.
     */
    private boolean qualified;
    private boolean maliMuhur;
    private boolean valid;
    /**
     * Days from now to the end of validity; negative once expired.
     */
    private long diff;

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTckn() {
        return tckn;
    }

    public void setTckn(String tckn) {
        this.tckn = tckn;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public boolean isMaliMuhur() {
        return maliMuhur;
    }

    public void setMaliMuhur(boolean maliMuhur) {
        this.maliMuhur = maliMuhur;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Independent of diff; nothing here stops valid being true while diff is negative.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * E.g. a validity ending ten days from now reads 10, and one that ended three days ago reads
     * -3; because the field is a primitive long, an unset value reads 0.
     */
    public long getDiff() {
        return diff;
    }

    public void setDiff(long diff) {
        this.diff = diff;
    }
}
