/*
 * Holds a SEQUENCE OF GeneralName that must contain at least one entry, with BER decode, BER
 * encode and printing over the public elements array. Decoding collects entries into a list until
 * the enclosing length is used up, then copies them into elements. Encoding walks elements
 * backwards and then prepends the SEQUENCE header. Each of the three loops reads
 * QCStatement.breakFlag once on entry and stops after the first element when that flag is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type {

	private static final long serialVersionUID = 55;

    public NameRegistrationAuthorities() {
        super();
    	// Here elements stays null, so it must be assigned before getLength or encode is called.
    	// Both read elements.length, which throws NullPointerException on a null array.
    	elements = null;
    }

    public NameRegistrationAuthorities(int _aNumElements) {
        super();
    	// The slots start out null, and each one must be filled before encode, because encode
    	// calls encode on every element.
    	elements = new GeneralName[_aNumElements];
    }

    public NameRegistrationAuthorities(GeneralName [] _aElements) {
        super();
    	elements = _aElements;
    }

    public int getLength() { return elements.length; }

    public GeneralName [] elements;

    /**
     * Index 0 reports too few entries on decode and index 1 reports too few entries on encode.
     */
    private static final String errorMessages[] = {
		unscramble(""),
		unscramble(""),
	};
    static {setKey(SigningKeys.KeyMaterial);}

    // stored texts are XORed with a five-value mask cycling over the character position
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
	public void decode(Asn1BerDecodeBuffer _aDecBuf, boolean _aUseOwnCvrTer, int _aDatLen)
        throws Asn1Exception, IOException {
        int breakFlag = QCStatement.breakFlag;
        try {
            // With an explicit tag, the SEQUENCE tag is matched and its length is used. Otherwise
            // the caller's _aDatLen bounds the contents.
            int _seqOfLen = _aUseOwnCvrTer ? matchTag(_aDecBuf, Asn1Tag.SEQUENCE) : _aDatLen;
            LinkedList _seqOfStr = new LinkedList();
            Asn1BerDecodeContext _seqOfBc = new Asn1BerDecodeContext(_aDecBuf, _seqOfLen);
            // Each GeneralName decodes with its own tag, so the loop runs until the context has
            // consumed the content length. A zero content length yields no entries.
            while (! _seqOfBc.expired()){
                GeneralName _list = new GeneralName();
                _list.decode(_aDecBuf, true, 0);
                _seqOfStr.add(_list);
                if (breakFlag != 0) {
                    break;
                }
            }
            elements = new GeneralName[_seqOfStr.size()];
            _seqOfStr.toArray(elements);
            // An empty SEQUENCE is rejected only after decoding finishes, and the exception
            // carries the count 0.
            if( elements.length < 1 ) {
				throw new Asn1ConsVioException(errorMessages[0], elements.length);
			}
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
    }

    public int encode(Asn1BerEncodeBuffer _aEncBuf, boolean _aUseOwnCvrTer)
        throws Asn1Exception{
        int breakFlag = QCStatement.breakFlag;
        int _seqOfSz = 0;
        int _i = 0;
        try {
            if( elements.length < 1 ) {
				throw new Asn1ConsVioException(errorMessages[1], elements.length);
			}
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
        // Elements are encoded from last to first, matching the reverse order the sequence
        // encoders here use. For example, three elements encode index 2, then 1, then 0.
        for (_i = (elements.length - 1); _i >= 0; _i--){
            _seqOfSz += elements[_i].encode(_aEncBuf, true);
            if (breakFlag != 0) {
                break;
            }
        }
        // The header length covers only the content bytes summed so far. The returned total also
        // includes the tag and length bytes.
        if (_aUseOwnCvrTer) _seqOfSz += _aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqOfSz);
        return _seqOfSz;
    }

    public void print(PrintStream _out, String name, int level) {
        int breakFlag = QCStatement.breakFlag;
        if (elements != null){
            for (int _i =0; _i < elements.length; _i++){
                // Every entry prints at the caller's level, labelled from name and its index.
                String _seqOfStr = name + "" + _i + "";
                elements[_i].print(_out, _seqOfStr, level);
                if (breakFlag != 0) {
                    break;
                }
            }
        }
    }

}
