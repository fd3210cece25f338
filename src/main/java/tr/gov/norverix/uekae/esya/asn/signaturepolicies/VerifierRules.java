/*
 * Encodes, decodes and prints a BER SEQUENCE holding a required CMSAttrs member followed by an
 * optional SignPolExtensions member. Both members use the universal SEQUENCE tag, so decoding
 * tells them apart only by position: the first SEQUENCE found is the attributes and a second one
 * is the extensions. A missing first member raises a missing-required error, and a third SEQUENCE
 * is rejected as out of order. Encoding writes the extensions before the attributes to suit the
 * back-to-front buffer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class VerifierRules extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws when it is null.
	 */
	public CMSAttrs mandatedUnsignedAttr;
	public SignPolExtensions signPolExtensions;


	public VerifierRules() {
		init();
	}

	public VerifierRules(
		CMSAttrs mandatedUnsignedAttr_, SignPolExtensions signPolExtensions_) {

		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		signPolExtensions = signPolExtensions_;
	}

	/**
	 * signPolExtensions stays at Java's default null, so the extensions are left out when
	 * encoding.
	 */
	public VerifierRules(
		CMSAttrs mandatedUnsignedAttr_) {

		mandatedUnsignedAttr = mandatedUnsignedAttr_;
	}

	public void init() {
		mandatedUnsignedAttr = null;
		signPolExtensions = null;
	}

	/**
	 * _explicit and _implicitLen work as in the other generated types: either the outer SEQUENCE
	 * tag is read here or its content length is given.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException  {
		int  _seqLen;
	
		try {
			if (_explicit) {
				_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} else {
				_seqLen = _implicitLen;
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		init();

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _implTag = new IntHolder();
	
		try {
			// Tag class 0 with tag number 16 and the constructed form is a plain SEQUENCE, so
			// whichever SEQUENCE comes first is taken as mandatedUnsignedAttr.
			if (_context.matchElemTag((short)0, (short)32, 16, _implTag, false)) {
				mandatedUnsignedAttr = new CMSAttrs();
				mandatedUnsignedAttr.decode(_b, true, _implTag.value);
				if (SignPolExtensions.fallback) {
					throw new Asn1MissingRequiredException(_b, labels[0]);
				}
			}
			else {
				// An empty or differently tagged body fails here before the optional member is
				// looked at.
				throw new Asn1MissingRequiredException(_b, labels[0]);
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		try {
			// The same SEQUENCE tag is matched again; only position makes this the extensions
			// member.
			if (_context.matchElemTag((short)0, (short)32, 16, _implTag, false)) {
				signPolExtensions = new SignPolExtensions();
				signPolExtensions.decode(_b, true, _implTag.value);
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		// Any further SEQUENCE left inside the length cannot belong to a field, so it raises a
		// sequence order error.
		if (!_context.expired()) {
			Asn1Tag  _peekedTag;
			_peekedTag = _b.peekTag();
			try {
				if (_peekedTag.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
			    throw e;
			}
		}
	}

	/**
	 * Returns the bytes written, with the outer SEQUENCE header counted only when _explicit is
	 * true.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		int  _totalLen = 0;
	
		// The optional extensions go first because the buffer builds output from the end, leaving
		// them after the attributes in the final bytes.
		if (signPolExtensions != null) {
			_totalLen += signPolExtensions.encode(_b, true);
		}
		if (mandatedUnsignedAttr != null) {
			_totalLen += mandatedUnsignedAttr.encode(_b, true);
			if (SignPolExtensions.fallback) {
				throw new Asn1MissingRequiredException(labels[4]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[4]);
		}
		// The header is added after both members so its length covers their summed size.
		if (_explicit) {
			_totalLen = _totalLen + _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	private static final String labels[];

	static {
		labels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")
		};
		setKey(RuntimeKey.KEY);
	}

	// Reverses the XOR obfuscation of the stored label strings
	private static String decodeLabel(String s) {
		// Applies a five-value XOR cycle by character position and interns the result.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Prints the header at _level, then each non-null member one level deeper, then a closing
	 * indented line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		this.indent(_out, _level);
		_out.println(_varName + labels[1]);

       try {
         if (mandatedUnsignedAttr != null) {
             mandatedUnsignedAttr.print(_out, labels[2], _level + 1);
         }
       } catch (Asn1MissingRequiredException e) {
           throw e;
       }

       try {
           if (signPolExtensions != null) {
             signPolExtensions.print(_out, labels[3], _level + 1);
           }
         } catch (Asn1MissingRequiredException e) {
             throw e;
           }	
		this.indent(_out, _level);
		_out.println("");
	}

}
