// Stand-in for the ASN.1 runtime: INTEGER of any size.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1BigInteger extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = Asn1Integer.TAG;

    public BigInteger value;

    public Asn1BigInteger() {
    }

    public Asn1BigInteger(BigInteger value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        byte[] c = decodeContents(buffer, explicit, implicitLength, TAG);
        if (c.length == 0) throw new Asn1InvalidLengthException();
        value = new BigInteger(c);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, value.toByteArray(), explicit, TAG);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1BigInteger && value != null && value.equals(((Asn1BigInteger) obj).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
