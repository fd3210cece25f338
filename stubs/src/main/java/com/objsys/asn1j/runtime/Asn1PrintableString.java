// Stand-in for the ASN.1 runtime: PrintableString.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1PrintableString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public Asn1PrintableString() {
        super(19, CHARSET);
    }

    public Asn1PrintableString(String value) {
        super(value, 19, CHARSET);
    }
}
