// Stand-in for the ASN.1 runtime: NumericString.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1NumericString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public Asn1NumericString() {
        super(18, CHARSET);
    }

    public Asn1NumericString(String value) {
        super(value, 18, CHARSET);
    }
}
