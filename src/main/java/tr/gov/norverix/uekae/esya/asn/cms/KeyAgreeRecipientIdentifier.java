/*
 * Converts one BER-encoded choice between an IssuerAndSerialNumber and a context-tagged [0]
 * RecipientKeyIdentifier to and from its typed element, and prints it. decode reads the outer tag
 * to pick the alternative, delegates the body to that element's own decoder and stores it with
 * setElement under a choice ID. encode switches on that same ID and casts the stored element back
 * to its type, so the ID and element type must agree. The static labels array is filled once at
 * class load and names the value in print and getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/** ASN.1 CHOICE holding either an IssuerAndSerialNumber or a
  * context-tagged [0] RecipientKeyIdentifier.
  */
@SuppressWarnings("all")
public class KeyAgreeRecipientIdentifier extends Asn1Choice {

    private static final long serialVersionUID = 55L;
    public KeyAgreeRecipientIdentifier() {
    }
    /**
     * Stores the ID and element exactly as given; encode will later cast the element according to
     * this ID.
     */
    public KeyAgreeRecipientIdentifier(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    /** Returns the name of the selected element.
      */
    public String getElemName() {
        // Choice IDs 1 and 2 select labels 2 and 3, and any other ID, including no selection,
        // falls back to labels 1.
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return labels[2];
            case _RKEYID:
                return labels[3];
            default:
                return labels[1];
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value)
    {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }
    public void set_rKeyId(RecipientKeyIdentifier value)
    {
        setElement(_RKEYID, value);
    }

    /**
     * These IDs are the switch keys shared by decode, encode and getElemName.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _RKEYID = 2;

    private static final String[] labels;
    static {String[] x={unmask(""),unmask(""),unmask(""),unmask("")};
    labels=x;setKey(KeyHolder.KeyMaterial);}

    /** Reverses the XOR masking applied to the stored label strings.
      */
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // Character i is XORed with a key value chosen by i mod 5, so the sixth character
            // reuses the first value; the result is interned.
            switch (i % 5) {
                case 0:
                    k = 34;
                    break;
                case 1:
                    k = 28;
                    break;
                case 2:
                    k = 55;
                    break;
                case 3:
                    k = 12;
                    break;
                default:
                    k = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public void decode
    (Asn1BerDecodeBuffer buffer, boolean explicit, int lenImplicit)
        throws Asn1Exception, IOException
    {
        Asn1Tag        berTag = new Asn1Tag();
        int            berTagLen = 0;
        int            len = 0;

        int            bufferPos;

        // The mark lets the SEQUENCE branch rewind over the tag and length just read.
        buffer.mark(8);
        berTagLen = buffer.decodeTagAndLength (berTag) ;
        len += berTagLen;
        bufferPos = buffer.getByteCount();
        // The value returned by decodeTagAndLength replaces the incoming lenImplicit and serves as
        // the expected content length.
        lenImplicit = berTagLen;

        // Universal, constructed, number 16 is the SEQUENCE tag, which IssuerAndSerialNumber
        // carries itself.
        if (berTag.equals((short)0, (short)32, 16))
        {
            IssuerAndSerialNumber _issuerAndSerialNumber = new IssuerAndSerialNumber();
            // Rewinding is needed because an explicit decode reads the SEQUENCE header again
            // itself.
            buffer.reset();
            _issuerAndSerialNumber.decode(buffer, true, lenImplicit);
            setElement (_ISSUERANDSERIALNUMBER, _issuerAndSerialNumber);
        }
        else if (berTag.equals((short)128, (short)32, 0))
        {
            RecipientKeyIdentifier _rKeyId = new RecipientKeyIdentifier();
            _rKeyId.decode(buffer, false, lenImplicit);
            setElement (_RKEYID, _rKeyId);
            // -9999 marks an indefinite length, whose content ends with an end-of-contents tag
            // that must be consumed here.
            if (lenImplicit == -9999) matchTag (buffer, Asn1Tag.EOC);
        }
        else {
            throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(buffer, berTag);
        }
        len = buffer.getByteCount() - bufferPos;
        // With a definite length, the bytes read since the header must equal the declared length,
        // or decoding fails.
        if (lenImplicit != -9999) {
            if (lenImplicit != len) {
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int totalCodeLen = 0;
        int len = 0, tagLen;

        switch(choiceID) {
        case _ISSUERANDSERIALNUMBER:
            len += ((IssuerAndSerialNumber)getElement()).encode (buffer, true);
            break;
        case _RKEYID:
            // The content is written before its header because the header needs its length; for 20
            // content bytes the [0] header adds two bytes, so 22 is returned.
            len += ((RecipientKeyIdentifier)getElement()).encode(buffer, false);
            tagLen = buffer.encodeTagAndLength ((short)128, (short)32, 0, len);
            len += tagLen;
            break;
        default:
            // Reached when no alternative has been selected.
            throw new Asn1InvalidChoiceOptionException();
        }

        totalCodeLen += len;
        return totalCodeLen;
    }

    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level); _out.println (_varName + labels[0]);
        if(element != null)
            element.print (_out, getElemName(), _level + 1);
        indent(_out, _level); _out.println ("");
    }

}
