// Stand-in for the ASN.1 runtime: DER input is read like BER.
package com.objsys.asn1j.runtime;

import java.io.InputStream;

public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {
    public Asn1DerDecodeBuffer(byte[] msg) {
        super(msg);
    }

    public Asn1DerDecodeBuffer(InputStream stream) {
        super(stream);
    }
}
