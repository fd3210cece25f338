/*
 * Reads and writes a BER SEQUENCE that holds a required INTEGER version followed by a required SET
 * OF certificates, handing each element to CscaMasterListVersion and _SetOfCertificate. decode
 * walks the elements in order through an Asn1BerDecodeContext. encode writes certList before
 * version and then adds the SEQUENCE header when explicit is true. Both methods report each
 * element to the buffer context's event dispatcher with a start call before it and an end call
 * after it. A fifteen-entry labels table built by the static initializer supplies the names for
 * those events, for missing-element exceptions and for print.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

public class CscaMasterList extends Asn1Type {

	private static final long serialVersionUID = 55;

	public CscaMasterListVersion    version;
	public _SetOfCertificate        certList;
	
	
	/**
	 * Holds 15 entries: decode uses indices 0 to 5, print uses 6 to 8, and encode uses 9 to 14.
	 */
	private static final String[] labels;
	
	// Decodes the XOR-masked label strings one after another.
	static {
		String[] fields = new String[15];
		int i = 0;
		String obfuscated = "";
		// The default branch stores index 0 and moves to state 0. States 0 to 12 each store at i
		// and advance both counters, and state 13 stores index 14, publishes the array and leaves
		// the loop.
		int state = -1;
		while (true) {
			int nextState = state;
			char[] chars = obfuscated.toCharArray();
			int len = chars.length;
			int xor = 0;
			boolean cond = true;
			int j = len;
			while (true) {
				if (!cond) {
					char[] text = chars;
					int key = xor;
					do {
						char c = text[key];
						char decodedChar;
						switch (xor % 5) {
							case 0:
								decodedChar = 82;
								break;
							case 1:
								decodedChar = 1;
								break;
							case 2:
								decodedChar = 18;
								break;
							case 3:
								decodedChar = 104;
								break;
							default:
								decodedChar = 30;
						}
						text[key] = (char) (c ^ decodedChar);
						xor++;
						key = j;
					} while (j == 0);
					cond = true;
				}
				if (len <= xor) break;
				cond = false;
			}
			String deobfuscated = new String(chars).intern();
			switch (nextState) {
				case 0:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 1;
					i = 2;
					continue;
				case 1:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 2;
					i = 3;
					continue;
				case 2:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 3;
					i = 4;
					continue;
				case 3:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 4;
					i = 5;
					continue;
				case 4:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 5;
					i = 6;
					continue;
				case 5:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 6;
					i = 7;
					continue;
				case 6:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 7;
					i = 8;
					continue;
				case 7:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 8;
					i = 9;
					continue;
				case 8:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 9;
					i = 10;
					continue;
				case 9:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 10;
					i = 11;
					continue;
				case 10:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 11;
					i = 12;
					continue;
				case 11:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 12;
					i = 13;
					continue;
				case 12:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 13;
					i = 14;
					continue;
				case 13:
					fields[i] = deobfuscated;
					labels = fields;
					setKey(SetKeyConstants.KEY);
					break;
				default:
					fields[i] = deobfuscated;
					obfuscated = "";
					state = 0;
					i = 1;
					continue;
			}
			break;
		}
	}

	/**
	 * Leaves both fields null, and encode throws Asn1MissingRequiredException until both are set.
	 */
	public CscaMasterList() {
		init();
	}

	public CscaMasterList(CscaMasterListVersion version, _SetOfCertificate certList) {
		this.version = version;
		this.certList = certList;
	}

	/**
	 * Wraps a plain number, such as CscaMasterListVersion.v1, in a new version object.
	 */
	public CscaMasterList(long version, _SetOfCertificate certList) {
		this.version = new CscaMasterListVersion(version);
		this.certList = certList;
	}

	public void init() {
		version = null;
		certList = null;
	}

	/**
	 * When _explicit is true the universal SEQUENCE tag is matched and its length bounds the
	 * context. version (universal primitive tag 2) must come before certList, and each is decoded
	 * with its own tag between startElement and endElement events.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len) throws Asn1Exception, IOException {
		Asn1BerDecodeContext _c;
		Asn1Tag _t;
		boolean bypassChecks = PassportCVCertificateBody.bypassChecks;

		if (_explicit) {
			_len = matchTag(_b, Asn1Tag.SEQUENCE);
		}

		// Clears values from any earlier decode, so after an exception only the elements already
		// read remain set.
		init();
		_c = new Asn1BerDecodeContext(_b, _len);

		IntHolder l = new IntHolder();

		if(_c.matchElemTag((short)0, (short)0, 0x02, l, false)) {
			_b.getContext().eventDispatcher.startElement(labels[5], -1);

			version = new CscaMasterListVersion();
			version.decode(_b, true, l.value);

			_b.getContext().eventDispatcher.endElement(labels[1], -1);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(_b, labels[3]);
		}
		else
			throw new Asn1MissingRequiredException(_b, labels[3]);

		// Form 32 with tag 0x11 is a constructed SET. If it is absent,
		// Asn1MissingRequiredException is raised before any check of trailing elements.
		if(_c.matchElemTag((short)0, (short)32, 0x11, l, false)) {
			_b.getContext().eventDispatcher.startElement(labels[0], -1);

			certList = new _SetOfCertificate();
			certList.decode(_b, true, l.value);

			_b.getContext().eventDispatcher.endElement(labels[4], -1);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(_b, labels[2]);
		}
		else
			throw new Asn1MissingRequiredException(_b, labels[2]);

		// Leftover content that begins with either element's tag means a repeated or out-of-order
		// element and raises Asn1SeqOrderException, while other trailing data passes.
		if (!_c.expired()) {
			_t = _b.peekTag();

			if (_t.equals((short)0, (short)0, 0x02) ||
			    _t.equals((short)0, (short)32, 0x11))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Each child encodes with its own tag, so _len sums their full sizes before the optional
	 * SEQUENCE header is added. The reverse order here matches decode's forward order in the
	 * output.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean bypassChecks = PassportCVCertificateBody.bypassChecks;
		int _len = 0;

		if (certList != null) {
			_b.getContext().eventDispatcher.startElement(labels[12], -1);
			_len += certList.encode(_b, true);
			_b.getContext().eventDispatcher.endElement(labels[14], -1);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(labels[9]);
		}
		else
			throw new Asn1MissingRequiredException(labels[9]);

		if (version != null) {
			_b.getContext().eventDispatcher.startElement(labels[13], -1);
			_len += version.encode(_b, true);
			_b.getContext().eventDispatcher.endElement(labels[11], -1);
			if (bypassChecks)
				throw new Asn1MissingRequiredException(labels[10]);
		}
		else
			throw new Asn1MissingRequiredException(labels[10]);

		if(explicit)
			_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);

		return _len;
	}

	/**
	 * Prints the name line, then version and certList one level deeper when present, then an
	 * indented empty line.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[8]);
		if (version != null)
			version.print(_out, labels[7], _level+1);

		if (certList != null)
			certList.print(_out, labels[6], _level+1);

		indent(_out, _level);
		_out.println("");
	}

}
