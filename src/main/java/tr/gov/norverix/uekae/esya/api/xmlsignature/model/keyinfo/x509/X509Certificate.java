/*
 * Wraps one certificate as an X509Data child, holding the raw bytes, the parsed ECertificate and
 * the element's Base64 text together. Each constructor fills all three: from bytes it encodes and
 * then parses, from an ECertificate it takes the encoding, and from an element it decodes and then
 * parses. Parse failures are logged and rethrown as XMLSignatureException with a translated
 * message. setCertificateBytes later replaces all three at once.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.c14n.core.utils.I18n;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public class X509Certificate extends X509DataElement
{
    private byte[] certificateBytes;
    private ECertificate certificate;

    /**
     * Parametre olarak byte tipinde bir sertifika alan yapıcı metod.
     * Parametre olarak gönderilen sertifikanın geçerli bir sertifika olup olmadığı kontrol edilmekte.
     *
     * @param aBaglam
     * @param aCertificateBytes Sertifika bilgileri
     * @throws XMLSignatureException Sertifikada bir hata olduğunda bu Exception fırlatılmakta
     */
    public X509Certificate(Context aBaglam, byte[] aCertificateBytes) throws XMLSignatureException 
    {
        super(aBaglam);
        certificateBytes = aCertificateBytes;
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
        try {
            // Any exception from ECertificate, checked or not, is caught and wrapped with its
            // cause.
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
        	logger.error(messages[0], e);
            throw new XMLSignatureException(e, messages[1], messages[2], I18n.translate(messages[3]));
        }
    }

    public X509Certificate(Context aBaglam, ECertificate aCertificate)
    {
        super(aBaglam);
        certificate = aCertificate;
        // The stored bytes come from the given certificate's own encoding, so the two always
        // match; a null certificate throws NullPointerException here.
        certificateBytes = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, certificateBytes);
    }

    public X509Certificate(Element aElement, Context aContext) throws XMLSignatureException
    {
        super(aElement, aContext);
        certificateBytes = XmlUtil.getBase64DecodedText(mElement);

        try {
            certificate = new ECertificate(certificateBytes);
        } catch (Exception e) {
        	logger.error(messages[6],e);
            // Unlike the bytes constructor, this one puts the failing element's tag name into the
            // exception.
            throw new XMLSignatureException(e, messages[4], aElement.getTagName(), I18n.translate(messages[5]));
        }
    }

    public byte[] getCertificateBytes()
    {
        return certificateBytes;
    }

    public ECertificate getCertificate()
    {
        return certificate;
    }

    /**
     * Updates the certificate, the element text and certificateBytes together, so getCertificate
     * and getCertificateBytes stay consistent.
     */
    public void setCertificateBytes(ECertificate aCertificate)
    {
        certificate = aCertificate;
        byte[] encoded = aCertificate.getEncoded();
        XmlUtil.setBase64EncodedText(mElement, encoded);
        certificateBytes = encoded;
    }

    public String toString()
    {
        // Delegates to the parsed certificate; every constructor either sets it or fails.
        return certificate.toString();
    }

    public String getLocalName()
    {
        return messages[7];
    }

    private static final Logger logger = LoggerFactory.getLogger(X509Certificate.class);
    /**
     * Log and exception texts, with index 7 used as the local name; the static block interns each
     * entry.
     */
    private final static String[] messages;

    static
    {
        messages = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        messages[0] = messages[0].intern();
        messages[1] = messages[1].intern();
        messages[2] = messages[2].intern();
        messages[3] = messages[3].intern();
        messages[4] = messages[4].intern();
        messages[5] = messages[5].intern();
        messages[6] = messages[6].intern();
        messages[7] = messages[7].intern();
    }
}
