/*
 * Holds a two-part ASN.1 SEQUENCE that pairs a ResponderID with a GeneralizedTime in producedAt,
 * and converts it to and from BER with the asn1j runtime. decode clears both fields, then reads
 * the responder first and the time second. encode requires both fields to be set and writes them
 * in reverse order into the buffer, which fills from the end. print writes out whichever fields
 * are present. Labels and error texts come from the shared messages table, which is filled when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OcspIdentifier extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public  ResponderID ocspResponderID;

	public  Asn1GeneralizedTime producedAt;

	public OcspIdentifier () {
		init ();
	}

	public OcspIdentifier (ResponderID ocspResponderID_, Asn1GeneralizedTime producedAt_) {
		ocspResponderID = ocspResponderID_;
		producedAt = producedAt_;
	}

	/**
	 * Wraps the string in a new Asn1GeneralizedTime instead of taking a prebuilt time object;
	 * otherwise it matches the constructor above.
	 */
	public OcspIdentifier (ResponderID ocspResponderID_, String producedAt_) {
		ocspResponderID = ocspResponderID_;
		producedAt = new Asn1GeneralizedTime (producedAt_);
	}

	public void init () {
		ocspResponderID = null;
		producedAt = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int expParamLen) throws Asn1Exception, IOException {
		int streamLength = 0;
		try {
			if (explicit)
				streamLength = matchTag (buf, Asn1Tag.SEQUENCE);
			else streamLength = expParamLen;
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
		int totalLen = streamLength;
		// Resets both fields first so nothing from an earlier decode of this object carries over.
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, totalLen);
		IntHolder elemLen = new IntHolder ();
		// Empty content means the required responder is missing, so decoding stops before any tag
		// is peeked.
		if (context.expired ()) {
			throw new Asn1MissingRequiredException (buf, messages[5]);
		}
		Asn1Tag expElemTag;
		try {
			expElemTag = buf.peekTag ();
			// The responder is recognised only by context-specific constructed tag 1 or 2. peekTag
			// leaves the tag in place so that ResponderID.decode can read it as explicit.
			if (expElemTag.equals ((short)128, (short)32, 1) || expElemTag.equals ((short)128, (short)32, 2)) {
				ocspResponderID = new ResponderID ();
				ocspResponderID.decode (buf, true, elemLen.value);
			}
			else throw new Asn1MissingRequiredException (buf, messages[4]);
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
		// producedAt must come next as universal tag 24, GeneralizedTime, in primitive form;
		// anything else is reported as a missing required element.
		if (context.matchElemTag ((short)0, (short)0, 24, elemLen, false)) {
			producedAt = new Asn1GeneralizedTime (true);
			producedAt.decode (buf, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException (buf, messages[3]);
		// Trailing content fails only when another GeneralizedTime follows, which would be a
		// repeated producedAt; any other trailing element is left unread.
		if (! context.expired ()) {
			Asn1Tag tag = buf.peekTag ();
			if (tag.equals ((short)0, (short)0, 24)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		int sigLen = 0;
		// Both fields are required. producedAt is encoded first because the buffer grows from the
		// end, which places it after the responder in the finished bytes.
		if (producedAt != null) {
		sigLen += producedAt.encode (buf, true);
		if (ocspResponderID != null) {
		sigLen += ocspResponderID.encode (buf, true);
		}
		else throw new Asn1MissingRequiredException (messages[6]);
		}
		else throw new Asn1MissingRequiredException (messages[7]);
		// With explicit false the caller writes the outer tag, so only the content length is
		// returned. With true, 30 content bytes gain a one-byte tag and a one-byte length, giving
		// 32.
		if (explicit)
		sigLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, sigLen);
		return sigLen;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + messages[0]);
			// Each present field prints one level below the heading and absent ones are skipped,
			// so print also works on a half-filled object.
			if (ocspResponderID != null) {
				try {
					ocspResponderID.print (_out, messages[2], _level + 1);
				}
				catch (Asn1MissingRequiredException me) {
					throw me;
				}
			}
			try {
				if (producedAt != null)
					producedAt.print (_out, messages[1], _level + 1);
			}
			catch (Asn1MissingRequiredException me) {
				throw me;
			}
		}
		catch (Asn1MissingRequiredException me) {
			throw me;
		}
		// Closes the block with an indented empty line at the heading's level.
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] messages;

	static {
		// Indexes 0 to 2 serve print, 3 to 5 serve decode, and 6 and 7 serve encode.
		messages = new String [] {
				decrypt (""), decrypt (""), decrypt (""), decrypt (""), decrypt (""), decrypt (""), decrypt (""), decrypt ("")
		};
		setKey (RuntimeKey.KEY);
	}

	// Each character is XORed with a key chosen by its position modulo 5
	private static String decrypt (String s) {
		char[] chars = s.toCharArray ();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern ();
	}
}
