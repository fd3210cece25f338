// Stand-in for the ASN.1 runtime: OBJECT IDENTIFIER (arcs in value).
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Asn1ObjectIdentifier extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

    public int[] value;

    public Asn1ObjectIdentifier() {
    }

    public Asn1ObjectIdentifier(int[] value) {
        this.value = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        byte[] c = decodeContents(buffer, explicit, implicitLength, TAG);
        int[] arcs = new int[c.length + 1];
        int n = 0;
        long v = 0;
        for (int i = 0; i < c.length; i++) {
            v = (v << 7) | (c[i] & 0x7F);
            if ((c[i] & 0x80) != 0) continue;
            if (n == 0) {
                int first = v < 40 ? 0 : v < 80 ? 1 : 2;
                arcs[n++] = first;
                v -= first * 40L;
            }
            arcs[n++] = (int) v;
            v = 0;
        }
        if (n < 2) throw new Asn1InvalidLengthException();
        value = Arrays.copyOf(arcs, n);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] > 39))
            throw new Asn1Exception("invalid object identifier " + this);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < value.length; i++) {
            long arc = i == 1 ? value[0] * 40L + value[1] : value[i] & 0xFFFFFFFFL;
            int groups = 1;
            while ((arc >>> (7 * groups)) != 0) groups++;
            for (int g = groups - 1; g >= 0; g--)
                out.write((int) ((arc >>> (7 * g)) & 0x7F) | (g > 0 ? 0x80 : 0));
        }
        return encodeContents(buffer, out.toByteArray(), explicit, TAG);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1ObjectIdentifier && Arrays.equals(value, ((Asn1ObjectIdentifier) obj).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (value != null)
            for (int arc : value) sb.append(sb.length() == 0 ? "" : ".").append(arc & 0xFFFFFFFFL);
        return sb.toString();
    }
}
