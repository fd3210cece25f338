// Stand-in for the ASN.1 runtime: a factory that decodes a value of some type (the DECODER of enumerated types).
package com.objsys.asn1j.runtime;

import java.io.IOException;

public interface Asn1BerDecoder {
    Asn1Type decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException;
}
