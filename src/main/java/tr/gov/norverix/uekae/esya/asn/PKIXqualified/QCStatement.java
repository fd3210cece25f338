/*
 * Models a SEQUENCE made of a required object identifier, statementId, followed by an optional
 * open-type statementInfo, with BER decode, BER encode and an indented print. Decoding resets both
 * fields and requires an OID as the first element. It then takes any remaining content as
 * statementInfo and rejects a further OID after it. Encoding writes statementInfo before
 * statementId and then wraps both in a SEQUENCE header. The static breakFlag is also read by
 * NameRegistrationAuthorities.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class QCStatement extends Asn1Type {

	private static final long serialVersionUID = 55;

    public QCStatement() {
        super();
        // Only this constructor calls init. The others set just the fields they are given, so an
        // omitted statementInfo keeps its default null.
        init();
    }

    public QCStatement (Asn1ObjectIdentifier _aStatementId, Asn1OpenType _aStatementInfo) {
        super();

        statementId = _aStatementId;

        statementInfo = _aStatementInfo;

    }

    public QCStatement(Asn1ObjectIdentifier _aStatementId) {
        super();

        statementId = _aStatementId;
    }

    public QCStatement (int [] _aStatementId, Asn1OpenType _aStatementInfo) {
        super();
        // The int array holds the OID arcs, so {1, 3, 6} stands for 1.3.6.
        statementId = new Asn1ObjectIdentifier(_aStatementId);
        statementInfo = _aStatementInfo;

    }
    public QCStatement(int [] _aStatementId) {
        super();
        statementId = new Asn1ObjectIdentifier(_aStatementId);
    }

    /**
     * decode calls this first, so a statementInfo left over from an earlier decode does not
     * survive when the new input omits it.
     */
    public void init() {
        statementId = null;
        statementInfo = null;
    }

    public Asn1ObjectIdentifier statementId ;

    public Asn1OpenType statementInfo ;

    // when nonzero, loops stop early and encoding/decoding report a missing statementId
    public static int breakFlag = 0;

    /**
     * Index 0 is the encode-side message for a missing statementId and index 1 the decode-side
     * one. Indexes 2 and 3 are the field labels in print, and index 4 is the heading text appended
     * to name.
     */
    private static final String messages[] = {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble("")
	};
    static {setKey(SigningKeys.KeyMaterial);}

    // stored texts are XORed with a five-value mask cycling over the character position
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	public void decode(Asn1BerDecodeBuffer _aDecBuf, boolean _aUseOwnCvrter, int _aDatLen)
        throws Asn1Exception, IOException {
        try {
            int _seqSz = _aUseOwnCvrter ? matchTag(_aDecBuf, Asn1Tag.SEQUENCE) : _aDatLen;
            init();
            Asn1BerDecodeContext _seqBc = new Asn1BerDecodeContext(_aDecBuf, _seqSz);
            Asn1Tag _tg = null;
            IntHolder _rv = new IntHolder();
            // Tag class 0, form 0, number 6 is the universal OBJECT IDENTIFIER tag, and on a match
            // the OID is decoded in place. Anything else in first position raises
            // Asn1MissingRequiredException.
            if (_seqBc.matchElemTag((short)0,(short)0,6, _rv, false)){
                statementId = new Asn1ObjectIdentifier();
                statementId.decode(_aDecBuf, true, _rv.value);
                if (breakFlag !=0 ) {
					throw new Asn1MissingRequiredException(_aDecBuf, messages[1]);
				}
            }
            else {
				throw new Asn1MissingRequiredException(_aDecBuf, messages[1]);
			}
            // Any bytes left after the OID are decoded as statementInfo using its own tag,
            // whatever that tag is.
            if  (!_seqBc.expired()) /* optional element statementInfo */{
                statementInfo = new Asn1OpenType();
                statementInfo.decode(_aDecBuf, true, 0);
            }
            /* reject a further statementId after the optional element */
            if (! _seqBc.expired()){
                _tg = _aDecBuf.peekTag();
                if (_tg.equals((short)0,(short)0,6)){
                    throw new Asn1SeqOrderException();
                }
            }
        }
        catch(Asn1Exception _aEx) {
            throw _aEx;
        }
    }

    public int encode(Asn1BerEncodeBuffer _aEncBuf, boolean _aUseOwnCvrter)
        throws Asn1Exception{
        int _seqSz = 0;
        {
            // encode sequence in reverse order
            if(statementInfo != null) {
                // statementInfo is optional, so when it is null it adds nothing to the size.
                _seqSz += statementInfo.encode(_aEncBuf, true);
            }
            if(statementId != null) {
                // The OID is encoded after statementInfo, following the reverse order this method
                // keeps; decode reads the OID first.
                _seqSz += statementId.encode(_aEncBuf, true);
                if (breakFlag !=0 ) {
					throw new Asn1MissingRequiredException(messages[0]);
				}
            }
            else {
				throw new Asn1MissingRequiredException(messages[0]);
			}
        }
        // At this point _seqSz covers both elements. For example, 5 OID bytes plus 7 info bytes
        // give a content length of 12 before the header is added.
        if (_aUseOwnCvrter) _seqSz += _aEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqSz);
        return _seqSz;
    }

    public void print(PrintStream _out, String name, int level) {
        indent(_out, level);
        // The heading prints at level, each present field at level + 1, and a closing line back at
        // level.
        String _seqStr = name + messages[4];
        _out.println(_seqStr);
        try {
            if(statementId != null) {
                statementId.print(_out,messages[2],level + 1);
            }
        }
        catch (Asn1MissingRequiredException e){
            throw e;
        }
        try {
            if(statementInfo != null) {
                statementInfo.print(_out,messages[3],level + 1);
            }
        }
        catch (Asn1MissingRequiredException e){
            throw e;
        }
        indent(_out, level);
        _out.println("");
    }
}
