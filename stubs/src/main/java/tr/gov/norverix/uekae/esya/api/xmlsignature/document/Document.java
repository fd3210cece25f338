// Stand-in for the e-signature library's signed document: its data, as a node list or a stream, and its bytes.
package tr.gov.norverix.uekae.esya.api.xmlsignature.document;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public abstract class Document {

    /** A NodeList or an InputStream. */
    public abstract Object getData() throws XMLSignatureException;

    public abstract byte[] getBytes() throws XMLSignatureException;
}
