// Stand-in for the ASN.1 runtime: DER encode buffer (the universal types already encode definite lengths
// and minimal forms).
package com.objsys.asn1j.runtime;

public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {
    public Asn1DerEncodeBuffer() {
    }

    public Asn1DerEncodeBuffer(int sizeIncrement) {
        super(sizeIncrement);
    }
}
