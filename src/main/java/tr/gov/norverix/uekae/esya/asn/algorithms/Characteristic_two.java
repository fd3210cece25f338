/*
 * Maps a BER SEQUENCE of an INTEGER m, an OBJECT IDENTIFIER basis and an open-type parameters
 * element onto three public fields, with decode, encode and print for the ASN.1 runtime. All three
 * elements are required in that order: decode fails if any one is absent, and encode throws for
 * any null field. Both decode and encode read a shared flag from _algorithmsValues, and when it is
 * set each step throws a missing-element exception after handling its element. Labels and messages
 * come from decodedStrings, filled in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Characteristic_two extends Asn1Type
{

    /** m
     */
    public Asn1Integer m;
    /** basis
     */
    public Asn1ObjectIdentifier basis;
    /** parameters
     */
    public Asn1OpenType parameters;
    
    /**
     * Starts with all three fields null, so encode throws until they are assigned or decoded.
     */
    public Characteristic_two()
    {
        init();
    }
    
    public Characteristic_two(Asn1Integer m, Asn1ObjectIdentifier basis, Asn1OpenType parameters)
    {
        this.m = m;
        this.basis = basis;
        this.parameters = parameters;
    }
    
    /**
     * Builds the runtime wrappers from a plain number and an array of OID arcs. parameters is
     * stored as given.
     */
    public Characteristic_two(long m, int[] basis, Asn1OpenType parameters)
    {
        this.m = new Asn1Integer(m);
        this.basis = new Asn1ObjectIdentifier(basis);
        this.parameters = parameters;
    }
    
    public void init()
    {
        m = null;
        basis = null;
        parameters = null;
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _expTagNum)
        throws Asn1Exception, IOException
    {

        boolean flag = _algorithmsValues.flag;
        int len;
        
        try {
        // Explicit tagging reads the SEQUENCE tag and takes its length. Implicit tagging trusts
        // the length the caller passes in.
        if (_explicit) {
            len = matchTag (_decodeBuf, Asn1Tag.SEQUENCE);
        }
        else {
            len = _expTagNum;
        }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Resets the fields so a decode that fails midway does not leave values from an earlier
        // call.
        init();

        // Create a decode context for this sequence
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext (_decodeBuf, len);

        IntHolder _len = new IntHolder();
        while (true) {
        	try {

        // Tag 2 is INTEGER and tag 6 is OBJECT IDENTIFIER. m must come first and basis second, and
        // a missing one raises the missing-element exception.
        if (_context.matchElemTag ((short)0, (short)0, 2, 
            _len, false)) {

            m = new Asn1Integer();
            m.decode(_decodeBuf, true, _len.value);
            if (flag)
                throw new Asn1MissingRequiredException (_decodeBuf, "");
        }
        else {
            throw new Asn1MissingRequiredException (_decodeBuf, "");
        }

        if (_context.matchElemTag ((short)0, (short)0, 6, 
            _len, false)) {

            basis = new Asn1ObjectIdentifier();
            basis.decode(_decodeBuf, true, _len.value);
            if (flag)
                throw new Asn1MissingRequiredException (_decodeBuf, decodedStrings[0]);
        }
        else {
            throw new Asn1MissingRequiredException (_decodeBuf, decodedStrings[0]);
        }

        // parameters has no fixed tag, so its presence is judged only by whether the sequence
        // still has content. Whatever element comes next is taken as the open type.
        if (!_context.expired()) {
        parameters = new Asn1OpenType();
        parameters.decode(_decodeBuf, true, 0);
        if (flag)
            throw new Asn1MissingRequiredException (_decodeBuf);
        }
        else {
            throw new Asn1MissingRequiredException (_decodeBuf);
        }
        	} catch (Asn1Exception _ex) {
        		throw _ex;
        	}

        // The body runs once. Leftover content that starts with an INTEGER or OID tag is reported
        // as an order error, while any other tag ends decoding without being consumed.
        if (_context.expired ()) {
            break;
        }
        else {
            Asn1Tag _tag = _decodeBuf.peekTag ();
            try {
            if ((_tag.equals ((short)0, (short)0, 2)) ||
                (_tag.equals ((short)0, (short)0, 6))) {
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

        boolean flag = _algorithmsValues.flag;
        int _totalLen = 0;
        
        try {

        // Encoding runs in reverse field order, parameters then basis then m, because the BER
        // encode buffer is filled from the end. The output therefore reads m, basis, parameters.
        if (parameters != null) {
	        _totalLen += parameters.encode(_encodeBuf, true);

        }
        // Each required check fires when the field is null or when flag is true. With flag set,
        // this first check throws after parameters has already been written to the buffer.
        if (parameters == null || flag)
                throw new Asn1MissingRequiredException(decodedStrings[4]);


        if (basis != null) {
	        _totalLen += basis.encode(_encodeBuf, true);

        }
        if (basis == null || flag)
                throw new Asn1MissingRequiredException(decodedStrings[5]);


        if (m != null) {
	        _totalLen += m.encode(_encodeBuf, true);

        }
        if (m == null || flag)
            throw new Asn1MissingRequiredException("");


        // Adds the SEQUENCE header around the content only when explicit tagging is requested, and
        // counts its octets in the returned length.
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
        // Prints the header line and then each present element at the next indent level, in field
        // order.
        _out.println(_varName + decodedStrings[1]);

        
        if (m != null) {
            m.print (_out, "", _level + 1);
        }

    } catch (Asn1MissingRequiredException _ex) {
    	throw _ex;
    }

    try {

        if (basis != null) {
            basis.print (_out, decodedStrings[2], _level + 1);
        }

    } catch (Asn1MissingRequiredException _ex) {
    	throw _ex;
    }

    try {

        if (parameters != null) {
            parameters.print (_out, decodedStrings[3], _level + 1);
        }

    } catch (Asn1MissingRequiredException _ex) {
    	throw _ex;
    }
        indent(_out, _level);
        _out.println();
    }

    private static final long serialVersionUID = 55L;
    private static final String[] decodedStrings;
    static {
        // Holds six entries: 0 is the basis message in decode, 1 to 3 are the print header and
        // labels, and 4 and 5 are the encode messages.
        String[] strings = new String[6];
        strings[0] = decodeString("");
        strings[1] = decodeString("");
        strings[2] = decodeString("");
        strings[3] = decodeString("");
        strings[4] = decodeString("");
        strings[5] = decodeString("");
        decodedStrings = strings;
        setKey(KeyHolder.key);
    }

    // Strings are stored XOR-masked with a repeating five-value mask
    private static String decodeString(String masked)
    {
        // Uses the same scheme as CFBParameters but with its own five masks. Characters past the
        // fifth reuse the masks in turn, so the sixth character gets the first mask.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
