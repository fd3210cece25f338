/*
 * Maps a SEQUENCE of three required INTEGERs, k1, k2 and k3 in that order, to BER and back.
 * decode() clears all three and then matches each integer in turn inside the sequence's content.
 * Any absent integer is an error, and a fourth integer raises a sequence-order exception. encode()
 * writes k3, k2 and k1 before the optional SEQUENCE header, so that they come out in field order,
 * and it fails on any null field. print() and the exceptions draw their texts from a static
 * messages table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Parameters for pentanomial GF(2^m)
 */
public class Pentanomial extends Asn1Type {


    private static final long serialVersionUID = 55L;

    /**
     * k1, k2 and k3 are all required: init() leaves them null, and both decode() and encode() fail
     * unless all three are present.
     */
    public Asn1Integer k1;

    public Asn1Integer k2;

    public Asn1Integer k3;


    public Pentanomial () {
        init();
    }

    public Pentanomial (Asn1Integer k1_, Asn1Integer k2_, Asn1Integer k3_) {
        k1 = k1_;
        k2 = k2_;
        k3 = k3_;
    }

    public Pentanomial (long k1_, long k2_, long k3_) {
        k1 = new Asn1Integer(k1_);
        k2 = new Asn1Integer(k2_);
        k3 = new Asn1Integer(k3_);
    }

    /**
     * Clearing all three fields before decoding means a failed decode never leaves values from an
     * earlier decode in place.
     */
    public void init() {
        k1 = null;
        k2 = null;
        k3 = null;
    }

    /**
     * As in the other generated types, _explicit selects whether the SEQUENCE tag is read here or
     * the caller supplies the content length in _implLen.
     */
    public void decode(Asn1BerDecodeBuffer _decodeBuf,
                       boolean _explicit, int _implLen)
            throws Asn1Exception, IOException
    {
        boolean flag = _algorithmsValues.invalid;
        int l0_annServices;
        try {
            if (_explicit)
                l0_annServices = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
            else
                l0_annServices = _implLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        init();
        Asn1BerDecodeContext l1_subBC = new Asn1BerDecodeContext(_decodeBuf, l0_annServices);

        boolean l1_match;
        Asn1Tag l1_tag;


        // start decoding k1
        IntHolder l1_explLen = new IntHolder();
        try {
            // Tag number 2 is INTEGER, and the three fields must appear in order. The same
            // IntHolder is reused because each match overwrites its length before the matching
            // decode reads it.
            l1_match = l1_subBC.matchElemTag ((short) 0, (short) 0, 2, l1_explLen, false);
            if (l1_match) {
                k1 = new Asn1Integer();
                k1.decode(_decodeBuf, true, l1_explLen.value);
                if (flag)
                    throw new Asn1MissingRequiredException (
                            _decodeBuf, messages[4]);
            } else
                throw new Asn1MissingRequiredException (
                        _decodeBuf, messages[4]);
        } catch (Asn1Exception e) {
            throw e;
        }
        // end decoding k1

        // start decoding k2
        try {
            l1_match = l1_subBC.matchElemTag ((short) 0, (short) 0, 2, l1_explLen, false);
            if (l1_match) {
                k2 = new Asn1Integer();
                k2.decode(_decodeBuf, true, l1_explLen.value);
                if (flag)
                    throw new Asn1MissingRequiredException (
                            _decodeBuf, messages[6]);
            } else
                throw new Asn1MissingRequiredException (
                        _decodeBuf, messages[6]);
        } catch (Asn1Exception e) {
            throw e;
        }
        // end decoding k2

        // start decoding k3
        try {
            l1_match = l1_subBC.matchElemTag ((short) 0, (short) 0, 2, l1_explLen, false);
            if (l1_match) {
                k3 = new Asn1Integer();
                k3.decode(_decodeBuf, true, l1_explLen.value);
                if (flag)
                    throw new Asn1MissingRequiredException (
                            _decodeBuf, messages[5]);
            } else
                throw new Asn1MissingRequiredException (
                        _decodeBuf, messages[5]);
        } catch (Asn1Exception e) {
            throw e;
        }
        // end decoding k3

        if (!l1_subBC.expired()) {
            try {
                l1_tag = _decodeBuf.peekTag();
                if (l1_tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Fields are written last to first so the SEQUENCE length is known before its header. For
     * example, k1=1, k2=2 and k3=3 are three bytes each (tag, length and one content byte), giving
     * 9 content bytes. With _explicit true a two-byte header is added and 11 is returned.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
            throws Asn1Exception
    {
        boolean b = _algorithmsValues.invalid;
        int l1_seqLen = 0;

        // start encoding k3
        if (k3 != null) {
            l1_seqLen += k3.encode(_encodeBuf, true);
            if (b)
                throw new Asn1MissingRequiredException (messages[7]);
        }
        else
            throw new Asn1MissingRequiredException (messages[7]);
        // end encoding k3

        // start encoding k2
        if (k2 != null) {
            l1_seqLen += k2.encode(_encodeBuf, true);
            if (b)
                throw new Asn1MissingRequiredException (messages[9]);
        }
        else
            throw new Asn1MissingRequiredException (messages[9]);
        // end encoding k2

        // start encoding k1
        if (k1 != null) {
            l1_seqLen += k1.encode(_encodeBuf, true);
            if (b)
                throw new Asn1MissingRequiredException (messages[8]);
        }
        else
            throw new Asn1MissingRequiredException (messages[8]);
        // end encoding k1


        if (_explicit)
            l1_seqLen += _encodeBuf.encodeTagAndLength(
                    Asn1Tag.SEQUENCE, l1_seqLen);

        return l1_seqLen;
    }



    /**
     * Fields are printed in k1, k2, k3 order using labels 2, 3 and 0, and null fields are skipped.
     * The block ends with an indented closing brace.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[1]);
        try {
            if (k1 != null)
                k1.print (_out, messages[2], _level+1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (k2 != null)
                k2.print (_out, messages[3], _level+1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (k3 != null)
                k3.print (_out, messages[0], _level+1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);_out.println("}");
    }




    /**
     * decode() takes exception texts from indexes 4 to 6, encode() from 7 to 9, and print() takes
     * the heading and labels from 0 to 3.
     */
    private static final String[] messages;

    static {
        // Built the same way as in the other generated types, each character changed with a key
        // picked by its position modulo 5, but this class uses its own five keys.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] tempInitMsgs = new String[10];
        for (int index = 0; index < encoded.length; index++) {
            char[] temp = encoded[index].toCharArray();
            int i = 0;
            // each character is XOR-ed with a key chosen by its position
            while (i < temp.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 9;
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
