/*
 * Reports whether an XML stream is a signature by parsing it with SAX and a SignatureHandler that
 * writes its verdict into a shared AtomicBoolean. External general and parameter entities and
 * external DTD loading are switched off before the parser is built. The handler ends parsing with
 * ParseAbortException, which is swallowed without logging; any other exception is logged at debug
 * level with logMessage. The method returns whatever the flag holds, which stays false when setup
 * or parsing fails before the handler sets it.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.helpers.DefaultHandler;

public class XmlSigDetector {

	private static final String logMessage;
	private static Logger log;

	public boolean isSignature(InputStream in) {
		// Holds the result written by the handler; it starts false, so empty or unparseable input
		// yields false.
		final AtomicBoolean result = new AtomicBoolean(false);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			DefaultHandler handler = new SignatureHandler(this, result);
			// On normal input this returns by exception, since the handler throws after the first
			// element.
			parser.parse(in, handler);
		} catch (Exception ex) {
			if (! (ex instanceof ParseAbortException))
				log.debug(logMessage, ex);
		}
		return result.get();
	}

	// Strings are stored XOR-masked with a rotating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same scheme with its own keys, for example index 3 uses key 104.
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		logMessage = decode("");
	}

	static {
		// This block runs after the one assigning logMessage, in textual order, so both are set
		// before isSignature can log.
		log = LoggerFactory.getLogger(XmlSigDetector.class);
	}


}
