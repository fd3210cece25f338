/*
 * SAX handler that looks at the first element reported and records, in an AtomicBoolean shared
 * with XmlSigDetector, whether its local or qualified name matches entries of the labels table. It
 * then stops the parse by throwing ParseAbortException carrying the detector, which isSignature
 * recognises and ignores. The labels table is filled once by the static block, before any handler
 * instance exists.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SignatureHandler extends DefaultHandler {

	final AtomicBoolean result;
	final XmlSigDetector detector;

	SignatureHandler(XmlSigDetector aDetector, AtomicBoolean aResult) {
		detector = aDetector;
		result = aResult;
	}

	// Only the root element is examined; parsing is always aborted after it
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        System.out.println(qName);

		// A local-name match sets the flag; unless XmlUtil.skipLoops is set it aborts at once,
		// otherwise control falls through to the qualified-name test, which can only set the flag
		// true again.
		if (localName.equals(labels[3]) || localName.equals(labels[4])) {
			result.set(true);
			if (!XmlUtil.skipLoops)
				throw new ParseAbortException(detector);
		}
		// Two labels may appear anywhere inside the qualified name, for example after a prefix,
		// while the other two must match it exactly.
		if (qName.contains(labels[5]) || qName.contains(labels[1])
				|| qName.equals(labels[2]) || qName.equals(labels[0])) {
			result.set(true);
		}
		throw new ParseAbortException(detector);
	}

	// Strings are stored XOR-masked with a rotating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on the index modulo 5, so index 7 gives 7 % 5 = 2 and key 91;
			// applying the same XOR twice restores the input.
			switch (i % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Holds six entries; indices 0 to 5 are all read in startElement.
	 */
	private static final String[] labels;
	static {
		String[] value = new String[6];
		value[0] = decode("");
		value[1] = decode("");
		value[2] = decode("");
		value[3] = decode("");
		value[4] = decode("");
		value[5] = decode("");
		labels = value;
	}
}
