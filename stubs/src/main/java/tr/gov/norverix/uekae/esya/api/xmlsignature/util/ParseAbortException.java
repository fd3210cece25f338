// Stand-in for the e-signature library's signal that stops parsing once the signature detector has decided.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import org.xml.sax.SAXException;

public class ParseAbortException extends SAXException {

    public ParseAbortException(XmlSigDetector aDetector) {
        super("parsing stopped by " + aDetector);
    }
}
