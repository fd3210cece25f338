// Stand-in for the ASN.1 runtime: base of the character string types (value held as a Java string).
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Asn1CharString extends Asn1Type {
    private static final long serialVersionUID = 1L;

    public String value;
    private final transient Asn1Tag tag;
    private final transient Charset charset;

    protected Asn1CharString(int idCode, Charset charset) {
        tag = new Asn1Tag(Asn1Tag.UNIV, Asn1Tag.PRIM, idCode);
        this.charset = charset;
    }

    protected Asn1CharString(String value, int idCode, Charset charset) {
        this(idCode, charset);
        this.value = value;
    }

    protected Asn1CharString(int idCode) {
        this(idCode, StandardCharsets.ISO_8859_1);
    }

    @Override
    public int getLength() {
        return value == null ? 0 : value.codePointCount(0, value.length());
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {
        value = new String(decodeContents(buffer, explicit, implicitLength, tag), charset);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (value == null) throw new Asn1Exception("no value for " + getClass().getSimpleName());
        return encodeContents(buffer, value.getBytes(charset), explicit, tag);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && value != null
            && value.equals(((Asn1CharString) obj).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
