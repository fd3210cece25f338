// Stand-in for the ASN.1 runtime: UTF8String.
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1UTF8String extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("UTF-8");

    public Asn1UTF8String() {
        super(12, CHARSET);
    }

    public Asn1UTF8String(String value) {
        super(value, 12, CHARSET);
    }
}
