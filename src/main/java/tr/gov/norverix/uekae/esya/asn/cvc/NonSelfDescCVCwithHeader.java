/*
 * Wraps a NonSelfDescCVC and a header octet string in a sequence under the constructed
 * application-class tag 34. decode expects the nested CVC, with its own explicit tag 33, first and
 * the header under application tag 13 second. encode writes them in reverse into a buffer that
 * fills from the end. The public static ignoreChecks field is read by this class and by
 * NonSelfDescCVC at the start of every encode and decode.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NonSelfDescCVCwithHeader extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Set in the static block to the constructed application-class tag 34. It is used by decode
     * and encode only when the explicit flag is set.
     */
    public static final Asn1Tag TAG;

    /**
     * Required; it is decoded and encoded together with its own outer tag.
     */
    public NonSelfDescCVC cvc;

    /**
     * Required field under application tag 13.
     */
    public Asn1OctetString header;

    /**
     * Static, so a single value is shared by every instance of both classes. Each method copies it
     * into a local once, at entry.
     */
    public static boolean ignoreChecks;

    public NonSelfDescCVCwithHeader()
    {
        init();
    }

    /**
     * Stores the given objects directly; nulls are caught only by encode.
     */
    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, Asn1OctetString header_)
    {
        cvc = cvc_;
        header = header_;
    }

    /**
     * Wraps the header bytes in a new Asn1OctetString.
     */
    public NonSelfDescCVCwithHeader(NonSelfDescCVC cvc_, byte[] header_)
    {
        cvc = cvc_;
        header = new Asn1OctetString(header_);
    }

    /**
     * Clears both fields so that a failed or partial decode leaves no values from an earlier
     * decode.
     */
    public void init()
    {
        cvc = null;
        header = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
                    throws Asn1Exception, IOException
    {
        boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
        if(_explicit)
            _len = matchTag(_buf, TAG);
        init();
        Asn1BerDecodeContext _cxt = new Asn1BerDecodeContext(_buf, _len);
        IntHolder _lenHolder = new IntHolder();
        if(!_cxt.matchElemTag((short) 64, (short) 32, 33, _lenHolder, false))
        {
            throw new Asn1MissingRequiredException(_buf, elementNames[3]);
        } else
        {
            cvc = new NonSelfDescCVC();
            // Decoded with the explicit flag, so NonSelfDescCVC matches its own tag 33 and takes
            // its length from that tag.
            cvc.decode(_buf, true, _lenHolder.value);
            if(ignoreChecks)
                throw new Asn1MissingRequiredException(_buf, elementNames[3]);
            // The header must come right after the nested CVC, otherwise
            // Asn1MissingRequiredException is thrown.
            if(!_cxt.matchElemTag((short) 64, (short) 0, 13, _lenHolder, true))
            {
                throw new Asn1MissingRequiredException(_buf, elementNames[2]);
            } else
            {
                // A mismatch between the bytes consumed and the declared header length throws,
                // except when the length is -9999.
                int _bytesRead = _buf.getByteCount();
                header = new Asn1OctetString();
                header.decode(_buf, false, _lenHolder.value);
                _bytesRead = _buf.getByteCount() - _bytesRead;
                if(_bytesRead != _lenHolder.value && _lenHolder.value != -9999)
                    throw new Asn1InvalidLengthException();
                if(ignoreChecks)
                    throw new Asn1MissingRequiredException(_buf, elementNames[2]);
                // Extra content is rejected only if it repeats one of the two field tags.
                if(!_cxt.expired())
                {
                    Asn1Tag _tmpTag = _buf.peekTag();
                    if(_tmpTag.equals((short) 64, (short) 32, 33)
                                    || _tmpTag.equals((short) 64, (short) 0, 13))
                        throw new Asn1SeqOrderException();
                }
                // Consumes the end-of-contents marker when the outer length was -9999.
                if(_explicit && _len == -9999)
                    matchTag(_buf, Asn1Tag.EOC);
                return;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
                    throws Asn1Exception
    {
        boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
        int _totalLen = 0;
        // The header is encoded first because the buffer fills backwards, which puts the CVC ahead
        // of it in the output.
        if(header == null)
        {
            throw new Asn1MissingRequiredException(elementNames[1]);
        } else
        {
            int _len = header.encode(_buf, false);
            _totalLen += _len + _buf.encodeTagAndLength((short) 64, (short) 0, 13,
                    _len);
            if(ignoreChecks)
                throw new Asn1MissingRequiredException(elementNames[1]);
            if(cvc == null)
            {
                throw new Asn1MissingRequiredException(elementNames[0]);
            } else
            {
                // The explicit encode already counts the nested tag-33 header, so nothing more is
                // added for it here.
                _len = cvc.encode(_buf, true);
                _totalLen += _len;
                if(ignoreChecks)
                    throw new Asn1MissingRequiredException(elementNames[0]);
                // For example, with 40 bytes of content the tag-34 header takes two identifier
                // bytes and one length byte, so 43 is returned.
                if(_explicit)
                    _totalLen += _buf.encodeTagAndLength(TAG, _totalLen);
                return _totalLen;
            }
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints a heading, then the nested CVC and the header one level deeper, each only if it
        // is non-null.
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(
                elementNames[4]).toString());
        if(cvc == null)
        {
        } else
        {
            cvc.print(_out, elementNames[6], _level + 1);
        }
        if(header == null)
        {
        } else
        {
            header.print(_out, elementNames[5], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String elementNames[];

    static
    {
        // Indexes 0 and 1 label encode errors, 2 and 3 label decode errors, 4 is the print
        // heading, and 5 and 6 label the fields in print.
        elementNames = new String[] {
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt("")
        };
        TAG = new Asn1Tag((short) 64, (short) 32, 34);
        setKey(CvcKeyConstants.KeyMaterial);
    }

    // XOR-decodes an obfuscated element name with a repeating five-value key.
    private static String decrypt(String s)
    {
        // Each character is XORed with a key value chosen by its position modulo 5, and the result
        // is interned.
        char ac[] = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int k1;
            switch(k % 5)
            {
            case 0:
                k1 = 126;
                break;

            case 1:
                k1 = 43;
                break;

            case 2:
                k1 = 91;
                break;

            case 3:
                k1 = 71;
                break;

            default:
                k1 = 28;
                break;
            }
            ac[k] = (char)(ac[k] ^ k1);
        }
        return (new String(ac)).intern();
    }
}
