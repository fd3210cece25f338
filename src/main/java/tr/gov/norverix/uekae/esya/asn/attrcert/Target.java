/*
 * Models an ASN.1 CHOICE with three alternatives: targetName and targetGroup each carry a
 * GeneralName, and targetCert carries a TargetCert. The alternatives use the context-specific
 * constructed tags [0], [1] and [2]. decode reads one tag and length, tests the alternatives in
 * turn, decodes the matching one as implicit content and records it through setElement. encode
 * writes the chosen element's content and then its tag. The static block fills elementNames, which
 * getElemName and print read, and then calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Indexed by getElemName and print: 1 for targetName, 2 for targetGroup, 0 for targetCert, 3
	 * when no alternative is set, and 4 as the suffix of print's header line.
	 */
	private static final String[] elementNames;

	/**
	 * These ids are stored in choiceID; any other value, including an unset choice, makes encode
	 * throw.
	 */
	public static final  byte _TARGETNAME = 0x1;
	public static final  byte _TARGETGROUP = 0x2;
	public static final  byte _TARGETCERT = 0x3;

	static {
		String[] encoded = { "", "", "", "", "" };
		String[] names = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int j = 0;
			// each character is XORed with a key that repeats every five positions
			while (j < chars.length) {
				int mixer;
				switch (j % 5) {
					case 0: mixer = 34; break;
					case 1: mixer = 51; break;
					case 2: mixer = 48; break;
					case 3: mixer = 14; break;
					default: mixer = 4; break;
				}
				chars[j] ^= mixer;
				j++;
			}
			names[n] = new String(chars).intern();
		}
		elementNames = names;
		setKey(RuntimeKey.key);
	}

	public  Target() {
		super();
	}
	/**
	 * encode casts getElement() by this id, so the element must be a GeneralName for ids 1 and 2
	 * and a TargetCert for id 3.
	 */
	public  Target(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}
	public String getElemName() {
		switch (choiceID) {
		case _TARGETNAME:
			return elementNames[1];
		case _TARGETGROUP:
			return elementNames[2];
		case _TARGETCERT:
			return elementNames[0];
		}
		return elementNames[3];
	}
	public void set_targetName(GeneralName value) {
		setElement(_TARGETNAME, value);
	}
	public void set_targetGroup(GeneralName value) {
		setElement(_TARGETGROUP, value);
	}
	public void set_targetCert(TargetCert value) {
		setElement(_TARGETCERT, value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int lenDecoded) throws Asn1Exception, java.io.IOException {
		Asn1Tag _tag = new Asn1Tag();
		int _len = 0;

		boolean _match = false;
		_b.mark(8);
		_len = _b.decodeTagAndLength(_tag);
		// Taken after the tag and length are read, so the later subtraction counts only content
		// bytes.
		int _lenDecoded = _b.getByteCount();
		
		// Each block sets _match, then breaks out with it still true only when the tag matches and
		// IssuerSerial.flowFlag is zero. Otherwise it reaches the reset to false, and the next
		// block tests the same tag.
		if (_match == false) { // if not already matched
			check0 : {
				_match = true;
				// Class 0x80 (context-specific) with 0x20 (constructed), number 0. The tag is
				// already consumed, so the value decodes with explicit false over _len content
				// bytes.
				if(_tag.equals((short)0x80, (short)0x20, 0)) {
					GeneralName value = new GeneralName();
					value.decode(_b, false, _len);
					setElement(_TARGETNAME, value);
					if (IssuerSerial.flowFlag == 0)
						break check0;
				}
				_match = false;
			}
		}
			
		if (_match == false) { // if not already matched
			check1 : {
				_match = true;
				if(_tag.equals((short)0x80, (short)0x20, 1)) {
					GeneralName value = new GeneralName();
					value.decode(_b, false, _len);
					setElement(_TARGETGROUP, value);
					if (IssuerSerial.flowFlag == 0)
						break check1;
				}
				_match = false;
			}
		}
		
		if (_match == false) { // if not already matched
			check2 : {
				_match = true;
				if(_tag.equals((short)0x80, (short)0x20, 2)) {
					TargetCert value = new TargetCert();
					value.decode(_b, false, _len);
					setElement(_TARGETCERT, value);
					if (IssuerSerial.flowFlag == 0)
						break check2;
				}
				_match = false;
			}
		}
		if (_match == false) {
			// No alternative claimed the tag, so the exception reports both the buffer and the
			// tag.
			throw new Asn1InvalidChoiceOptionException(_b, _tag);
		}
		
		_lenDecoded = _b.getByteCount() - _lenDecoded;
		// Example: _len 12 and 12 bytes consumed passes, while 10 consumed throws. The check is
		// skipped when _len is -9999.
		if ((_len != -9999) && (_len != _lenDecoded)) {
			throw new Asn1InvalidLengthException();
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		int _codeLen = 0;
		int _len;

// choice case
		switch (choiceID) {
		case _TARGETNAME:
			_len = ((GeneralName)getElement()).encode(_b, false);
			_codeLen += _len + _b.encodeTagAndLength((short)0x80, (short)0x20, 0, _len);
		if (IssuerSerial.flowFlag == 0)
			break;
		case _TARGETGROUP:
			_len = ((GeneralName)getElement()).encode(_b, false);
			_codeLen += _len + _b.encodeTagAndLength((short)0x80, (short)0x20, 1, _len);
		if (IssuerSerial.flowFlag == 0)
			break;
		case _TARGETCERT:
			_len = ((TargetCert)getElement()).encode(_b, false);
			_codeLen += _len + _b.encodeTagAndLength((short)0x80, (short)0x20, 2, _len);
		if (IssuerSerial.flowFlag == 0)
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return _codeLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the header line, then the element one level deeper under its alternative's
			// name. The catch only rethrows.
			_out.println(_varName + elementNames[4]);
			if (element!=null) element.print(_out, getElemName(),(_level + 1));
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

}
