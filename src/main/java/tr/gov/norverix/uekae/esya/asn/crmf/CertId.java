/*
 * Holds an issuer and serial-number pair and converts it to and from BER. decode reads a SEQUENCE
 * in which the issuer must come first, recognised by one of nine context-specific tags numbered 0
 * through 8, followed by a universal INTEGER. encode writes the same fields in reverse order
 * because the encode buffer is filled from back to front, then adds a SEQUENCE header when
 * explicit is set. init clears both fields, and decode calls it first so that a failed decode
 * leaves no values from an earlier one.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Type definition for <code> CertId </code>.
 *
 * 	<pre>
 *		CertId ::= SEQUENCE {
 *			issuer           GeneralName,
 *			serialNumber     INTEGER }
 *	</pre>
 */
public class CertId extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public GeneralName issuer;
    public Asn1BigInteger serialNumber;

    /**
     * Both fields stay null, so encode throws until each has been assigned.
     */
    public CertId() {
        init();
    }

    /**
     * Create an instance and initialize all contained elements.
     */
    public CertId(GeneralName p_issuer, Asn1BigInteger p_serialNumber) {
        // References are stored as given with no null check, so a missing field is only reported
        // by encode.
        issuer = p_issuer;
        serialNumber = p_serialNumber;
    }

    /**
     * Set all contained elements to null.
     */
    public void init() {
        issuer = null;
        serialNumber = null;
    }

    /**
     * Decode a <code> CertId </code> instance.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer,
                       boolean explicit,
                       int implLen)
            throws Asn1Exception, IOException {

        // When explicit, matchTag consumes the SEQUENCE tag and returns its content length;
        // otherwise the caller has already read the tag and supplies the length in implLen.
        int seqLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implLen;

        init();
        // The context counts bytes consumed against seqLen, so expired() turns true once the
        // SEQUENCE content is used up.
        Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buffer, seqLen);
        IntHolder llen = new IntHolder();

        if (!subContext.expired()) {
            Asn1Tag tag = buffer.peekTag();

            // The tag is only peeked, not consumed. Tags 0, 3, 4 and 5 are tested with the
            // constructed bit 0x20 and the rest as primitive. For example, a leading byte 0x82
            // (context class, primitive, number 2) matches the third test.
            if (tag.equals((short) 0x80, (short) 0x20, 0) ||
                    tag.equals((short) 0x80, (short) 0x00, 1) ||
                    tag.equals((short) 0x80, (short) 0x00, 2) ||
                    tag.equals((short) 0x80, (short) 0x20, 3) ||
                    tag.equals((short) 0x80, (short) 0x20, 4) ||
                    tag.equals((short) 0x80, (short) 0x20, 5) ||
                    tag.equals((short) 0x80, (short) 0x00, 6) ||
                    tag.equals((short) 0x80, (short) 0x00, 7) ||
                    tag.equals((short) 0x80, (short) 0x00, 8)) {
                issuer = new GeneralName();
                // Passing true lets GeneralName read its own tag; llen.value is still 0 at this
                // point.
                issuer.decode(buffer, true, llen.value);

                // When the INTEGER tag comes next, matchElemTag consumes it and stores the content
                // length in llen for the decode below.
                if (subContext.matchElemTag((short) 0x00, (short) 0x00, 2,
                        llen, false)) {
                    serialNumber = new Asn1BigInteger();
                    serialNumber.decode(buffer, true, llen.value);
                } else
                    throw new Asn1MissingRequiredException(buffer, certIdStrings[5]);

            } else
                throw new Asn1MissingRequiredException(buffer, certIdStrings[6]);

        } else
            throw new Asn1MissingRequiredException(buffer, certIdStrings[7]);

        // Only a second INTEGER after serialNumber is reported, as an order error; other leftover
        // content is not examined here.
        if (!subContext.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0x00, (short) 0x00, 2))
                throw new Asn1SeqOrderException();
        }
    }


    /**
     * Encode a <code> CertId </code> instance.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer,
                      boolean explicit)
            throws Asn1Exception {

        int bytesEncoded = 0;

        // serialNumber is written first so that, read from the front, the issuer precedes it.
        if (serialNumber != null) {
            bytesEncoded += serialNumber.encode(buffer, true);
        } else
            throw new Asn1MissingRequiredException(certIdStrings[4]);

        if (issuer != null) {
            bytesEncoded += issuer.encode(buffer, true);
        } else
            throw new Asn1MissingRequiredException(certIdStrings[3]);

        // bytesEncoded here is the content length placed in the header, while the value returned
        // also counts the header bytes.
        if (explicit)
            bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

        return bytesEncoded;
    }


    /**
     * Print a <code> CertId </code> instance.
     */
    @Override
    public void print(PrintStream out,
                      String varName,
                      int level) {

        indent(out, level);
        // The heading line is followed by each present field at level + 1.
        out.println(varName + certIdStrings[0]);

        if (issuer != null) {
            issuer.print(out, certIdStrings[2],
                    level + 1);
        }


        if (serialNumber != null) {
            serialNumber.print(out, certIdStrings[1],
                    level + 1);
        }


        indent(out, level);
        out.println("");
    }

    /**
     * The static block below fills this table once when the class loads; indexes 0 to 7 supply the
     * print labels and the exception texts.
     */
    static private final String[] certIdStrings;
    public static int guard;
    public static int KeyConstants;

    static {
        // XOR-decode the string table
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ "&|E5H".charAt(i % 5));
                i++;
            }
            strings[index] = new String(chars).intern();
        }
        certIdStrings = strings;
        setKey(tr.gov.norverix.uekae.esya.asn.crmf.SigningKeys.KeyMaterial);
    }
}
