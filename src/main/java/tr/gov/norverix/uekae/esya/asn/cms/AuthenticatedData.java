/*
 * Holds one authenticated-data structure as nine element fields and converts it to and from BER
 * bytes. decode reads the elements in fixed sequence order from a decode buffer, matching each
 * element's tag inside a context bounded by the sequence length. encode writes the same elements
 * last to first into an encode buffer, then closes them with a SEQUENCE header. print writes an
 * indented, labelled dump. All three methods take exception messages and labels from the shared
 * elementNames table, which the static initializer fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Each element is a public field. Null means an optional element is absent or a required one is
 * unset; nothing is checked on assignment, and required elements are only checked in encode.
 */
public class AuthenticatedData extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public CMSVersion version;
	public OriginatorInfo originatorInfo;
	public RecipientInfos recipientInfos;
	public AlgorithmIdentifier macAlgorithm;
	public AlgorithmIdentifier digestAlgorithm;
	public EncapsulatedContentInfo encapContentInfo;
	public AuthAttributes authAttrs;
	public Asn1OctetString mac;
	public UnauthAttributes unauthAttrs;

	/**
	 * Twenty labels filled once by the static initializer. decode's exception messages use slots 5
	 * to 9, encode's use slots 0 to 4, and print uses slots 10 to 19.
	 */
	private static final String[] elementNames;

	static {
		// The labelled loop is a small state machine. State starts at -1, so the default branch
		// fills slot 0 and sets state 0. Each case k then fills slot k+1 and moves to k+1, and
		// case 18 fills slot 19 and leaves the loop. That makes exactly twenty passes, which fill
		// the slots in order.
		String[] names = new String[20];
		String str = "";
		int state = -1;
		char[] data;
		int len;
		int i;
		decoding:
		for (;;) {
			int oldState = state;
			data = str.toCharArray();
			len = data.length;
			i = 0;
			for (; i < len; ++i) {
				// Each character is XORed with one of five constants, picked by its position
				// modulo 5, so the constant cycles every five characters.
				data[i] = (char)(data[i] ^ ((i % 5) != 0 ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 3 : 77) : 16) : 13) : 89));
			}
			// Interning makes equal labels share a single String instance.
			String internedName = new String(data).intern();
			switch (oldState)
			{
			case 0:
				names[1] = internedName;
				str = "";
				state = 1;
				break;
			case 1:
				names[2] = internedName;
				str = "";
				state = 2;
				break;
			case 2:
				names[3] = internedName;
				str = "";
				state = 3;
				break;
			case 3:
				names[4] = internedName;
				str = "";
				state = 4;
				break;
			case 4:
				names[5] = internedName;
				str = "";
				state = 5;
				break;
			case 5:
				names[6] = internedName;
				str = "";
				state = 6;
				break;
			case 6:
				names[7] = internedName;
				str = "";
				state = 7;
				break;
			case 7:
				names[8] = internedName;
				str = "";
				state = 8;
				break;
			case 8:
				names[9] = internedName;
				str = "";
				state = 9;
				break;
			case 9:
				names[10] = internedName;
				str = "";
				state = 10;
				break;
			case 10:
				names[11] = internedName;
				str = "";
				state = 11;
				break;
			case 11:
				names[12] = internedName;
				str = "";
				state = 12;
				break;
			case 12:
				names[13] = internedName;
				str = "";
				state = 13;
				break;
			case 13:
				names[14] = internedName;
				str = "";
				state = 14;
				break;
			case 14:
				names[15] = internedName;
				str = "";
				state = 15;
				break;
			case 15:
				names[16] = internedName;
				str = "";
				state = 16;
				break;
			case 16:
				names[17] = internedName;
				str = "";
				state = 17;
				break;
			case 17:
				names[18] = internedName;
				str = "";
				state = 18;
				break;
			case 18:
				names[19] = internedName;
				break decoding;
			default:
				names[0] = internedName;
				str = "";
				state = 0;
				break;
			}
		}
		elementNames = names;
		setKey(KeyConstants.KeyMaterial);
	}

	/**
	 * Stores every argument reference as given, with no null checks; encode rejects nulls for
	 * required elements later.
	 */
	public AuthenticatedData(CMSVersion _version,
		OriginatorInfo _originatorInfo,
		RecipientInfos _recipientInfos,
		AlgorithmIdentifier _macAlgorithm,
		AlgorithmIdentifier _digestAlgorithm,
		EncapsulatedContentInfo _encapContentInfo,
		AuthAttributes _authAttrs,
		Asn1OctetString _mac,
		UnauthAttributes _unauthAttrs)
	{
		version = _version;
		originatorInfo = _originatorInfo;
		recipientInfos = _recipientInfos;
		macAlgorithm = _macAlgorithm;
		digestAlgorithm = _digestAlgorithm;
		encapContentInfo = _encapContentInfo;
		authAttrs = _authAttrs;
		mac = _mac;
		unauthAttrs = _unauthAttrs;
	}

	/**
	 * Sets only the required elements. The optional fields keep their default null, which decode
	 * and encode treat as absent.
	 */
	public AuthenticatedData(CMSVersion _version,
		RecipientInfos _recipientInfos,
		AlgorithmIdentifier _macAlgorithm,
		EncapsulatedContentInfo _encapContentInfo,
		Asn1OctetString _mac)
	{
		version = _version;
		recipientInfos = _recipientInfos;
		macAlgorithm = _macAlgorithm;
		encapContentInfo = _encapContentInfo;
		mac = _mac;
	}

	/**
	 * Wraps the numeric version in a CMSVersion and the raw MAC bytes in an Asn1OctetString; the
	 * other arguments are stored as given.
	 */
	public AuthenticatedData(long _version,
		OriginatorInfo _originatorInfo,
		RecipientInfos _recipientInfos,
		AlgorithmIdentifier _macAlgorithm,
		AlgorithmIdentifier _digestAlgorithm,
		EncapsulatedContentInfo _encapContentInfo,
		AuthAttributes _authAttrs,
		byte[] _mac,
		UnauthAttributes _unauthAttrs)
	{
		version = new CMSVersion(_version);
		originatorInfo = _originatorInfo;
		recipientInfos = _recipientInfos;
		macAlgorithm = _macAlgorithm;
		digestAlgorithm = _digestAlgorithm;
		encapContentInfo = _encapContentInfo;
		authAttrs = _authAttrs;
		mac = new Asn1OctetString(_mac);
		unauthAttrs = _unauthAttrs;
	}

	public AuthenticatedData(long _version,
		RecipientInfos _recipientInfos,
		AlgorithmIdentifier _macAlgorithm,
		EncapsulatedContentInfo _encapContentInfo,
		byte[] _mac)
	{
		version = new CMSVersion(_version);
		recipientInfos = _recipientInfos;
		macAlgorithm = _macAlgorithm;
		encapContentInfo = _encapContentInfo;
		mac = new Asn1OctetString(_mac);
	}

	/**
	 * Starts with every element null, so the object is ready for decode.
	 */
	public AuthenticatedData()
	{
		init();
	}

	/**
	 * decode calls this first, so an optional element missing from the input cannot keep a value
	 * from an earlier decode on the same object.
	 */
	public void init()
	{
		version = null;
		originatorInfo = null;
		recipientInfos = null;
		macAlgorithm = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		authAttrs = null;
		mac = null;
		unauthAttrs = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		// a non-zero control flag makes every required element count as missing
		int i = CMSVersion.controlFlag;

		Asn1BerDecodeContext context = null;

		Asn1Exception ex;

		int v;

		// With explicit set, the universal SEQUENCE tag is matched here and its length is
		// returned. Otherwise the caller has already read the tag and passes the content length.
		v = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLength;

		int seqLen = v;

		init();

		// The context limits element matching to seqLen bytes, so the optional-element checks stop
		// at the end of this sequence.
		context = new Asn1BerDecodeContext(buf, seqLen);

		IntHolder implicitLength_ = new IntHolder();

		// Tag arguments are class, form and number: universal primitive 2 is INTEGER. With the
		// last argument false the tag is only checked, and the element's own explicit decode reads
		// it.
		if (!context.matchElemTag((short) 0, (short) 0, 2, implicitLength_, false)) {
			ex = new Asn1MissingRequiredException(buf, elementNames[6]);
			throw ex;
		}

		version = new CMSVersion();
		version.decode(buf, true, implicitLength_.value);

		if (i != 0) {
			BaseASNWrapper.controlCount++;
			ex = new Asn1MissingRequiredException(buf, elementNames[6]);
			throw ex;
		}

		// -9999 marks an indefinite length
		if (context.matchElemTag((short) 128, (short) 32, 0, implicitLength_, true))
		{
			// The byte count before the inner decode lets the check below compare bytes consumed
			// with the declared length. For example, declared 40 but consumed 38 raises
			// Asn1InvalidLengthException.
			int innerlengthb_ = buf.getByteCount();

			originatorInfo = new OriginatorInfo();
			originatorInfo.decode(buf, false, implicitLength_.value);
			if (buf.getByteCount() - innerlengthb_ != implicitLength_.value && implicitLength_.value != -9999) {
				ex = new Asn1InvalidLengthException();
				throw ex;
			}

			// An indefinite-length wrapper ends with an end-of-contents marker that must be
			// consumed before the next element is matched.
			if (implicitLength_.value == -9999) {
				matchTag(buf, Asn1Tag.EOC);
			}

		}

		// Universal constructed 17 is SET.
		if (!context.matchElemTag((short) 0, (short) 32, 17, implicitLength_, false)) {
			ex = new Asn1MissingRequiredException(buf, elementNames[9]);
			throw ex;
		}

		recipientInfos = new RecipientInfos();
		recipientInfos.decode(buf, true, implicitLength_.value);

		if (i != 0) {
			ex = new Asn1MissingRequiredException(buf, elementNames[9]);
			throw ex;
		}

		// Universal constructed 16 is SEQUENCE. encapContentInfo uses the same tag, so the two are
		// told apart only by their position in the sequence.
		if (!context.matchElemTag((short) 0, (short) 32, 16, implicitLength_, false)) {
			ex = new Asn1MissingRequiredException(buf, elementNames[5]);
			throw ex;
		}

		macAlgorithm = new AlgorithmIdentifier();
		macAlgorithm.decode(buf, true, implicitLength_.value);

		if (i != 0) {
			ex = new Asn1MissingRequiredException(buf, elementNames[5]);
			throw ex;
		}

		// Optional [1] wrapper. After the implicit decode, only the end-of-contents marker of an
		// indefinite form is consumed here.
		if (context.matchElemTag((short) 128, (short) 32, 1, implicitLength_, true))
		{
			digestAlgorithm = new AlgorithmIdentifier();
			digestAlgorithm.decode(buf, false, implicitLength_.value);
			if (implicitLength_.value == -9999) {
				matchTag(buf, Asn1Tag.EOC);
			}

		}

		if (!context.matchElemTag((short) 0, (short) 32, 16, implicitLength_, false)) {
			ex = new Asn1MissingRequiredException(buf, elementNames[7]);
			throw ex;
		}

		encapContentInfo = new EncapsulatedContentInfo();
		encapContentInfo.decode(buf, true, implicitLength_.value);

		if (i != 0) {
			ex = new Asn1MissingRequiredException(buf, elementNames[7]);
			throw ex;
		}

		// Optional [2] wrapper, with the same length check and end-marker handling as [0].
		if (context.matchElemTag((short) 128, (short) 32, 2, implicitLength_, true))
		{
			int innerlengthb_ = buf.getByteCount();

			authAttrs = new AuthAttributes();
			authAttrs.decode(buf, false, implicitLength_.value);
			if (buf.getByteCount() - innerlengthb_ != implicitLength_.value && implicitLength_.value != -9999) {
				ex = new Asn1InvalidLengthException();
				throw ex;
			}

			if (implicitLength_.value == -9999) {
				matchTag(buf, Asn1Tag.EOC);
			}

		}

		// Universal primitive 4 is OCTET STRING.
		if (!context.matchElemTag((short) 0, (short) 0, 4, implicitLength_, false)) {
			ex = new Asn1MissingRequiredException(buf, elementNames[8]);
			throw ex;
		}

		mac = new Asn1OctetString();
		mac.decode(buf, true, implicitLength_.value);

		if (i != 0) {
			ex = new Asn1MissingRequiredException(buf, elementNames[8]);
			throw ex;
		}

		// Optional [3] wrapper, handled like [0] and [2].
		if (context.matchElemTag((short) 128, (short) 32, 3, implicitLength_, true))
		{
			int innerlengthb_ = buf.getByteCount();

			unauthAttrs = new UnauthAttributes();
			unauthAttrs.decode(buf, false, implicitLength_.value);
			if (buf.getByteCount() - innerlengthb_ != implicitLength_.value && implicitLength_.value != -9999) {
				ex = new Asn1InvalidLengthException();
				throw ex;
			}

			if (implicitLength_.value == -9999) {
				matchTag(buf, Asn1Tag.EOC);
			}

		}

		// Bytes left after the last element are inspected but not consumed. Only a tag belonging
		// to one of the nine elements raises an exception here; any other tag is not rejected.
		if (!context.expired()) {
			Asn1Tag tag = buf.peekTag();

			// a known element after the last decoded one is out of order
			if (tag.equals((short) 0, (short) 0, 2) ||
				tag.equals((short) 128, (short) 32, 0) ||
				tag.equals((short) 0, (short) 32, 17) ||
				tag.equals((short) 0, (short) 32, 16) ||
				tag.equals((short) 128, (short) 32, 1) ||
				tag.equals((short) 128, (short) 32, 2) ||
				tag.equals((short) 0, (short) 0, 4) ||
				tag.equals((short) 128, (short) 32, 3)) {
				ex = new Asn1SeqOrderException();
				throw ex;
			}
		}

		// The outer end-of-contents marker is read only when this method matched the SEQUENCE tag
		// itself.
		if (explicit && seqLen == -9999) {
			matchTag(buf, Asn1Tag.EOC);
		}
	}

	/**
	 * Each element's encode returns the bytes it wrote, and len sums them, ending up as the
	 * content length for the SEQUENCE header. Elements are written last to first, so the encode
	 * buffer fills from the back toward the front.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception
	{
		int i = CMSVersion.controlFlag;
		int len = 0;

		// Optional elements are encoded implicitly and then wrapped in a context-specific
		// constructed tag. Its length is len - origLen, the bytes just written. For example, 30
		// content bytes plus a 2-byte header gives len 32.
		if (unauthAttrs != null) {
			int origLen = len;
			len += unauthAttrs.encode(_buf, false);
			len += _buf.encodeTagAndLength((short) 128, (short) 32, 3, len - origLen);
		}
		// A null required element throws Asn1MissingRequiredException with that element's label,
		// and nothing further is written for the sequence.
		if (mac != null) {
			len += mac.encode(_buf, true);

		} else {
			throw new Asn1MissingRequiredException(elementNames[2]);
		}
		if (i != 0) {
			throw new Asn1MissingRequiredException(elementNames[2]);
		}
		if (authAttrs != null) {
			int origLen = len;
			len += authAttrs.encode(_buf, false);
			len += _buf.encodeTagAndLength((short) 128, (short) 32, 2, len - origLen);
		}
		if (encapContentInfo != null) {
			len += encapContentInfo.encode(_buf, true);

		} else {
			throw new Asn1MissingRequiredException(
				elementNames[0]);
		}
		if (i != 0) {
			throw new Asn1MissingRequiredException(
				elementNames[0]);
		}
		if (digestAlgorithm != null) {
			int origLen = len;
			len += digestAlgorithm.encode(_buf, false);
			len += _buf.encodeTagAndLength((short) 128, (short) 32, 1, len - origLen);
		}
		if (macAlgorithm != null) {
			len += macAlgorithm.encode(_buf, true);

		} else {
			throw new Asn1MissingRequiredException(
				elementNames[4]);
		}
		if (i != 0) {
			throw new Asn1MissingRequiredException(
				elementNames[4]);
		}
		if (recipientInfos != null) {
			len += recipientInfos.encode(_buf, true);

		} else {
			throw new Asn1MissingRequiredException(
				elementNames[1]);
		}
		if (i != 0) {
			throw new Asn1MissingRequiredException(
				elementNames[1]);
		}
		if (originatorInfo != null) {
			int origLen = len;
			len += originatorInfo.encode(_buf, false);
			len += _buf.encodeTagAndLength((short) 128, (short) 32, 0, len - origLen);
		}
		if (version != null) {
			len += version.encode(_buf, true);

		} else {
			throw new Asn1MissingRequiredException(
				elementNames[3]);
		}
		if (i != 0) {
			throw new Asn1MissingRequiredException(
				elementNames[3]);
		}

		// The SEQUENCE header covers all content written above. An implicit caller writes its own
		// tag around the returned content.
		if (explicit) {
			len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		// The return value includes the header only when explicit is set.
		return len;
	}

	/**
	 * Prints the heading line, then each non-null element one level deeper under its own label,
	 * then an indented empty line. Null elements are skipped silently, and the catch blocks
	 * rethrow unchanged.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level);
			_out.println(_varName + elementNames[12]);

			try {
				if (version != null) {
					version.print(_out, elementNames[10], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (originatorInfo != null) {
					originatorInfo.print(_out, elementNames[14], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (recipientInfos != null) {
					recipientInfos.print(_out, elementNames[19], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (macAlgorithm != null) {
					macAlgorithm.print(_out, elementNames[17], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (digestAlgorithm != null) {
					digestAlgorithm.print(_out, elementNames[15], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (encapContentInfo != null) {
					encapContentInfo.print(_out, elementNames[16], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (authAttrs != null) {
					authAttrs.print(_out, elementNames[18], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (mac != null) {
					mac.print(_out, elementNames[11], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}
			try {
				if (unauthAttrs != null) {
					unauthAttrs.print(_out, elementNames[13], _level + 1);

				}

			} catch (Asn1MissingRequiredException _ex) {
				throw _ex;
			}


			indent(_out, _level);
			_out.println("");

		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
	}
}
