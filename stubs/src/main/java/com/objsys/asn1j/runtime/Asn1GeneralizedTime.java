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

    /** Sets the fraction of a second of the value to the given digits; "" drops the fraction. */
    public void setFraction(String fraction) {
        if (value == null) throw new Asn1Exception("no time value");
        String s = value;
        int dot = Math.max(s.indexOf('.'), s.indexOf(','));
        if (dot >= 0) {
            int end = dot + 1;
            while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
            s = s.substring(0, dot) + s.substring(end);
        }
        int zone = 0;
        while (zone < s.length() && "Z+-".indexOf(s.charAt(zone)) < 0) zone++;
        value = s.substring(0, zone) + (fraction.isEmpty() ? "" : "." + fraction) + s.substring(zone);
    }

    @Override
    int yearDigits() {
        return 4;
    }
}
