// Stand-in for the ASN.1 runtime: GeneralizedTime.
package com.objsys.asn1j.runtime;

public class Asn1GeneralizedTime extends Asn1Time {
    private static final long serialVersionUID = 1L;

    public Asn1GeneralizedTime() {
        super(24);
    }

    /** useDerRules: encodings are DER (UTC, "Z") in any case. */
    public Asn1GeneralizedTime(boolean useDerRules) {
        super(24);
    }

    public Asn1GeneralizedTime(String value) {
        super(value, 24);
    }

    @Override
    int yearDigits() {
        return 4;
    }
}
