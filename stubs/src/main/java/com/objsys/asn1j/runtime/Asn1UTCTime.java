// Stand-in for the ASN.1 runtime: UTCTime.
package com.objsys.asn1j.runtime;

public class Asn1UTCTime extends Asn1Time {
    private static final long serialVersionUID = 1L;

    public Asn1UTCTime() {
        super(23);
    }

    /** useDerRules: encodings are DER (UTC, "Z") in any case. */
    public Asn1UTCTime(boolean useDerRules) {
        super(23);
    }

    public Asn1UTCTime(String value) {
        super(value, 23);
    }

    @Override
    int yearDigits() {
        return 2;
    }
}
