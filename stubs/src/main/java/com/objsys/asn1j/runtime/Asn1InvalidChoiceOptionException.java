// Stand-in for the ASN.1 runtime: invalid CHOICE alternative.
package com.objsys.asn1j.runtime;

public class Asn1InvalidChoiceOptionException extends Asn1Exception {
    private static final long serialVersionUID = 1L;

    public Asn1InvalidChoiceOptionException() {
        super("invalid CHOICE alternative");
    }

    public Asn1InvalidChoiceOptionException(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        super(buffer, "invalid CHOICE alternative: " + tag);
    }
}
