// Stand-in for the ASN.1 runtime: a value that the ENUMERATED type does not list.
package com.objsys.asn1j.runtime;

public class Asn1InvalidEnumException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidEnumException(long value) {
        super("invalid enumerated value: " + value);
    }
}
