// Stand-in for the ASN.1 runtime: VisibleString.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1VisibleString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public Asn1VisibleString() {
        super(26, CHARSET);
    }

    public Asn1VisibleString(String value) {
        super(value, 26, CHARSET);
    }
}
