// Stand-in for the ASN.1 runtime: base of all ASN.1 types (generated and universal).
package com.objsys.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

public abstract class Asn1Type implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Takes the runtime key that generated classes hand over; nothing is checked. */
    public static void setKey(Object key) {
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        throw new Asn1Exception("decode not supported by " + getClass().getName());
    }

    public void decode(Asn1BerDecodeBuffer buffer) throws Asn1Exception, IOException {
        decode(buffer, true, 0);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        throw new Asn1Exception("encode not supported by " + getClass().getName());
    }

    public int encode(Asn1BerEncodeBuffer buffer) throws Asn1Exception {
        return encode(buffer, true);
    }

    /** Reads the expected tag and returns the length after it (-9999 if indefinite). */
    public int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) throws Asn1Exception, IOException {
        return matchTag(buffer, tag.mClass, tag.mForm, tag.mIDCode);
    }

    public int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short form, int idCode)
        throws Asn1Exception, IOException {
        IntHolder len = new IntHolder();
        Asn1Tag parsed = new Asn1Tag();
        if (!buffer.matchTag(tagClass, form, idCode, parsed, len))
            throw new Asn1TagMatchFailedException(buffer, "expected " + new Asn1Tag(tagClass, form, idCode)
                + " but found " + parsed);
        return len.value;
    }

    public static void indent(PrintStream out, int level) {
        for (int i = 0; i < level; i++) out.print("   ");
    }

    /** Number of elements, characters or bytes, by type. */
    public int getLength() {
        return 0;
    }

    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " = " + this);
    }

    // Contents octets of a primitive type, or of the segments of a constructed BER string.
    static byte[] decodeContents(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag)
        throws Asn1Exception, IOException {
        boolean constructed;
        int len;
        if (explicit) {
            Asn1Tag t = new Asn1Tag();
            len = buffer.decodeTagAndLength(t);
            if (!t.equals(tag))
                throw new Asn1TagMatchFailedException(buffer, "expected " + tag + " but found " + t);
            constructed = t.isConstructed();
        }
        else {
            len = implicitLength;
            constructed = buffer.getLastTag().isConstructed();
        }
        if (!constructed) return buffer.readBytes(len);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        readSegments(buffer, len, out, tag.mIDCode == 3);
        return out.toByteArray();
    }

    private static void readSegments(Asn1BerDecodeBuffer buffer, int len, ByteArrayOutputStream out, boolean bits)
        throws Asn1Exception, IOException {
        int start = buffer.getByteCount();
        while (len == Asn1BerDecodeBuffer.INDEFLEN ? !buffer.isEOC() : buffer.getByteCount() - start < len) {
            Asn1Tag t = new Asn1Tag();
            int l = buffer.decodeTagAndLength(t);
            if (t.isConstructed()) {
                readSegments(buffer, l, out, bits);
                continue;
            }
            byte[] seg = buffer.readBytes(l);
            // bit string segments: keep only the last unused-bits count, at the front of out
            if (bits && seg.length > 0) {
                byte[] sofar = out.toByteArray();
                out.reset();
                out.write(seg[0]);
                if (sofar.length > 0) out.write(sofar, 1, sofar.length - 1);
                out.write(seg, 1, seg.length - 1);
            }
            else out.write(seg, 0, seg.length);
        }
        if (len == Asn1BerDecodeBuffer.INDEFLEN) buffer.skip(2);
    }

    static int encodeContents(Asn1BerEncodeBuffer buffer, byte[] contents, boolean explicit, Asn1Tag tag) {
        buffer.copy(contents);
        int len = contents.length;
        if (explicit) len += buffer.encodeTagAndLength(tag, len);
        return len;
    }
}
