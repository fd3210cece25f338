/*
 * Holds a two-part ASN.1 SEQUENCE, a text value in organization followed by a nested sequence in
 * noticeNumbers, and converts it to and from BER with the asn1j runtime. decode clears both
 * fields, then reads organization and noticeNumbers in that order. encode requires both fields to
 * be set and writes them in reverse order. print writes out whichever fields are set. All three
 * methods take their labels and error texts from the shared messages table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class NoticeReference extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required first component; decode accepts it only when the next tag is universal 12, 26 or 30
	 * (UTF8String, VisibleString or BMPString).
	 */
	public  DisplayText organization;

	public  NoticeReference_noticeNumbers noticeNumbers;

	public NoticeReference () {
		init ();
	}

	/**
	 * Stores the given values without checking them, so a null is only rejected later, when encode
	 * runs.
	 */
	public NoticeReference (DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_) {
		organization = organization_;
		noticeNumbers = noticeNumbers_;
	}

	public void init () {
		organization = null;
		noticeNumbers = null;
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
		// Clears the fields first so that values from an earlier decode of this object never carry
		// into this one.
		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, totalLen);
		IntHolder elemLen = new IntHolder ();
		// A sequence with no content lacks the required organization, so it is rejected before any
		// tag is read.
		if (context.expired ()) {
			throw new Asn1MissingRequiredException (buf, messages[3]);
		}
		Asn1Tag expElemTag;
		try {
			// peekTag only looks at the tag and leaves it in the buffer; DisplayText.decode reads
			// it again because it is called with explicit true.
			expElemTag = buf.peekTag ();
			if (expElemTag.equals ((short)0, (short)0, 12) || expElemTag.equals ((short)0, (short)0, 26) || expElemTag.equals ((short)0, (short)0, 30)) {
				organization = new DisplayText ();
				organization.decode (buf, true, elemLen.value);
			}
			else throw new Asn1MissingRequiredException (buf, messages[5]);
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
		try {
			// The second component must be a constructed universal tag 16, that is, a SEQUENCE.
			if (context.matchElemTag ((short)0, (short)32, 16, elemLen, false)) {
				noticeNumbers = new NoticeReference_noticeNumbers ();
				noticeNumbers.decode (buf, true, elemLen.value);
			}
			else throw new Asn1MissingRequiredException (buf, messages[4]);
		}
		catch (Asn1Exception ae) {
			throw ae;
		}
		// Leftover content is an error only when it starts with another SEQUENCE, which would be a
		// repeated noticeNumbers; any other trailing element is left unread.
		if (! context.expired ()) {
			Asn1Tag tag = buf.peekTag ();
			try {
				if (tag.equals ((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException ();
				}
			}
			catch (Asn1Exception ae) {
				throw ae;
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		int sigLen = 0;
		// The BER encode buffer fills from the end, so noticeNumbers is written before
		// organization and comes after it in the output; the nested null checks make both fields
		// required.
		if (noticeNumbers != null) {
		sigLen += noticeNumbers.encode (buf, true);
		if (organization != null) {
		sigLen += organization.encode (buf, true);
		}
		else throw new Asn1MissingRequiredException (messages[6]);
		}
		else throw new Asn1MissingRequiredException (messages[7]);
		// sigLen so far is the content length; with explicit true the SEQUENCE tag and length are
		// prepended and counted, so 20 content bytes become 22 in total.
		if (explicit)
		sigLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, sigLen);
		return sigLen;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		try {
			indent (_out, _level);
			_out.println (_varName + messages[0]);
			// Null fields are skipped rather than rejected, so a partly built object can still be
			// printed, one level deeper than its heading.
			if (organization != null) {
				try {
					organization.print (_out, messages[2], _level + 1);
				}
				catch (Asn1MissingRequiredException me) {
					throw me;
				}
			}
			try {
				if (noticeNumbers != null)
					noticeNumbers.print (_out, messages[1], _level + 1);
			}
			catch (Asn1MissingRequiredException me) {
				throw me;
			}
		}
		catch (Asn1MissingRequiredException me) {
			throw me;
		}
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] messages;

	static {
		// Built once at class load: entries 0 to 2 label the print output, 3 to 5 are decode
		// errors, and 6 and 7 are encode errors.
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
					key = 27;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String (chars).intern ();
	}
}
