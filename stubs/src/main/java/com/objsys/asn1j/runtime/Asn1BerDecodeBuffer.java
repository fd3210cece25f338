// Stand-in for the ASN.1 runtime: reads BER forward from bytes or a stream (definite and indefinite lengths).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class Asn1BerDecodeBuffer {
    /** Length value that stands for an indefinite length. */
    public static final int INDEFLEN = -9999;

    private InputStream in;
    private byte[] data;
    private int limit;
    private int pos;
    private int markPos;
    private final Asn1Tag lastTag = new Asn1Tag();

    private final Asn1Context context = new Asn1Context();

    public Asn1BerDecodeBuffer(byte[] msg) {
        data = msg;
        limit = msg.length;
    }

    public Asn1BerDecodeBuffer(InputStream stream) {
        in = stream;
        data = new byte[4096];
    }

    private boolean fill(int n) throws IOException {
        while (limit - pos < n) {
            if (in == null) return false;
            if (limit == data.length) data = Arrays.copyOf(data, data.length * 2);
            int r = in.read(data, limit, data.length - limit);
            if (r < 0) return false;
            limit += r;
        }
        return true;
    }

    public int getByteCount() {
        return pos;
    }

    public void mark(int readLimit) {
        markPos = pos;
    }

    public void reset() throws IOException {
        pos = markPos;
    }

    void rewind(int position) {
        pos = position;
    }

    public int read() throws IOException {
        if (!fill(1)) return -1;
        return data[pos++] & 0xFF;
    }

    public int available() throws IOException {
        fill(1);
        return limit - pos;
    }

    private int readByte() throws IOException, Asn1Exception {
        int b = read();
        if (b < 0) throw new Asn1EndOfBufferException();
        return b;
    }

    /** Reads exactly len bytes. */
    public byte[] readBytes(int len) throws IOException, Asn1Exception {
        if (len < 0) throw new Asn1InvalidLengthException();
        if (!fill(len)) throw new Asn1EndOfBufferException();
        byte[] b = Arrays.copyOfRange(data, pos, pos + len);
        pos += len;
        return b;
    }

    public void skip(int len) throws IOException, Asn1Exception {
        if (!fill(len)) throw new Asn1EndOfBufferException();
        pos += len;
    }

    /** The last tag read by decodeTag (decoders of implicitly tagged strings ask it for the form). */
    public Asn1Tag getLastTag() {
        return lastTag;
    }

    public void decodeTag(Asn1Tag tag) throws IOException, Asn1Exception {
        int b = readByte();
        tag.mClass = (short) (b & 0xC0);
        tag.mForm = (short) (b & 0x20);
        int id = b & 0x1F;
        if (id == 0x1F) {
            id = 0;
            do {
                b = readByte();
                id = (id << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        tag.mIDCode = id;
        lastTag.mClass = tag.mClass;
        lastTag.mForm = tag.mForm;
        lastTag.mIDCode = id;
    }

    public int decodeLength() throws IOException, Asn1Exception {
        int b = readByte();
        if (b < 0x80) return b;
        if (b == 0x80) return INDEFLEN;
        int n = b & 0x7F;
        if (n > 4) throw new Asn1InvalidLengthException();
        int len = 0;
        for (int i = 0; i < n; i++) len = (len << 8) | readByte();
        if (len < 0) throw new Asn1InvalidLengthException();
        return len;
    }

    /** Reads a tag into the given holder and returns the length that follows (INDEFLEN if indefinite). */
    public int decodeTagAndLength(Asn1Tag tag) throws IOException, Asn1Exception {
        decodeTag(tag);
        return decodeLength();
    }

    public Asn1Tag peekTag() throws IOException, Asn1Exception {
        int save = pos;
        Asn1Tag last = new Asn1Tag(lastTag.mClass, lastTag.mForm, lastTag.mIDCode);
        Asn1Tag tag = new Asn1Tag();
        decodeTag(tag);
        pos = save;
        lastTag.mClass = last.mClass;
        lastTag.mForm = last.mForm;
        lastTag.mIDCode = last.mIDCode;
        return tag;
    }

    /** True when the next two bytes are an end-of-contents marker (or the data has ended). */
    public boolean isEOC() throws IOException {
        if (!fill(2)) return limit == pos;
        return data[pos] == 0 && data[pos + 1] == 0;
    }

    /**
     * Tests the next tag; on a match reads tag and length (length to parsedLen), otherwise leaves the
     * position unchanged.
     */
    public boolean matchTag(short tagClass, short form, int idCode, Asn1Tag parsedTag, IntHolder parsedLen)
        throws IOException, Asn1Exception {
        int save = pos;
        Asn1Tag tag = parsedTag != null ? parsedTag : new Asn1Tag();
        int len = decodeTagAndLength(tag);
        if (!tag.equals(tagClass, form, idCode)) {
            pos = save;
            return false;
        }
        if (parsedLen != null) parsedLen.value = len;
        return true;
    }

    public boolean matchTag(Asn1Tag tag, Asn1Tag parsedTag, IntHolder parsedLen) throws IOException, Asn1Exception {
        return matchTag(tag.mClass, tag.mForm, tag.mIDCode, parsedTag, parsedLen);
    }

    /** Skips one whole element (tag, length and contents) and returns its encoding. */
    public byte[] readElement() throws IOException, Asn1Exception {
        int start = pos;
        skipElement();
        return Arrays.copyOfRange(data, start, pos);
    }

    private void skipElement() throws IOException, Asn1Exception {
        Asn1Tag tag = new Asn1Tag();
        int len = decodeTagAndLength(tag);
        if (len != INDEFLEN) {
            skip(len);
            return;
        }
        while (!isEOC()) {
            if (limit == pos && !fill(1)) throw new Asn1EndOfBufferException();
            skipElement();
        }
        skip(2);
    }

    public int decodeEnumValue(Asn1Tag tag, boolean explicit, int implicitLength) throws IOException, Asn1Exception {
        return (int) Asn1Integer.decodeLong(Asn1Type.decodeContents(this, explicit, implicitLength, tag));
    }

    public int decodeEnumValue(boolean explicit, int implicitLength) throws IOException, Asn1Exception {
        return decodeEnumValue(Asn1Enumerated.TAG, explicit, implicitLength);
    }

    public Asn1Context getContext() {
        return context;
    }
}
