// Stand-in for the ASN.1 runtime: unexpected end of data.
package com.objsys.asn1j.runtime;

public class Asn1EndOfBufferException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1EndOfBufferException() {
        super("unexpected end of data");
    }
}
