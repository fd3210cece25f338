// Stand-in for the ASN.1 runtime: TeletexString (T61String), read as Latin-1.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1T61String extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public Asn1T61String() {
        super(20, CHARSET);
    }

    public Asn1T61String(String value) {
        super(value, 20, CHARSET);
    }
}
