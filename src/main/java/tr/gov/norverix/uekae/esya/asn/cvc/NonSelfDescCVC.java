/*
 * Encodes and decodes a BER sequence of three octet strings under the constructed
 * application-class tag 33: a required signature, an optional puKRemainder and a required car,
 * each carried under its own implicit application-class primitive tag. decode reads the fields in
 * that order, checks each field's consumed byte count against its declared length, and rejects a
 * repeated field after car. encode writes them in reverse, so the output comes out in the same
 * order decode expects. Both methods read the static ignoreChecks flag held by
 * NonSelfDescCVCwithHeader. print labels its output from a static table of element names built
 * once in the static block.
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

public class NonSelfDescCVC extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    /**
     * Set in the static block to the constructed application-class tag 33. It is matched by decode
     * and written by encode only when the explicit flag is set.
     */
    public static final Asn1Tag TAG;

    /**
     * Required field, read first under application tag 55; encode throws if it is null.
     */
    public Asn1OctetString signature;

    /**
     * Optional field under application tag 56; when null, encode writes nothing for it and print
     * skips it.
     */
    public Asn1OctetString puKRemainder;

    /**
     * Required field under application tag 2. It is the last field read and the first one encoded.
     */
    public Asn1OctetString car;


    /**
     * All fields start as null, so encode throws until signature and car are assigned.
     */
    public NonSelfDescCVC()
    {
        init();
    }

    /**
     * Stores the given objects directly. Nulls are not rejected here; encode checks them later.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString puKRemainder_,
                    Asn1OctetString car_)
    {
        this.signature = signature_;
        this.puKRemainder = puKRemainder_;
        this.car = car_;
    }

    /**
     * Leaves puKRemainder null, so an encoding made from this object has no tag-56 element.
     */
    public NonSelfDescCVC(Asn1OctetString signature_, Asn1OctetString car_)
    {
        this.signature = signature_;
        this.car = car_;
    }

    /**
     * Wraps each array in a new Asn1OctetString, so all three fields are non-null afterwards.
     */
    public NonSelfDescCVC(byte[] signature_, byte[] puKRemainder_, byte[] car_)
    {
        this.signature = new Asn1OctetString(signature_);
        this.puKRemainder = new Asn1OctetString(puKRemainder_);
        this.car = new Asn1OctetString(car_);
    }


    /**
     * Byte-array form with no puKRemainder, which stays null.
     */
    public NonSelfDescCVC(byte[] signature_, byte[] car_)
    {
        this.signature = new Asn1OctetString(signature_);
        this.car = new Asn1OctetString(car_);
    }

    /**
     * Called at the start of decode so that a field absent from the input stays null instead of
     * keeping a value from an earlier decode.
     */
    public void init()
    {
        signature = null;
        puKRemainder = null;
        car = null;

    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _len)
                    throws Asn1Exception, IOException
    {
        boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
        // With an explicit tag, the outer tag's length replaces the length passed in.
        if(_explicit)
            _len = matchTag(_buf, TAG);
        init();
        // The context limits matching to _len bytes, so expired() can tell whether anything is
        // left after car.
        Asn1BerDecodeContext _cxt = new Asn1BerDecodeContext(_buf, _len);
        IntHolder _lenHolder = new IntHolder();
        if(!_cxt.matchElemTag((short) 64, (short) 0, 55, _lenHolder, true))
            throw new Asn1MissingRequiredException(_buf, elementNames[7]);
        // The byte count is sampled before and after decoding. For example, a declared length of 8
        // with 7 bytes consumed throws Asn1InvalidLengthException, while a length of -9999 skips
        // the check.
        int _bytesRead = _buf.getByteCount();
        signature = new Asn1OctetString();
        signature.decode(_buf, false, _lenHolder.value);
        _bytesRead = _buf.getByteCount() - _bytesRead;
        if(_bytesRead != _lenHolder.value && _lenHolder.value != -9999)
            throw new Asn1InvalidLengthException();
        if(ignoreChecks)
            throw new Asn1MissingRequiredException(_buf, elementNames[7]);
        // If the next tag is not 56, puKRemainder stays null and decoding moves on to car.
        if(_cxt.matchElemTag((short) 64, (short) 0, 56, _lenHolder, true))
        {
            _bytesRead = _buf.getByteCount();
            puKRemainder = new Asn1OctetString();
            puKRemainder.decode(_buf, false, _lenHolder.value);
            _bytesRead = _buf.getByteCount() - _bytesRead;
            if(_bytesRead != _lenHolder.value && _lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // car must follow; a different tag here throws Asn1MissingRequiredException.
        if(!_cxt.matchElemTag((short) 64, (short) 0, 2, _lenHolder, true))
        {
            throw new Asn1MissingRequiredException(_buf, elementNames[6]);
        } else
        {
            _bytesRead = _buf.getByteCount();
            car = new Asn1OctetString();
            car.decode(_buf, false, _lenHolder.value);
            _bytesRead = _buf.getByteCount() - _bytesRead;
            if(_bytesRead != _lenHolder.value && _lenHolder.value != -9999)
                throw new Asn1InvalidLengthException();
            if(ignoreChecks)
                throw new Asn1MissingRequiredException(_buf, elementNames[6]);
            // Bytes left in the sequence are rejected only if they start with one of the three
            // field tags. Any other trailing tag is not checked here.
            if(!_cxt.expired())
            {
                Asn1Tag _tmpTag = _buf.peekTag();
                if(_tmpTag.equals((short) 64, (short) 0, 55)
                                || _tmpTag.equals((short) 64, (short) 0, 56)
                                || _tmpTag.equals((short) 64, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            }
            // A length of -9999 under an explicit tag is closed by an end-of-contents marker,
            // which is consumed here.
            if(_explicit && _len == -9999)
                matchTag(_buf, Asn1Tag.EOC);
            return;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
                    throws Asn1Exception
    {
        boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
        int _totalLen = 0;
        // The BER encode buffer fills from the end, so car is encoded first and signature last,
        // giving the byte order signature, puKRemainder, car.
        if(car == null)
        {
            throw new Asn1MissingRequiredException(elementNames[0]);
        } else
        {
            int _len = car.encode(_buf, false);
            // Adds the content length plus the tag-and-length header. For example, a 5-byte car
            // gets a one-byte tag and a one-byte length, for 7 bytes in total.
            _totalLen += _len + _buf.encodeTagAndLength((short) 64, (short) 0, 2,
                    _len);
            if(ignoreChecks)
                throw new Asn1MissingRequiredException(elementNames[0]);
            if(puKRemainder != null)
            {
                _len = puKRemainder.encode(_buf, false);
                _totalLen += _len + _buf.encodeTagAndLength((short) 64, (short) 0,
                        56, _len);
            }
            if(signature == null)
            {
                throw new Asn1MissingRequiredException(elementNames[1]);
            } else
            {
                _len = signature.encode(_buf, false);
                _totalLen += _len + _buf.encodeTagAndLength((short) 64, (short) 0,
                        55, _len);
                if(ignoreChecks)
                    throw new Asn1MissingRequiredException(elementNames[1]);
                // The outer tag and length wrap everything written so far, and their header size
                // is added to the returned total.
                if(_explicit)
                    _totalLen += _buf.encodeTagAndLength(TAG, _totalLen);
                return _totalLen;
            }
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints a heading line, then each non-null field one level deeper, then a closing blank
        // line.
        indent(_out, _level);
        _out.println((new StringBuilder(String.valueOf(_varName))).append(
                elementNames[2]).toString());
        if(signature == null)
        {
        } else
        {
            signature.print(_out, elementNames[5], _level + 1);
        }
        if(puKRemainder != null)
        {
            puKRemainder.print(_out, elementNames[3], _level + 1);
        }
        if(car == null)
        {
        } else
        {
            car.print(_out, elementNames[4], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String elementNames[];

    static
    {
        // Indexes 0 and 1 label encode errors, 2 is the print heading, 3 to 5 label the fields in
        // print, and 6 and 7 label decode errors.
        elementNames = new String[] {
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt(""),
            decrypt("")
        };
        TAG = new Asn1Tag((short) 64, (short) 32, 33);
        setKey(CvcKeyConstants.KeyMaterial);
    }

    // XOR-decodes an obfuscated element name with a repeating five-value key.
    private static String decrypt(String s)
    {
        // XOR is its own inverse, so applying the same position-based key twice gives back the
        // input. The result is interned.
        char ac[] = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int k1;
            switch(k % 5)
            {
            case 0:
                k1 = 114;
                break;

            case 1:
                k1 = 96;
                break;

            case 2:
                k1 = 23;
                break;

            case 3:
                k1 = 34;
                break;

            default:
                k1 = 48;
                break;
            }
            ac[k] = (char)(ac[k] ^ k1);
        }
        return (new String(ac)).intern();
    }
}
