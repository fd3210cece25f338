// Stand-in for the ASN.1 runtime: an open type (ANY); value holds the whole encoding of one element.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1OpenType extends Asn1OctetString {
    private static final long serialVersionUID = 1L;

    public Asn1OpenType() {
    }

    public Asn1OpenType(byte[] data) {
        super(data);
    }

    public Asn1OpenType(byte[] data, int offset, int nbytes) {
        super(data, offset, nbytes);
    }

    public Asn1OpenType(Asn1BerEncodeBuffer buffer) {
        super(buffer.getMsgCopy());
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        value = buffer.readElement();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        buffer.copy(value);
        return value.length;
    }
}
