// Stand-in for the ASN.1 runtime: BIT STRING (numbits bits, first bit in the high bit of value[0]).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1BitString extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

    public int numbits;
    public byte[] value;

    public Asn1BitString() {
    }

    public Asn1BitString(int numbits, byte[] data) {
        this.numbits = numbits;
        value = data;
    }

    public Asn1BitString(boolean[] bits) {
        numbits = bits.length;
        value = new byte[(numbits + 7) / 8];
        for (int i = 0; i < bits.length; i++)
            set(i, bits[i]);
    }

    public boolean isSet(int bit) {
        return bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    public void set(int bit, boolean on) {
        if (bit >= numbits) {
            numbits = bit + 1;
            if (value == null || value.length * 8 < numbits)
                value = Arrays.copyOf(value == null ? new byte[0] : value, (numbits + 7) / 8);
        }
        if (on) value[bit / 8] |= (byte) (0x80 >> (bit % 8));
        else value[bit / 8] &= (byte) ~(0x80 >> (bit % 8));
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        byte[] c = decodeContents(buffer, explicit, implicitLength, TAG);
        if (c.length == 0) throw new Asn1InvalidLengthException();
        int unused = c[0] & 0xFF;
        if (unused > 7 || (c.length == 1 && unused != 0)) throw new Asn1InvalidLengthException();
        value = Arrays.copyOfRange(c, 1, c.length);
        numbits = value.length * 8 - unused;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int nbytes = (numbits + 7) / 8;
        byte[] c = new byte[nbytes + 1];
        c[0] = (byte) (nbytes * 8 - numbits);
        if (nbytes > 0) {
            System.arraycopy(value, 0, c, 1, nbytes);
            c[nbytes] &= (byte) (0xFF << c[0]);
        }
        return encodeContents(buffer, c, explicit, TAG);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Asn1BitString)) return false;
        Asn1BitString o = (Asn1BitString) obj;
        if (o.numbits != numbits) return false;
        for (int i = 0; i < numbits; i++)
            if (isSet(i) != o.isSet(i)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return numbits;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numbits; i++) sb.append(isSet(i) ? '1' : '0');
        return sb.toString();
    }
}
