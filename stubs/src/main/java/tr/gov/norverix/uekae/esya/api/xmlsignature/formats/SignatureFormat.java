// Stand-in for the e-signature library's XML signature form, and how it evolves to the later ones.
package tr.gov.norverix.uekae.esya.api.xmlsignature.formats;

import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public interface SignatureFormat {

    SignatureFormat evolveToT() throws XMLSignatureException;

    SignatureFormat evolveToC() throws XMLSignatureException;

    SignatureFormat evolveToX1() throws XMLSignatureException;

    SignatureFormat evolveToX2() throws XMLSignatureException;

    SignatureFormat evolveToXL() throws XMLSignatureException;

    SignatureFormat evolveToA() throws XMLSignatureException;
}
