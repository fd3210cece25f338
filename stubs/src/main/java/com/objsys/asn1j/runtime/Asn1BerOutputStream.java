// Stand-in for the ASN.1 runtime: writes BER forward to a stream (tags, lengths, ready encodings).
package com.objsys.asn1j.runtime;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Asn1BerOutputStream extends FilterOutputStream {
    public Asn1BerOutputStream(OutputStream out) {
        super(out);
    }

    private void writeReversed(Asn1BerEncodeBuffer buffer) throws IOException {
        buffer.write(out);
    }

    public void encodeTag(Asn1Tag tag) throws IOException {
        Asn1BerEncodeBuffer b = new Asn1BerEncodeBuffer(16);
        b.encodeTag(tag);
        writeReversed(b);
    }

    public void encodeLength(int len) throws IOException {
        Asn1BerEncodeBuffer b = new Asn1BerEncodeBuffer(16);
        b.encodeLength(len);
        writeReversed(b);
    }

    public void encodeTagAndLength(Asn1Tag tag, int len) throws IOException {
        Asn1BerEncodeBuffer b = new Asn1BerEncodeBuffer(16);
        b.encodeTagAndLength(tag, len);
        writeReversed(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
