// Stand-in for the e-signature library's step of XML signature verification.
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public interface Validator {

    /** The step's outcome; null when the signature has nothing it checks. */
    ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException;

    String getName();
}
