// Stand-in for the ASN.1 runtime: OCTET STRING (BER constructed forms are joined on decode).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1OctetString extends Asn1Type {
    private static final long serialVersionUID = 1L;
    public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

    public byte[] value;

    public Asn1OctetString() {
    }

    public Asn1OctetString(byte[] data) {
        value = data;
    }

    public Asn1OctetString(byte[] data, int offset, int nbytes) {
        value = Arrays.copyOfRange(data, offset, offset + nbytes);
    }

    /** Parses hex digits, as in '0A1B'H. */
    public Asn1OctetString(String hex) throws Asn1ValueParseException {
        String h = hex.replaceAll("^'|'H$|\\s", "");
        if (h.length() % 2 != 0 || !h.matches("[0-9A-Fa-f]*")) throw new Asn1ValueParseException(hex);
        value = new byte[h.length() / 2];
        for (int i = 0; i < value.length; i++) value[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
    }

    @Override
    public int getLength() {
        return value == null ? 0 : value.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        value = decodeContents(buffer, explicit, implicitLength, TAG);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        return encodeContents(buffer, value, explicit, TAG);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1OctetString && Arrays.equals(value, ((Asn1OctetString) obj).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (value != null)
            for (byte b : value) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }
}
