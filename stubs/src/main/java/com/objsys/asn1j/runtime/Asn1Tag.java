// Stand-in for the ASN.1 runtime: a BER tag (class, form, number).
package com.objsys.asn1j.runtime;

import java.io.Serializable;

public class Asn1Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final short UNIV = 0, APPL = 0x40, CTXT = 0x80, PRIV = 0xC0;
    public static final short PRIM = 0, CONS = 0x20;
    public static final short UNIVERSAL_CLASS = UNIV, APPLICATION_CLASS = APPL, CONTEXT_CLASS = CTXT,
        PRIVATE_CLASS = PRIV, PRIMITIVE = PRIM, CONSTRUCTED = CONS;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short tagClass, short form, int idCode) {
        mClass = tagClass;
        mForm = form;
        mIDCode = idCode;
    }

    /** Class and number decide; the form is not compared (BER may construct strings). */
    public boolean equals(short tagClass, short form, int idCode) {
        return mClass == tagClass && mIDCode == idCode;
    }

    public boolean equals(Asn1Tag tag) {
        return tag != null && equals(tag.mClass, tag.mForm, tag.mIDCode);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Asn1Tag && equals((Asn1Tag) obj);
    }

    @Override
    public int hashCode() {
        return mClass * 31 + mIDCode;
    }

    public boolean isEOC() {
        return mClass == 0 && mIDCode == 0;
    }

    public boolean isConstructed() {
        return mForm == CONS;
    }

    @Override
    public String toString() {
        String c = mClass == UNIV ? "UNIVERSAL" : mClass == APPL ? "APPLICATION" : mClass == CTXT ? "" : "PRIVATE";
        return "[" + c + (c.isEmpty() ? "" : " ") + mIDCode + "]";
    }
}
