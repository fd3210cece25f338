/*
 * Holds a PKCS #10 certification request as three components and converts it to and from BER. The
 * BER form is an ASN.1 SEQUENCE of a request-info SEQUENCE, an algorithm-identifier SEQUENCE and a
 * BIT STRING signature. Decoding reads the components front to back inside a bounded context,
 * while encoding writes them back to front and then adds the outer header. Both paths read the
 * shared static Attributes.controlFlag once at entry and continue only while that value is false.
 * A static initializer fills the string table that supplies the error and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {

    /**
     * Every component starts as null, so encode throws until all three are set.
     */
    public CertificationRequest() {
        init();
    }
    
    /**
     * Stores the given references without checking them; a null argument only shows up later, when
     * encode throws the missing-required exception.
     */
    public CertificationRequest(CertificationRequestInfo certificationRequestInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.certificationRequestInfo = certificationRequestInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    public void init() {
        certificationRequestInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging, int elemTotalDataLen) throws Asn1Exception, IOException {
        boolean controlFlag = Attributes.controlFlag;
        int decodeLen;
        // With explicit tagging, the outer SEQUENCE tag and length are read here; otherwise the
        // caller has already consumed them and passes the content length.
        if (explicitTagging) {
            decodeLen = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            decodeLen = elemTotalDataLen;
        }
        // Clears the fields first so that values from an earlier decode do not survive a failed
        // one.
        init();
        // The context limits reading to decodeLen bytes, so expired() below reports whether any
        // content remains inside this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, decodeLen);
        IntHolder elemLen = new IntHolder();
        // The tag triple is universal class, constructed form, number 16, which is a SEQUENCE; a
        // mismatch falls through to the missing-required exception at the end.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certificationRequestInfo = new CertificationRequestInfo();
            certificationRequestInfo.decode(decodeBuffer, true, elemLen.value);
            if (!controlFlag) {
                if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
                    signatureAlgorithm = new AlgorithmIdentifier();
                    signatureAlgorithm.decode(decodeBuffer, true, elemLen.value);
                    if (!controlFlag) {
                        // Universal class, primitive form, number 3 matches a BIT STRING.
                        if (context.matchElemTag((short) 0, (short) 0, 3, elemLen, false)) {
                            signature = new Asn1BitString();
                            signature.decode(decodeBuffer, true, elemLen.value);
                            if (!controlFlag) {
                                // If bytes remain and the next tag is again a SEQUENCE or a BIT
                                // STRING, an element is out of place, so an order error is raised
                                // rather than the element being skipped.
                                if (!context.expired()) {
                                    Asn1Tag tag = decodeBuffer.peekTag();
                                    if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3)) {
                                        throw new Asn1SeqOrderException();
                                    }
                                }
                                if (BaseASNWrapper.controlState == 0) {
                                    return;
                                }
                                Attributes.controlFlag = !controlFlag;
                                return;
                            }
                        }
                        throw new Asn1MissingRequiredException(decodeBuffer, decodedStrings[9]);
                    }
                }
                throw new Asn1MissingRequiredException(decodeBuffer, decodedStrings[8]);
            }
        }
        throw new Asn1MissingRequiredException(decodeBuffer, decodedStrings[7]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging) throws Asn1Exception {
        boolean controlFlag = Attributes.controlFlag;
        // Asn1BerEncodeBuffer fills from the end, so the signature is written first and
        // certificationRequestInfo last, which gives forward order in the output.
        int totalEncodedLen = 0;
        if (signature != null) {
            totalEncodedLen += signature.encode(encodeBuffer, true);
            if (!controlFlag) {
                if (signatureAlgorithm != null) {
                    totalEncodedLen += signatureAlgorithm.encode(encodeBuffer, true);
                    if (!controlFlag) {
                        if (certificationRequestInfo != null) {
                            totalEncodedLen += certificationRequestInfo.encode(encodeBuffer, true);
                            if (!controlFlag) {
                                if (explicitTagging) {
                                    // The header can only be written once the content length is
                                    // known. For example, components encoding to 300, 15 and 259
                                    // bytes total 574, which needs the long length form 0x82 plus
                                    // two bytes. With the 0x30 tag that adds four bytes, so 578 is
                                    // returned.
                                    totalEncodedLen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncodedLen);
                                }
                                return totalEncodedLen;
                            }
                        }
                        throw new Asn1MissingRequiredException(decodedStrings[0]);
                    }
                }
                throw new Asn1MissingRequiredException(decodedStrings[2]);
            }
        }
        throw new Asn1MissingRequiredException(decodedStrings[1]);
    }

    @Override
    public void print(PrintStream pStream, String tab, int incIndent) {
        try {
            indent(pStream, incIndent);
            // Prints the label line, then each non-null component one indent level deeper in field
            // order, skipping null ones, and ends with an indented blank line.
            pStream.println(tab + decodedStrings[3]);
            if (certificationRequestInfo != null) {
                certificationRequestInfo.print(pStream, decodedStrings[6], incIndent + 1);
            }
        } catch (Asn1MissingRequiredException m) {
            throw m;
        }
        try {
            if (signatureAlgorithm != null) {
                signatureAlgorithm.print(pStream, decodedStrings[5], incIndent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (signature != null) {
                signature.print(pStream, decodedStrings[4], incIndent + 1);
            }
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent(pStream, incIndent);
        pStream.println("");
    }

    private static final long serialVersionUID = 55L;

    public CertificationRequestInfo certificationRequestInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    private static final String[] decodedStrings;

    static {
        // Ten entries, matching indices 0 to 9 used for the labels above.
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] sArray = new String[10];
        // Each entry is unmasked by XOR with a repeating five-value key
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mascara;
                switch (i % 5) {
                    case 0:
                        mascara = 118;
                        break;
                    case 1:
                        mascara = 103;
                        break;
                    case 2:
                        mascara = 94;
                        break;
                    case 3:
                        mascara = 110;
                        break;
                    default:
                        mascara = 32;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mascara);
            }
            // intern makes equal decoded labels share a single String instance.
            sArray[index] = new String(chars).intern();
        }
        decodedStrings = sArray;
        setKey(RuntimeKey.key);
    }
}
