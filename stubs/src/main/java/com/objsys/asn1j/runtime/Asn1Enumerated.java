// Stand-in for the ASN.1 runtime: ENUMERATED.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public class Asn1Enumerated extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

    public int value;

    public Asn1Enumerated() {
    }

    public Asn1Enumerated(int value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        value = (int) Asn1Integer.decodeLong(decodeContents(buffer, explicit, implicitLength, TAG));
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, Asn1Integer.encodeLong(value), explicit, TAG);
    }

    public int getValue() {
        return value;
    }

    public boolean equals(int v) {
        return value == v;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Enumerated && ((Asn1Enumerated) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
