package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Type definition for <code> CertReqMessages </code>, a SEQUENCE OF
 * {@link tr.gov.norverix.uekae.esya.asn.crmf.CertReqMsg} with at least one element.
 */
public class CertReqMessages extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CertReqMsg[] elements;

    public CertReqMessages() {
        elements = null;
    }

    public CertReqMessages(int numRecords) {
        elements = new CertReqMsg[numRecords];
    }


    public CertReqMessages(CertReqMsg[] elements) {
        this.elements = elements;
    }

    @Override
    public int getLength() {
        return elements.length;
    }


    /**
     * Decode a <code> CertReqMessages </code> instance.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer,
                       boolean explicit,
                       int implLen)
            throws Asn1Exception, IOException {

        int seqOfLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implLen;

        CertReqMsg element;
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext subContext =
                new Asn1BerDecodeContext(buffer, seqOfLen);

        for (int tlen = 0; !subContext.expired(); ) {
            element = new CertReqMsg();
            element.decode(buffer, true, tlen);
            list.add(element);
        }

        elements = new CertReqMsg[list.size()];
        list.toArray(elements);

        if (elements.length < 1)
            throw new Asn1ConsVioException(certReqStrings[1],
                    elements.length);

    }


    /**
     * Encode a <code> CertReqMessages </code> instance.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer,
                      boolean explicit)
            throws Asn1Exception {

        int bytesEncoded = 0;

        if (elements.length < 1)
            throw new Asn1ConsVioException(certReqStrings[0],
                    elements.length);


        for (int elemIdx = elements.length - 1; elemIdx >= 0; elemIdx--) {
            bytesEncoded += elements[elemIdx].encode(buffer, true);
        }

        if (explicit)
            bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

        return bytesEncoded;
    }


    /**
     * Print a <code> CertReqMessages </code> instance.
     */
    @Override
    public void print(PrintStream out,
                      String varName,
                      int level) {

        if (elements != null) {
            for (int index = 0; index < elements.length; index++) {
                String elementName = varName + "" + index + "";
                elements[index].print(out, elementName, level);
            }
        }
    }

    static private final String[] certReqStrings;

    static {
        // XOR-decode the string table
        String[] encoded = {"", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            while (i < chars.length) {
                chars[i] = (char) (chars[i] ^ "\u0007\u001D\u0013+\f".charAt(i % 5));
                i++;
            }
            strings[index] = new String(chars).intern();
        }
        certReqStrings = strings;
        setKey(tr.gov.norverix.uekae.esya.asn.crmf.SigningKeys.KeyMaterial);
    }
}
