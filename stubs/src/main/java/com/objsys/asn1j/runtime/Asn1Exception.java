// Stand-in for the ASN.1 runtime: base of its encode/decode errors. Unchecked: the generated code
// catches it, and its constraint-violation subclass, around bodies that may declare neither.
package com.objsys.asn1j.runtime;

/**
 * Unchecked in this stub, unlike the real runtime's checked Asn1Exception.
 */
public class Asn1Exception extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Asn1Exception() {
    }

    public Asn1Exception(String message) {
        super(message);
    }

    public Asn1Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Asn1Exception(Asn1BerDecodeBuffer buffer, String message) {
        super(message + (buffer == null ? "" : " (at byte " + buffer.getByteCount() + ")"));
    }
}
