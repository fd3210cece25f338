/*
 * Maps a two-field ASN.1 SEQUENCE, a required nonce OCTET STRING followed by an optional integer
 * length, to BER and back, with the length defaulting to 12 and limited to the values 12 through
 * 16. decode() first calls init() to restore the default. It then reads the nonce and the optional
 * length inside a context bounded by the sequence's content length. Last, it rejects a leftover
 * element that has either field's tag. encode() writes the fields last to first, omits the length
 * when it equals the default, and adds the SEQUENCE header only when asked. Exception texts and
 * print labels come from a static messages table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GCMParameters extends Asn1Type {


    private static final long serialVersionUID = 55L;

    /**
     * Required element: init() sets it to null, and encode() refuses to run while it is still
     * null.
     */
    public Asn1OctetString aes_nonce;

    /**
     * DEFAULT-valued element: it holds 12 unless another value was decoded or set, and both
     * decode() and encode() accept only 12 to 16.
     */
    public Asn1Integer aes_ICVlen;


    /**
     * Going through init() means a new empty object starts with a null nonce and the default
     * length 12, the same state decode() starts from.
     */
    public GCMParameters () {
        init();
    }

    public GCMParameters (Asn1OctetString aes_nonce_, Asn1Integer aes_ICVlen_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = aes_ICVlen_;
    }

    /**
     * The constructors without a length argument fill in the default 12, so encode() will leave
     * the length out of the output.
     */
    public GCMParameters (Asn1OctetString aes_nonce_) {
        aes_nonce = aes_nonce_;
        aes_ICVlen = new Asn1Integer(12L);
    }

    public GCMParameters (byte[] aes_nonce_, long aes_ICVlen_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(aes_ICVlen_);
    }

    public GCMParameters (byte[] aes_nonce_) {
        aes_nonce = new Asn1OctetString(aes_nonce_);
        aes_ICVlen = new Asn1Integer(12L);
    }

    /**
     * decode() calls this before reading fields, so an omitted length comes out as 12 rather than
     * a value left over from an earlier decode into the same object.
     */
    public void init() {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer(12L);
    }

    /**
     * With _explicit true, the SEQUENCE tag and length are read here. Otherwise the caller has
     * already consumed the tag and passes the content length in _implLen.
     */
    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean _explicit, int _implLen)
            throws Asn1Exception, IOException
    {
        int l0_annServices;
        try {
            if (_explicit)
                l0_annServices = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            else
                l0_annServices = _implLen;
        }
        catch (Asn1Exception e) {
            throw e;
        }
        init();
        // The context limits element matching to the sequence's content bytes, so a field absent
        // at the end is reported as no match instead of being read from the data that follows.
        Asn1BerDecodeContext l1_subBC =
                new Asn1BerDecodeContext(_decodeBuf, l0_annServices);

        boolean l1_match;
        Asn1Tag l1_tag;
        
        // start decoding aes_nonce
        IntHolder l1_len = new IntHolder();
        try {
            // Universal class, primitive, tag number 4 is OCTET STRING. The nonce must be the
            // first element, so a missing element or a different first tag fails as a missing
            // required element.
            l1_match = l1_subBC.matchElemTag ((short) 0, (short) 0, 4, l1_len, false);
            if (l1_match) {
                aes_nonce = new Asn1OctetString();
                aes_nonce.decode(_decodeBuf, true, l1_len.value);
                if (_algorithmsValues.invalid)
                    throw new Asn1MissingRequiredException
                            (_decodeBuf, messages[0]);
            } else
                throw new Asn1MissingRequiredException
                        (_decodeBuf, messages[0]);
        } catch (Asn1Exception e) {
            throw e;
        }
        // end decoding aes_nonce

        // start decoding aes_ICVlen (optional, allowed values 12 to 16)
        try {
            // Tag number 2 is INTEGER. If it does not match, the 12 set by init() stays. For
            // example, a sequence holding only a nonce decodes with aes_ICVlen.value 12, while an
            // encoded 20 throws a constraint violation.
            l1_match = l1_subBC.matchElemTag ((short) 0, (short) 0, 2, l1_len, false);
            if (l1_match) {
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(_decodeBuf, true, l1_len.value);
                if (aes_ICVlen.value != 12) {
                    if (aes_ICVlen.value != 13) {
                        if (aes_ICVlen.value != 14) {
                            if (aes_ICVlen.value != 15) {
                                if (aes_ICVlen.value != 16) {
                                    throw new Asn1ConsVioException(
                                            messages[1], aes_ICVlen.value);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // end decoding aes_ICVlen

        if (!l1_subBC.expired()) {
            try {
                l1_tag = _decodeBuf.peekTag();
                if (l1_tag.equals((short) 0, (short) 0, 4)  ||
                        l1_tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Returns the number of bytes written. Contents are written before the header because the
     * SEQUENCE length must be known first, and fields go in reverse order so the output reads
     * nonce then length.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
            throws Asn1Exception
    {
        int l1_seqLen = 0;

        // start encoding aes_ICVlen; an absent or default (12) value is not encoded
        try {
            // Null and 12 both write nothing, because the DEFAULT value is left out and a decoder
            // gets 12 back through init(). So a value of 12 never reaches the range check below.
            if (aes_ICVlen == null)
                ;
            else if (aes_ICVlen.equals(12L))
                ;
            else {
                try {
                    if (aes_ICVlen.value == 12) {}
                    else {
                        if (aes_ICVlen.value == 13) {}
                        else {
                            if (aes_ICVlen.value == 14) {}
                            else {
                                if (aes_ICVlen.value == 15) {}
                                else {
                                    if (aes_ICVlen.value == 16) {}
                                    else {
                                        throw new Asn1ConsVioException(
                                                messages [5], aes_ICVlen.value);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Asn1Exception e) {
                    throw e;
                }
                // This runs only after the range check passes. For example, 16 is written as an
                // INTEGER, while 11 or 17 throws before any byte of this field is written.
                l1_seqLen += aes_ICVlen.encode(_encodeBuf, true);
            }
        } catch (Asn1Exception ce) {
            throw ce;
        }
        // end encoding aes_ICVlen

        // start encoding aes_nonce
        if (aes_nonce != null) {
            l1_seqLen += aes_nonce.encode (_encodeBuf, true);
            if (_algorithmsValues.invalid)
                throw new Asn1MissingRequiredException (messages [6]);
        }
        else
            throw new Asn1MissingRequiredException (messages [6]);
        // end encoding aes_nonce


        if (_explicit)
            l1_seqLen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, l1_seqLen);

        return l1_seqLen;
    }



    /**
     * Prints the name line, then each non-null field one indent level deeper, then an indented
     * empty line. Null fields are skipped silently.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[3]);
        try {
            if (aes_nonce != null)
                aes_nonce.print (_out, messages[2], _level+1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (aes_ICVlen != null)
                aes_ICVlen.print (_out, messages[4], _level+1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);_out.println("");
    }




    /**
     * Filled once in the static initializer. decode() uses it for exception texts (indexes 0 and
     * 1), encode() for exception texts (5 and 6) and print() for labels (2, 3 and 4).
     */
    private static final String[] messages;

    static {
        // Each entry is transformed character by character with a five-key cycle chosen by i % 5,
        // so position 5 reuses position 0's key. The results are interned before being stored.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] tempInitMsgs = new String[7];
        for (int index = 0; index < encoded.length; index++) {
            char[] temp = encoded[index].toCharArray();
            int i = 0;
            // each character is XOR-ed with a key chosen by its position
            while (i < temp.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 83;
                        break;
                }
                temp[i] = (char) (temp[i] ^ key);
                i++;
            }
            tempInitMsgs[index] = new String(temp).intern();
        }
        messages = tempInitMsgs;
        setKey(RuntimeKey.key);
    }
}
