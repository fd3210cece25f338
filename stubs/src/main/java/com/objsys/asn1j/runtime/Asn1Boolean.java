// Stand-in for the ASN.1 runtime: BOOLEAN.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1Boolean extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 1);
    public static final Asn1Boolean FALSE_VALUE = new Asn1Boolean(false);
    public static final Asn1Boolean TRUE_VALUE = new Asn1Boolean(true);

    public boolean value;

    public Asn1Boolean() {
    }

    public Asn1Boolean(boolean value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        byte[] c = decodeContents(buffer, explicit, implicitLength, TAG);
        if (c.length != 1) throw new Asn1InvalidLengthException();
        value = c[0] != 0;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, new byte[] {(byte) (value ? 0xFF : 0)}, explicit, TAG);
    }

    public boolean equals(boolean v) {
        return value == v;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Boolean && ((Asn1Boolean) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
