// Stand-in for the ASN.1 runtime: value parse error.
package com.objsys.asn1j.runtime;

public class Asn1ValueParseException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1ValueParseException(String message) {
        super(message);
    }
}
