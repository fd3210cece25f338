// Stand-in for the ASN.1 runtime: UniversalString (UCS-4).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1UniversalString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("UTF-32BE");

    public Asn1UniversalString() {
        super(28, CHARSET);
    }

    public Asn1UniversalString(String value) {
        super(value, 28, CHARSET);
    }
}
