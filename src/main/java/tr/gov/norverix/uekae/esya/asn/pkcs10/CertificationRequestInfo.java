/*
 * Models a PKCS#10 certification request info SEQUENCE (version, subject name, subject public key
 * info and a [0] attributes set) and converts it to and from BER using the ASN.1 runtime. decode
 * reads the elements front to back through a decode context, while encode writes them last to
 * first into the encode buffer. print dumps whichever fields are set. Error messages and print
 * labels come from a string table built once in the static initializer. Both decode and encode
 * read Attributes.flag once at entry and check that single value between steps.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public Asn1Integer version;

	public Name subject;

	public SubjectPublicKeyInfo subjectPKInfo;

	public Attributes attributes;

	/**
	 * Indexed by fixed positions: 0 to 3 name missing fields in encode, 4 to 8 are print labels,
	 * and 9 to 12 name missing fields in decode.
	 */
	private static final String[] _decodedStrings;

	static
	{
		String[] _encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] _strings = new String[13];

		// Each character is XORed with a key byte chosen by its index modulo 5, so index 7 uses
		// the same byte as index 2. The result is interned.
		for (int _state = 0; _state < _encoded.length; _state++)
		{
			// Decode the string with a repeating five-byte XOR key
			char[] _work = _encoded[_state].toCharArray();
			int _len     = _work.length,
			    _i       = 0;
			while (_i < _len)
			{
				char _c      = _work[_i];
				int _keyIdx  = _i % 5;
				int _keyByte = 0;
				switch (_keyIdx)
				{
					case 0:
						_keyByte = 0x59;
						break;
					case 1:
						_keyByte = 0x0c;
						break;
					case 2:
						_keyByte = 0x4a;
						break;
					case 3:
						_keyByte = 0x2b;
						break;
					default:
						_keyByte = 0x06;
						break;
				}
				_work[_i] = (char) (_c ^ _keyByte);
				_i++;
			}
			_strings[_state] = new String (_work).intern();
		}

		_decodedStrings = _strings;
		setKey (KeyHolder.key);
	}


	/**
	 * Leaves every field null, so the fields must be set, by decode or by the caller, before
	 * encode will succeed.
	 */
	public CertificationRequestInfo ()
	{
		init ();
	}


	public CertificationRequestInfo (Asn1Integer version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_,
	                                 Attributes attributes_)
	{
		version = version_;

		subject = subject_;

		subjectPKInfo = subjectPKInfo_;

		attributes = attributes_;
	}


	/**
	 * Same as the constructor above, but wraps the long in a new Asn1Integer.
	 */
	public CertificationRequestInfo (long version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_,
	                                 Attributes attributes_)
	{
		version = new Asn1Integer (version_);

		subject = subject_;

		subjectPKInfo = subjectPKInfo_;

		attributes = attributes_;
	}


	/**
	 * decode calls this first, so a reused instance keeps no fields from an earlier decode.
	 */
	public void init ()
	{
		version = null;

		subject = null;

		subjectPKInfo = null;

		attributes = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _buf,
	                    boolean _explicit,
	                    int _tlvByteCount)
	  throws Asn1Exception, 
	  IOException
	{
		// Read once, so every check in this call sees the same value even if the static field
		// changes meanwhile.
		boolean flag = Attributes.flag;

		int _realAccumByteCount = 0;
		int _decodedByteCount   = 0;

		// When explicit, the outer SEQUENCE tag is consumed here and _tlvByteCount becomes its
		// content length. Implicit callers pass that length in directly.
		if (_explicit)
		{
			_tlvByteCount = matchTag (_buf, Asn1Tag.SEQUENCE);
		}

		init ();

		// Bounds element matching to _tlvByteCount bytes, which is what lets expired() later tell
		// whether content remains.
		Asn1BerDecodeContext _context =
		new Asn1BerDecodeContext (_buf, _tlvByteCount);
		IntHolder _lenHolder = new IntHolder();

		// Decode the required elements
		if (!_context.matchElemTag ((short)0, (short)0, 2, _lenHolder, false))
		{
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[10]);
		}

		// The match was made with advance set to false, so the tag is still unread and version
		// decodes explicitly, reading its own INTEGER tag.
		version = new Asn1Integer();
		version.decode (_buf, true, _lenHolder.value);

		if (flag)
		{
			BaseASNWrapper.counter++;
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[10]);
		}

		// Universal constructed tag 16 is SEQUENCE. The helper decodes the subject, and its false
		// result is reported as this same missing-element error.
		if (!_context.matchElemTag ((short)0, (short)32, 16, _lenHolder, false) || !decodeSubject (_buf, _lenHolder, flag))
		{
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[11]);
		}

		if (!_context.matchElemTag ((short)0, (short)32, 16, _lenHolder, false) || !decodeSubjectPKInfo (_buf, _lenHolder, flag))
		{
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[12]);
		}

		// Context-specific constructed tag 0 with advance true consumes the [0] tag and length, so
		// Attributes decodes implicitly using the matched length.
		if (_context.matchElemTag ((short)128, (short)32, 0, _lenHolder, true))
		{
			_realAccumByteCount = _buf.getByteCount();

			attributes = new Attributes();
			attributes.decode (_buf, false, _lenHolder.value);

			// Apply any length corrections for an implicit length value (-9999 means indefinite)
			_decodedByteCount = _buf.getByteCount() - _realAccumByteCount;
			if (_decodedByteCount != _lenHolder.value && _lenHolder.value != -9999)
			{
				throw new Asn1InvalidLengthException();
			}
		}
		else
		{
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[9]);
		}

		if (flag)
		{
			throw new Asn1MissingRequiredException
			(_buf, _decodedStrings[9]);
		}

		// Leftover content is only rejected when its next tag repeats one of the three element
		// tags. Other tags are left unread.
		if (!_context.expired())
		{
			// A further element carrying a known tag is out of order
			Asn1Tag _msgTag = _buf.peekTag();

			if (_msgTag.equals ((short)0, (short)0, 2) ||
				_msgTag.equals ((short)0, (short)32, 16) ||
				_msgTag.equals ((short)128, (short)32, 0))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	// Decodes the subject; returns false when the element is to be reported as missing
	private boolean decodeSubject (Asn1BerDecodeBuffer _buf, IntHolder _lenHolder, boolean flag)
	  throws Asn1Exception, IOException
	{
		// Always decodes, and the return value depends only on flag.
		subject = new Name();
		subject.decode (_buf, true, _lenHolder.value);
		return !flag;
	}

	// Decodes the public key info; returns false when the element is to be reported as missing
	private boolean decodeSubjectPKInfo (Asn1BerDecodeBuffer _buf, IntHolder _lenHolder, boolean flag)
	  throws Asn1Exception, IOException
	{
		subjectPKInfo = new SubjectPublicKeyInfo();
		subjectPKInfo.decode (_buf, true, _lenHolder.value);
		return !flag;
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _buf,
	                   boolean _explicit)
	  throws Asn1Exception 
	{
		// The encode buffer grows from back to front, so the elements are written in reverse order
		// to end up as version, subject, subjectPKInfo, attributes.
		boolean flag = Attributes.flag;

		int _totalLength = 0;
		int _currentLength;

		// Encode the required elements, last one first
		if (attributes != null)
		{
			_currentLength = attributes.encode (_buf, false);
			_totalLength += _currentLength;
			// Wraps the implicitly encoded attributes in a [0] constructed header. The returned
			// header size is added so _totalLength covers the whole element.
			_totalLength += _buf.encodeTagAndLength 
				((short)0x80, (short)0x20, (int)0, _currentLength);
		}
		else
		{
			throw new Asn1MissingRequiredException (_decodedStrings[1]);
		}

		if (flag)
		{
			throw new Asn1MissingRequiredException (_decodedStrings[1]);
		}

		if (subjectPKInfo != null)
		{
			_currentLength = subjectPKInfo.encode (_buf, true);
			_totalLength += _currentLength;
		}
		else
		{
			throw new Asn1MissingRequiredException (_decodedStrings[2]);
		}

		if (flag)
		{
			throw new Asn1MissingRequiredException (_decodedStrings[2]);
		}

		if (subject != null)
		{
			_currentLength = subject.encode (_buf, true);
			_totalLength += _currentLength;
		}
		else
		{
			throw new Asn1MissingRequiredException (_decodedStrings[3]);
		}

		if (flag)
		{
			throw new Asn1MissingRequiredException (_decodedStrings[3]);
		}

		if (version != null)
		{
			_currentLength = version.encode (_buf, true);
			_totalLength += _currentLength;
		}
		else
		{
			throw new Asn1MissingRequiredException (_decodedStrings[0]);
		}

		if (flag)
		{
			throw new Asn1MissingRequiredException (_decodedStrings[0]);
		}

		if (_explicit)
		{
			// Adds the outer SEQUENCE header. For example, 300 content bytes need a 4-byte header
			// (a tag byte, 0x82 and two length bytes), so this returns 304.
			_totalLength +=
			_buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLength);
		}

		return _totalLength;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		// Prints a header line at the current level, each non-null field one level deeper, then an
		// empty line back at the current level.
		indent (_out, _level);
		_out.println (_varName + _decodedStrings[6]);

		// Print data for elements that are set
		if (version != null)
		{
			version.print (_out, _decodedStrings[8], _level + 1);
		}
		
		if (subject != null)
		{
			subject.print (_out, _decodedStrings[7], _level + 1);
		}
		
		if (subjectPKInfo != null)
		{
			subjectPKInfo.print (_out, _decodedStrings[4], _level + 1);
		}
		
		if (attributes != null)
		{
			attributes.print (_out, _decodedStrings[5], _level + 1);
		}

		indent (_out, _level);
		_out.println ("");
	}
}
