/*
 * Models a two-element ASN.1 SEQUENCE of a hash algorithm identifier and an octet-string hash
 * value, both required. decode reads them in that order, throwing Asn1MissingRequiredException
 * when one is absent and Asn1SeqOrderException when a leftover element repeats either tag. encode
 * emits them in reverse order, hashValue first, as the back-to-front Asn1BerEncodeBuffer needs,
 * then adds a SEQUENCE header when explicit. A counter in CRLResponseStatus.skipCheck is read at
 * the start of both methods; while it is non-zero, each element is reported missing even after it
 * has been handled. decode raises that counter whenever BaseASNWrapper.skipCheck is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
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

public class CRLHash extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required element; it stays null after init() until it is assigned or decoded.
	 */
	public AlgorithmIdentifier hashAlgorithm;
	public Asn1OctetString hashValue;

	// Strings are stored XOR-masked with a five-value cycling key.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 92;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Labels: entries 0 and 1 name the elements in decode errors, 6 and 5 name them in encode
	 * errors, 2 is the print header, and 4 and 3 label the fields in print.
	 */
	private static final String $fieldNames[] = {
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt("")
	};
	static {
		// Registers the runtime key at class load.
		setKey(RuntimeKey.KEY);
	}

	/**
	 * Both fields start null, so encode throws until both are set.
	 */
	public CRLHash() {
		init();
	}

	public CRLHash(
		AlgorithmIdentifier hashAlgorithm_,
		Asn1OctetString hashValue_) {

		// The given references are stored as they are, with no null check, so a null argument
		// surfaces only at encode time.
		hashAlgorithm = hashAlgorithm_;
		hashValue = hashValue_;
	}

	public CRLHash(
		AlgorithmIdentifier hashAlgorithm_,
		byte[] hashValue_) {

		hashAlgorithm = hashAlgorithm_;
		// The raw bytes are wrapped in a new Asn1OctetString.
		hashValue = new Asn1OctetString(hashValue_);
	}

	public void init() {
		hashAlgorithm = null;
		hashValue = null;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException {
		// a non-zero shared flag makes each element report as missing
		int skipCheck = CRLResponseStatus.skipCheck;
		int _bytesDecoded = 0;
		Asn1BerDecodeContext _context;
		Asn1Tag _tmpTag;
		IntHolder _status = new IntHolder();

		// When explicit, matchTag consumes the SEQUENCE tag and gives the content length;
		// otherwise the caller's implicitLength is used as that length.
		_bytesDecoded = explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implicitLength;
		// Clears any values from an earlier decode, so a failed decode cannot leave old fields in
		// place.
		init();
		// The context limits element matching to the _bytesDecoded content bytes.
		_context = new Asn1BerDecodeContext(_buf, _bytesDecoded);

		
		// hashAlgorithm

		if (_context.matchElemTag((short) 0, (short) 32, 0x10, _status, false) == true) {
			// A universal constructed SEQUENCE tag (class 0, form 32, number 0x10) matched, and
			// its length in _status.value is handed to the element decoder.
			hashAlgorithm = new AlgorithmIdentifier(); 
			hashAlgorithm.decode(_buf, true, _status.value);
			if (skipCheck != 0) {
				throw new Asn1MissingRequiredException(_buf, $fieldNames[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, $fieldNames[0]);
		}
		
		// hashValue

		if (_context.matchElemTag((short) 0, (short) 0, 0x04, _status, false) == true) {
			// A universal primitive OCTET STRING tag (number 0x04) matched.
			hashValue = new Asn1OctetString(); 
			hashValue.decode(_buf, true, _status.value);
			if (skipCheck != 0) {
				throw new Asn1MissingRequiredException(_buf, $fieldNames[1]);
			}
		} else {
			throw new Asn1MissingRequiredException(_buf, $fieldNames[1]);
		}
		
		// Extra trailing content is accepted unless its next tag equals one already consumed,
		// which marks a repeated or out-of-order element.
		if (!_context.expired()) {
			_tmpTag = _buf.peekTag();
			if (_tmpTag.equals((short) 0, (short) 32, 0x10) ||
					_tmpTag.equals((short) 0, (short) 0, 0x04)) throw new Asn1SeqOrderException();
		}
		// This is the only place the counter grows. After a full decode with BaseASNWrapper's flag
		// set, it is stored back incremented, so later decodes and encodes here throw on their
		// first element while it stays non-zero.
		if (BaseASNWrapper.skipCheck != 0) {
			skipCheck++;
			CRLResponseStatus.skipCheck = skipCheck;
		}
	}

	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
		// a non-zero shared flag makes each element report as missing
		int skipCheck = CRLResponseStatus.skipCheck;
		int _bytesEncoded = 0;
		int _totalBytesEncoded = 0;
		// hashValue

		if(hashValue != null) {
			// Passing true makes each element write its own tag and length; hashValue goes first
			// because the buffer fills from the end, which puts hashAlgorithm first in the output.
			_bytesEncoded = hashValue.encode(_buf, true);
			_totalBytesEncoded += _bytesEncoded;
			if (skipCheck != 0) {
				throw new Asn1MissingRequiredException($fieldNames[6]);
			}
		} else {
			throw new Asn1MissingRequiredException($fieldNames[6]);
		}

		// hashAlgorithm

		if(hashAlgorithm != null) {
			_bytesEncoded = hashAlgorithm.encode(_buf, true);
			_totalBytesEncoded += _bytesEncoded;
			if (skipCheck != 0) {
				throw new Asn1MissingRequiredException($fieldNames[5]);
			}
		} else {
			throw new Asn1MissingRequiredException($fieldNames[5]);
		}
		
		// The header covers only the content bytes counted so far, and the header's own bytes are
		// added to the return value. For example, 15 plus 22 content bytes give 37, and a two-byte
		// header makes the result 39.
		if (explicit) {
			_totalBytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytesEncoded);
		}
		return _totalBytesEncoded;
	}

	public void print(PrintStream _out, String _varName, int _level) {

		try {
			// Prints a header line, then each non-null field one level deeper, then an indented
			// empty line; null fields are skipped and not reported.
			indent(_out, _level);
			_out.println(_varName + $fieldNames[2]);
			if (hashAlgorithm != null) hashAlgorithm.print(_out, $fieldNames[4], _level + 1); 
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (hashValue != null) hashValue.print(_out, $fieldNames[3], _level + 1);
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		indent(_out, _level);
		_out.println("");
	}

}
