// Stand-in for the ASN.1 runtime: element not known in SET.
package com.objsys.asn1j.runtime;

public class Asn1NotInSetException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1NotInSetException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(buffer, "element not known in SET: " + tag);
    }
}
