/*
 * Wraps encoded CRL bytes as one X509Data child, keeping the stored bytes and the element's Base64
 * text in step.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509CRL extends X509DataElement
{
    private byte[] crlBytes;

    public X509CRL(Context aBaglam, byte[] aCRLBytes)
    {
        super(aBaglam);
        // Keeps the array as given and writes its Base64 form as the element text.
        crlBytes = aCRLBytes;
        XmlUtil.setBase64EncodedText(mElement, crlBytes);
    }

    public X509CRL(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);
        // Only Base64 decoding happens here; the bytes are not parsed as a CRL.
        crlBytes = XmlUtil.getBase64DecodedText(mElement);
    }

    public byte[] getCRLBytes()
    {
        return crlBytes;
    }

    public String getLocalName()
    {
        return localName;
    }
    private final static String localName;

    static
    {
        localName = "".intern();
    }
}
