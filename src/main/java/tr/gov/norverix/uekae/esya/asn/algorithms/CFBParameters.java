/*
 * Holds the two required elements of a BER SEQUENCE, an octet-string IV followed by an integer bit
 * count, and converts them to and from BER through the Asn1Type decode, encode and print hooks.
 * Decoding reads the IV and then the count in that fixed order and checks each one against its
 * constraint. Encoding applies the same constraints and throws until both fields are set.
 * Exception messages and print labels come from decodedStrings, which the static block builds once
 * when the class loads.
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

public class CFBParameters extends Asn1Type
{

    /** aes - IV
     */
    public Asn1OctetString aes_IV;
    /** numberOfBits
     */
    public Asn1Integer numberOfBits;
    
    /**
     * Leaves both elements null through init, so the object must be filled in or decoded before
     * encode can succeed.
     */
    public CFBParameters()
    {
        init();
    }
    
    public CFBParameters(Asn1OctetString aes_IV, Asn1Integer numberOfBits)
    {
        this.aes_IV = aes_IV;
        this.numberOfBits = numberOfBits;
    }
    
    /**
     * Wraps the raw bytes and the number in runtime types. The IV length and the bit range are not
     * checked here; encode checks them later.
     */
    public CFBParameters(byte[] aes_IV, long numberOfBits)
    {
        this.aes_IV = new Asn1OctetString(aes_IV);
        this.numberOfBits = new Asn1Integer(numberOfBits);
    }
    
    public void init()
    {
        aes_IV = null;
        numberOfBits = null;
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _expTagNum)
        throws Asn1Exception, IOException
    {

        int len;
        
        try {
        // With explicit tagging, the outer SEQUENCE tag is read here and its content length is
        // returned. Otherwise the caller has already read the tag and passes the content length in
        // _expTagNum.
        if (_explicit) {
            len = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
        }
        else {
            len = _expTagNum;
        }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Clears both fields before reading, so a failure partway through leaves nulls instead of
        // values from an earlier decode.
        init();

        // Create a decode context for this sequence
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext (_decodeBuf, len);

        IntHolder _len = new IntHolder();
        while (true) {
        		try {

        // Universal tag 4 is OCTET STRING. The IV must come first and must be exactly 16 octets,
        // so a 15- or 17-octet value fails with a constraint error.
        if (_context.matchElemTag ((short)0, (short)0, 4, 
            _len, false)) {

            aes_IV = new Asn1OctetString();
            aes_IV.decode(_decodeBuf, true, _len.value);
            if(aes_IV.getLength() != 16) {
                    throw new Asn1ConsVioException(decodedStrings[2], aes_IV.getLength());
            }
        }
        else {
            throw new Asn1MissingRequiredException (_decodeBuf, decodedStrings[0]);
        }

        // Universal tag 2 is INTEGER. The bit count must lie in 1..128 inclusive, so 8 passes
        // while 0 or 129 is rejected.
        if (_context.matchElemTag ((short)0, (short)0, 2, 
            _len, false)) {

            numberOfBits = new Asn1Integer();
            numberOfBits.decode(_decodeBuf, true, _len.value);
            if(numberOfBits.value < 1L || numberOfBits.value > 128L) {
                    throw new Asn1ConsVioException(decodedStrings[3], numberOfBits.value);
            }
        }
        else {
            throw new Asn1MissingRequiredException (_decodeBuf, decodedStrings[1]);
        }
            	} catch (Asn1Exception _ex) {
            		throw _ex;
            	}

        // The loop body runs once. If content is left, a second IV or count tag means the elements
        // are out of order and decoding fails. Any other tag is left unread and decoding stops.
        if (_context.expired ()) {
            break;
        }
        else {
            Asn1Tag _tag = _decodeBuf.peekTag ();
            try {
            if ((_tag.equals ((short)0, (short)0, 4)) ||
                (_tag.equals ((short)0, (short)0, 2))) {
                throw new Asn1SeqOrderException ();
            }
            else {
                break;
            }
            } catch (Asn1Exception _ex) {
            	throw _ex;
            }
        }
      }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
        throws Asn1Exception
    {

        // flag comes from state held outside this class. When it is true, both required-element
        // checks below throw even if the fields are set.
        boolean flag = _algorithmsValues.flag;
        int _totalLen = 0;
        
        try {

        // Elements are written last-to-first because the BER encode buffer fills from its end.
        // numberOfBits is handled before aes_IV here, yet it follows the IV in the finished
        // output.
        if (numberOfBits != null) {
            if(numberOfBits.value < 1L || numberOfBits.value > 128L) {
                    throw new Asn1ConsVioException(decodedStrings[7], numberOfBits.value);
            }
	        _totalLen += numberOfBits.encode(_encodeBuf, true);

        }
        if (numberOfBits == null || flag)
                throw new Asn1MissingRequiredException(decodedStrings[8]);


        // Applies the same 16-octet rule as decode, and does so before the IV is written.
        if (aes_IV != null) {
            if(aes_IV.getLength() != 16) {
                    throw new Asn1ConsVioException(decodedStrings[9], aes_IV.getLength());
            }
	        _totalLen += aes_IV.encode(_encodeBuf, true);

        }
        if (aes_IV == null || flag)
                throw new Asn1MissingRequiredException(decodedStrings[10]);


        // The SEQUENCE tag and length wrap the content already written, and their octet count is
        // added to the returned total.
        if (_explicit) {
            _totalLen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }
      } catch (Asn1Exception _ex) {
      	throw _ex;
      }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
    		try {
        indent(_out, _level);
        // Prints a header line with the variable name, then each non-null element one level
        // deeper, and finally a closing line at the original level.
        _out.println(_varName + decodedStrings[5]);

        
        if (aes_IV != null) {
            aes_IV.print (_out, decodedStrings[4], _level + 1);
        }
      } catch (Asn1ConsVioException _ex) {
      	throw _ex;
      }
      try {

        if (numberOfBits != null) {
            numberOfBits.print (_out, decodedStrings[6], _level + 1);
        }
      } catch (Asn1ConsVioException _ex) {
      	throw _ex;
      }

        indent(_out, _level);
        _out.println();
    }

    private static final long serialVersionUID = 55L;
    private static final String[] decodedStrings;
    static {
        // Holds eleven entries: 0 to 3 feed decode exceptions, 4 to 6 are print text, and 7 to 10
        // feed encode exceptions.
        String[] strings = new String[11];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
        strings[2] = decodeString("");
        strings[3] = decodeString("");
        strings[4] = decodeString("");
        strings[5] = decodeString("");
        strings[6] = decodeString("");
        strings[7] = decodeString("");
        strings[8] = decodeString("");
        strings[9] = decodeString("");
        strings[10] = decodeString("");
        decodedStrings = strings;
        setKey(SigningKeys.KeyMaterial);
    }

    // Strings are stored XOR-masked with a repeating five-value mask
    private static String decodeString(String masked)
    {
        // Position i uses the mask chosen by i % 5. XOR is its own inverse, so applying the same
        // masks again restores the input. The result is interned so equal strings share one
        // instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
