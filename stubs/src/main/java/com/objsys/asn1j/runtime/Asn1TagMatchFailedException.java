// Stand-in for the ASN.1 runtime: tag does not match.
package com.objsys.asn1j.runtime;

public class Asn1TagMatchFailedException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1TagMatchFailedException(Asn1BerDecodeBuffer buffer, String message) {
        super(buffer, "tag does not match: " + message);
    }
}
