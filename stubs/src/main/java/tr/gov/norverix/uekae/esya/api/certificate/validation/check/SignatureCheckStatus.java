// Stand-in for the e-signature library's certificate validation: the outcomes of a signature check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;

public enum SignatureCheckStatus implements CheckStatus {
    VALID_SIGNATURE("The signature verifies with the issuer's key"),
    INVALID_SIGNATURE("The signature does not verify with the issuer's key");

    private final String mText;

    SignatureCheckStatus(String aText) {
        mText = aText;
    }

    @Override
    public String getText() {
        return mText;
    }
}
