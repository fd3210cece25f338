// Stand-in for the ASN.1 runtime: an encode buffer written backwards (last component first); the
// encode methods return the number of bytes they added.
package com.objsys.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class Asn1BerEncodeBuffer {
    protected byte[] data;
    protected int offset;
    private final Asn1Context context = new Asn1Context();

    public Asn1BerEncodeBuffer() {
        this(1024);
    }

    public Asn1BerEncodeBuffer(int sizeIncrement) {
        data = new byte[Math.max(sizeIncrement, 16)];
        offset = data.length;
    }

    private void ensure(int n) {
        if (offset >= n) return;
        int used = data.length - offset;
        int size = Math.max(data.length * 2, used + n + 16);
        byte[] d = new byte[size];
        System.arraycopy(data, offset, d, size - used, used);
        data = d;
        offset = size - used;
    }

    public void copy(byte b) {
        ensure(1);
        data[--offset] = b;
    }

    public void copy(byte[] b) {
        copy(b, 0, b.length);
    }

    public void copy(byte[] b, int off, int len) {
        ensure(len);
        offset -= len;
        System.arraycopy(b, off, data, offset, len);
    }

    public int encodeLength(int len) {
        if (len < 0) {
            copy((byte) 0x80);
            return 1;
        }
        if (len < 0x80) {
            copy((byte) len);
            return 1;
        }
        int n = 0;
        for (int v = len; v != 0; v >>>= 8) {
            copy((byte) v);
            n++;
        }
        copy((byte) (0x80 | n));
        return n + 1;
    }

    public int encodeTag(Asn1Tag tag) {
        return encodeTag(tag.mClass, tag.mForm, tag.mIDCode);
    }

    private int encodeTag(short tagClass, short form, int idCode) {
        int first = (tagClass & 0xC0) | (form & 0x20);
        if (idCode < 0x1F) {
            copy((byte) (first | idCode));
            return 1;
        }
        int n = 1;
        copy((byte) (idCode & 0x7F));
        for (int v = idCode >>> 7; v != 0; v >>>= 7) {
            copy((byte) (0x80 | (v & 0x7F)));
            n++;
        }
        copy((byte) (first | 0x1F));
        return n + 1;
    }

    public int encodeTagAndLength(Asn1Tag tag, int len) {
        return encodeTagAndLength(tag.mClass, tag.mForm, tag.mIDCode, len);
    }

    public int encodeTagAndLength(short tagClass, short form, int idCode, int len) {
        int n = encodeLength(len);
        return n + encodeTag(tagClass, form, idCode);
    }

    public int getMsgLength() {
        return data.length - offset;
    }

    public byte[] getMsgCopy() {
        return Arrays.copyOfRange(data, offset, data.length);
    }

    public byte[] toByteArray() {
        return getMsgCopy();
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data, offset, data.length - offset);
    }

    public void write(OutputStream out) throws IOException {
        out.write(data, offset, data.length - offset);
    }

    public void reset() {
        offset = data.length;
    }

    public Asn1Context getContext() {
        return context;
    }
}
