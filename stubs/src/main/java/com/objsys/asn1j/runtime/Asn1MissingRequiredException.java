// Stand-in for the ASN.1 runtime: a required element is missing.
package com.objsys.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1MissingRequiredException(String message) {
        super(message);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer, String message) {
        super(buffer, "a required element is missing: " + message);
    }

    public Asn1MissingRequiredException(Asn1BerDecodeBuffer buffer) {
        super(buffer, "a required element is missing");
    }
}
