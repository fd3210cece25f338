// Stand-in for the ASN.1 runtime: duplicate element in SET.
package com.objsys.asn1j.runtime;

public class Asn1SetDuplicateException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1SetDuplicateException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(buffer, "duplicate element in SET: " + tag);
    }
}
