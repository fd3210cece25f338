// Stand-in for the ASN.1 runtime: BMPString (UCS-2).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1BMPString extends Asn1CharString {
    private static final long serialVersionUID = 1L;
    private static final Charset CHARSET = Charset.forName("UTF-16BE");

    public Asn1BMPString() {
        super(30, CHARSET);
    }

    public Asn1BMPString(String value) {
        super(value, 30, CHARSET);
    }
}
