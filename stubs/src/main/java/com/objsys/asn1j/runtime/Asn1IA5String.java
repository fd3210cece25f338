// Stand-in for the ASN.1 runtime: IA5String.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1IA5String extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public Asn1IA5String() {
        super(22, CHARSET);
    }

    public Asn1IA5String(String value) {
        super(value, 22, CHARSET);
    }
}
