/*
 * Holds a BER SEQUENCE whose only member, configType, is a required ENUMERATED value. decode
 * consumes an optional outer SEQUENCE tag and clears the field with init. It then reads exactly
 * one universal ENUMERATED element within the sequence length. encode writes that element and,
 * when explicit, wraps it in a SEQUENCE tag and length. print writes a header line and passes the
 * member to its own print one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAServiceConfigType extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * This member is required: init() sets it to null, and encode rejects null with
     * Asn1MissingRequiredException.
     */
    public ESYAServiceConfigType_configType              configType;


    public ESYAServiceConfigType()
    {
        init();
    }

    public ESYAServiceConfigType(ESYAServiceConfigType_configType configType_)
    {
        configType = configType_;
    }


    public void init()
    {
        configType = null;
    }


    public void decode(Asn1BerDecodeBuffer _berbuf,
                       boolean _explicit,
                       int _implicitLength)
        throws Asn1Exception, IOException
    {
        // With explicit tagging the SEQUENCE tag is consumed here. Its length replaces the
        // caller's implicit length and bounds the decode context created below.
        if (_explicit)
            _implicitLength = matchTag(_berbuf, Asn1Tag.SEQUENCE);
        init();

        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext(_berbuf, _implicitLength);
        IntHolder _lenHolder = new IntHolder();

        // The arguments are tag class 0 (universal), form 0 (primitive) and number 10
        // (ENUMERATED). A missing or different element goes to the else branch, which throws
        // Asn1MissingRequiredException.
        if (_context.matchElemTag((short) 0,
                                  (short) 0,
                                  10, _lenHolder, false))
        {

            configType =
              ESYAServiceConfigType_configType.valueOf(
                _berbuf.decodeEnumValue(ESYAServiceConfigType_configType.TAG,
                                        true,
                                        _lenHolder.value));

            if (_esyaValues.skipChecks)
                throw new Asn1MissingRequiredException(_berbuf, labels[2]);

            // If bytes remain in the sequence and the next tag is another ENUMERATED, the member
            // appears twice, and this is reported as a sequence-order error.
            if (!_context.expired()) {
                Asn1Tag _tag2 = _berbuf.peekTag();
                if (_tag2.equals((short) 0, (short) 0, 10))
                    throw new Asn1SeqOrderException();
            }
        }
        else
            throw new Asn1MissingRequiredException(_berbuf, labels[2]);

    }


    public int encode(Asn1BerEncodeBuffer _berbuf,
                      boolean _explicit)
        throws Asn1Exception
    {
        int _totalLen = 0;

        // The member is encoded with its own tag (explicit true). For example, value 1 yields 0A
        // 01 01, three bytes, so _totalLen becomes 3.
        if (configType != null)
            _totalLen += configType.encode(_berbuf, true);
        else
            throw new Asn1MissingRequiredException(labels[3]);

        if (_esyaValues.skipChecks)
            throw new Asn1MissingRequiredException(labels[3]);

        // The SEQUENCE header needs the content length, so it is added after the content is
        // counted. In the example, 30 03 adds two bytes and the method returns 5.
        if (_explicit)
            _totalLen += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                    _totalLen);

        return _totalLen;
    }


    public void print(PrintStream _out,
                      String _varName,
                      int _level)
    {
        indent(_out, _level);
        // The member's line comes one indent level below this header, and a closing line is
        // printed at the header's level.
        _out.println(_varName + labels[1]);

        {

            if (configType != null)
                configType.print(_out, labels[0], _level + 1);

        }

        indent(_out, _level);
        _out.println(""); // for last object
    }


    private static final String[] labels = new String[4];

    static {
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        labels[3] = decode("");
        setKey(RuntimeKey.VALUE);
    }

    // XOR-decodes an embedded string with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 106;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 28;
                break;
            case 3:
                key = 67;
                break;
            default:
                key = 72;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
