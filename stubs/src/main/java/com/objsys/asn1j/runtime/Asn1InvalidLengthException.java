// Stand-in for the ASN.1 runtime: invalid length.
package com.objsys.asn1j.runtime;

public class Asn1InvalidLengthException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidLengthException() {
        super("invalid length");
    }
}
