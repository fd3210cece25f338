// Stand-in for the ASN.1 runtime: walks the elements of one SEQUENCE or SET being decoded.
package com.objsys.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Asn1BerDecodeContext {
    private final Asn1BerDecodeBuffer buffer;
    private final int length;
    private final int start;
    private final List<Asn1Tag> decoded = new ArrayList<>();

    /** elemLength is the contents length of the enclosing element, or -9999 if indefinite. */
    public Asn1BerDecodeContext(Asn1BerDecodeBuffer buffer, int elemLength) {
        this.buffer = buffer;
        this.length = elemLength;
        this.start = buffer.getByteCount();
    }

    /** True when the enclosing element has no more components (the EOC of an indefinite one is left unread). */
    public boolean expired() throws IOException {
        if (length == Asn1BerDecodeBuffer.INDEFLEN) return buffer.isEOC();
        return buffer.getByteCount() - start >= length || buffer.available() == 0;
    }

    /**
     * Tests whether the next component has the given tag. The component's length goes to elemLen; with
     * advance the tag and length are consumed, otherwise the position stays before the tag.
     */
    public boolean matchElemTag(short tagClass, short form, int idCode, IntHolder elemLen, boolean advance)
        throws IOException, Asn1Exception {
        if (expired()) return false;
        int save = buffer.getByteCount();
        Asn1Tag tag = new Asn1Tag();
        IntHolder len = elemLen != null ? elemLen : new IntHolder();
        if (!buffer.matchTag(tagClass, form, idCode, tag, len)) return false;
        if (!advance) buffer.rewind(save);
        return true;
    }

    public boolean matchElemTag(Asn1Tag tag, IntHolder elemLen, boolean advance) throws IOException, Asn1Exception {
        return matchElemTag(tag.mClass, tag.mForm, tag.mIDCode, elemLen, advance);
    }

    /** For SET decoding: whether a component with this tag was decoded already. */
    public boolean hasDecoded(Asn1Tag tag) {
        for (Asn1Tag t : decoded)
            if (t.equals(tag)) return true;
        return false;
    }

    public void addTag(Asn1Tag tag) {
        decoded.add(new Asn1Tag(tag.mClass, tag.mForm, tag.mIDCode));
    }
}
