// Stand-in for the ASN.1 runtime: INTEGER held in a long.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1Integer extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

    public long value;

    public Asn1Integer() {
    }

    public Asn1Integer(long value) {
        this.value = value;
    }

    static long decodeLong(byte[] c) throws Asn1Exception {
        if (c.length == 0 || c.length > 8) throw new Asn1InvalidLengthException();
        long v = c[0];
        for (int i = 1; i < c.length; i++) v = (v << 8) | (c[i] & 0xFF);
        return v;
    }

    static byte[] encodeLong(long v) {
        return BigInteger.valueOf(v).toByteArray();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        value = decodeLong(decodeContents(buffer, explicit, implicitLength, TAG));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, encodeLong(value), explicit, TAG);
    }

    public boolean equals(long v) {
        return value == v;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Integer && ((Asn1Integer) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
