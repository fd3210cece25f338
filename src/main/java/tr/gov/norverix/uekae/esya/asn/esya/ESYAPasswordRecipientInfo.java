/*
 * Holds and BER-codes an ASN.1 SEQUENCE of five elements: an integer version, an optional
 * key-derivation algorithm carried under context tag [0], a key-encryption algorithm, an
 * octet-string encrypted key and a digest structure. decode reads the elements front to back
 * through a context that bounds the sequence content. encode writes them in reverse order and adds
 * the SEQUENCE header last, so each length is known before its header is written. print walks the
 * fields in declaration order. A static table of masked strings supplies the labels used by print
 * and by the missing-element exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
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
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * Class for ASN.1 SEQUENCE type ESYAPasswordRecipientInfo.
 */
public class ESYAPasswordRecipientInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required by both decode and encode; if it is null, encode throws a missing-element
	 * exception.
	 */
	public Asn1Integer version;
	/**
	 * Optional: encode omits it when null, and decode leaves it null when no [0] tag is present.
	 */
	public AlgorithmIdentifier keyDerivationAlgorithm;
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	public Asn1OctetString encryptedKey;
	public DigestInfo keyHash;

	public ESYAPasswordRecipientInfo()
	{
		// Leaves every field null, so encode fails until the required fields are set.
		init();
	}

	public ESYAPasswordRecipientInfo (
		Asn1Integer version_,
		AlgorithmIdentifier keyDerivationAlgorithm_,
		AlgorithmIdentifier keyEncryptionAlgorithm_,
		Asn1OctetString encryptedKey_,
		DigestInfo keyHash_)
	{
		version = version_;
		keyDerivationAlgorithm = keyDerivationAlgorithm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = encryptedKey_;
		keyHash = keyHash_;
	}

	/**
	 * Leaves keyDerivationAlgorithm null, which gives an encoding without the [0] element.
	 */
	public ESYAPasswordRecipientInfo (
		Asn1Integer version_,
		AlgorithmIdentifier keyEncryptionAlgorithm_,
		Asn1OctetString encryptedKey_,
		DigestInfo keyHash_)
	{
		version = version_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = encryptedKey_;
		keyHash = keyHash_;
	}

	/**
	 * Wraps the primitive version and the raw key bytes in their ASN.1 types; for example, version
	 * 0 becomes an Asn1Integer holding 0.
	 */
	public ESYAPasswordRecipientInfo (
		long version_,
		AlgorithmIdentifier keyDerivationAlgorithm_,
		AlgorithmIdentifier keyEncryptionAlgorithm_,
		byte[] encryptedKey_,
		DigestInfo keyHash_)
	{
		version = new Asn1Integer(version_);
		keyDerivationAlgorithm = keyDerivationAlgorithm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = new Asn1OctetString(encryptedKey_);
		keyHash = keyHash_;
	}

	public ESYAPasswordRecipientInfo (
		long version_,
		AlgorithmIdentifier keyEncryptionAlgorithm_,
		byte[] encryptedKey_,
		DigestInfo keyHash_)
	{
		version = new Asn1Integer(version_);
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = new Asn1OctetString(encryptedKey_);
		keyHash = keyHash_;
	}

	public void init ()
	{
		// decode calls this first, so a reused instance keeps no values from an earlier decode.
		version = null;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
		keyHash = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _buf,
		boolean explicit,
		int implicitLength) throws Asn1Exception, IOException
	{
		int vlen;
		boolean skipChecks = _esyaValues.skipChecks;

		// With explicit tagging, the outer SEQUENCE tag and length are read here; otherwise the
		// caller has already consumed the tag and passes the content length.
		if (explicit) {
			vlen = matchTag(_buf, Asn1Tag.SEQUENCE);
		} else {
			vlen = implicitLength;
		}

		init ();

		// The context counts down the vlen content bytes, so element matching stops once the
		// sequence content is used up; implicitLength_3 is reused to receive each matched
		// element's length.
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext(_buf, vlen);
		IntHolder implicitLength_3 = new IntHolder();

		// Universal primitive tag 2 (INTEGER) must come first; if it is absent, a missing-element
		// exception is raised.
		if (_context.matchElemTag((short)0,
			(short)0, 2, implicitLength_3, false)) {
			version = new Asn1Integer();
			version.decode (_buf, true, implicitLength_3.value);
			if (skipChecks) {
				BaseASNWrapper.counter++;
				throw new Asn1MissingRequiredException(_buf, fieldNames[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[3]);
		}

		// Context-specific constructed tag [0] marks the optional derivation algorithm; on no
		// match the field stays null and decoding moves on.
		if (_context.matchElemTag((short)128,
			(short)32, 0, implicitLength_3, true)) {
			// The byte count before and after the inner decode gives how many bytes the
			// AlgorithmIdentifier took; for example, a [0] of length 14 passes when the inner
			// element uses 14 bytes, while 12 raises an invalid-length error.
			int bytesDecodedSave = _buf.getByteCount();
			keyDerivationAlgorithm = new AlgorithmIdentifier();
			keyDerivationAlgorithm.decode (_buf, true, implicitLength_3.value);

			// an indefinite length (-9999) is accepted as is
			int _matchedLen = _buf.getByteCount() - bytesDecodedSave;
			if (!(_matchedLen == implicitLength_3.value) &&
				implicitLength_3.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Universal constructed tag 16 (SEQUENCE); because the [0] wrapper sets the derivation
		// algorithm apart, a bare SEQUENCE here is taken as the key-encryption algorithm.
		if (_context.matchElemTag((short)0,
			(short)32, 16, implicitLength_3, false)) {
			keyEncryptionAlgorithm = new AlgorithmIdentifier();
			keyEncryptionAlgorithm.decode (_buf, true, implicitLength_3.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		}

		// Universal primitive tag 4 (OCTET STRING).
		if (_context.matchElemTag((short)0,
			(short)0, 4, implicitLength_3, false)) {
			encryptedKey = new Asn1OctetString();
			encryptedKey.decode (_buf, true, implicitLength_3.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		}

		// keyHash is also a universal SEQUENCE, so only its position after the octet string tells
		// it apart from the algorithm identifier.
		if (_context.matchElemTag((short)0,
			(short)32, 16, implicitLength_3, false)) {
			keyHash = new DigestInfo();
			keyHash.decode (_buf, true, implicitLength_3.value);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(_buf, fieldNames[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[2]);
		}

		// Once all content bytes are consumed, decoding ends normally.
		if (_context.expired()) {
			return;
		}

		// The leftover tag is only peeked, not read: if it matches any earlier element's tag, an
		// element is out of order and a sequence-order error is raised; any other tag is left in
		// the buffer.
		Asn1Tag next_tag = _buf.peekTag();

		if ((next_tag.equals((short)0,
			(short)0, 2) ||
			next_tag.equals((short)128,
			(short)32, 0) ||
			next_tag.equals((short)0,
			(short)32, 16) ||
			next_tag.equals((short)0,
			(short)0, 4))) {
			throw new Asn1SeqOrderException();
		}

		return;

	} // decode

	@Override
	public int encode (Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception
	{
		int _bytes = 0;
		boolean skipChecks = _esyaValues.skipChecks;

		// A null required field raises a missing-element exception, possibly after later elements
		// have already been written into the buffer.
		if (keyHash != null) {
			_bytes += keyHash.encode (_buf, true);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(fieldNames[7]);
			}
		} else {
			throw new Asn1MissingRequiredException(fieldNames[7]);
		}

		if (encryptedKey != null) {
			_bytes += encryptedKey.encode (_buf, true);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(fieldNames[6]);
			}
		} else {
			throw new Asn1MissingRequiredException(fieldNames[6]);
		}

		if (keyEncryptionAlgorithm != null) {
			_bytes += keyEncryptionAlgorithm.encode (_buf, true);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(fieldNames[5]);
			}
		} else {
			throw new Asn1MissingRequiredException(fieldNames[5]);
		}

		if (keyDerivationAlgorithm != null) {
			// The inner encoding carries its own SEQUENCE header and is then wrapped in a
			// constructed [0] header sized to it; for example, 14 inner bytes get a two-byte
			// header, adding 16 to the total.
			int _bytes2 = keyDerivationAlgorithm.encode (_buf, true);
			_bytes2 += _buf.encodeTagAndLength(
				(short)128, (short)32, 0, _bytes2);
			_bytes += _bytes2;
		}

		if (version != null) {
			_bytes += version.encode (_buf, true);
			if (skipChecks) {
				throw new Asn1MissingRequiredException(fieldNames[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(fieldNames[4]);
		}

		if (explicit) {
			// _bytes now counts all content bytes and becomes the SEQUENCE length; when explicit
			// is false, the caller writes its own tag.
			_bytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}

		return _bytes;

	} // encode

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// The heading is printed at the given level and each non-null field one level deeper, so
		// an unset optional field prints nothing.
		indent(_out, _level);
		_out.println(_varName + fieldNames[9]);
		if (version != null) {
			version.print(_out, fieldNames[8], _level + 1);
		}

		if (keyDerivationAlgorithm != null) {
			keyDerivationAlgorithm.print(_out, fieldNames[10], _level + 1);
		}

		if (keyEncryptionAlgorithm != null) {
			keyEncryptionAlgorithm.print(_out, fieldNames[11], _level + 1);
		}

		if (encryptedKey != null) {
			encryptedKey.print(_out, fieldNames[12], _level + 1);
		}

		if (keyHash != null) {
			keyHash.print(_out, fieldNames[13], _level + 1);
		}

		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Labels chosen by fixed index in print and in the exception messages.
	 */
	private static final String[] fieldNames;
	// Unmasks the element names used in print and error messages.
	static {
		// Fills the 14 labels in order: each pass XORs the characters of temp cyclically against
		// the five-byte mask, interns the result and stores it at index i. It then resets temp and
		// advances state so the next pass fills the next index. The default case handles state 0,
		// and state 13 stores the last label and leaves the loop.
		String[] name = new String[14];
		StringBuilder temp = new StringBuilder();
		byte[] xor = {71, 61, 117, 106, 92};
		int i = 0, state = 0;
		loop:
		while (true) {
			char[] chars = temp.toString().toCharArray();
			int x = 0;
			while (x < chars.length) {
				chars[x] = (char) (chars[x] ^ xor[x % xor.length]);
				x++;
			}
			String s = new String(chars).intern();
			switch (state) {
				case 1:
					name[i] = s;
					temp = new StringBuilder(); i = 2; state = 2;
					break;
				case 2:
					name[i] = s;
					temp = new StringBuilder(); i = 3; state = 3;
					break;
				case 3:
					name[i] = s;
					temp = new StringBuilder(); i = 4; state = 4;
					break;
				case 4:
					name[i] = s;
					temp = new StringBuilder(); i = 5; state = 5;
					break;
				case 5:
					name[i] = s;
					temp = new StringBuilder(); i = 6; state = 6;
					break;
				case 6:
					name[i] = s;
					temp = new StringBuilder(); i = 7; state = 7;
					break;
				case 7:
					name[i] = s;
					temp = new StringBuilder(); i = 8; state = 8;
					break;
				case 8:
					name[i] = s;
					temp = new StringBuilder(); i = 9; state = 9;
					break;
				case 9:
					name[i] = s;
					temp = new StringBuilder(); i = 10; state = 10;
					break;
				case 10:
					name[i] = s;
					temp = new StringBuilder(); i = 11; state = 11;
					break;
				case 11:
					name[i] = s;
					temp = new StringBuilder(); i = 12; state = 12;
					break;
				case 12:
					name[i] = s;
					temp = new StringBuilder(); i = 13; state = 13;
					break;
				case 13:
					name[i] = s;
					break loop;
				default:
					name[i] = s;
					temp = new StringBuilder(); i = 1; state = 1;
					break;
			}
		}
		fieldNames = name;
		setKey(ESYAValues.KeyMaterial);
	}
}
