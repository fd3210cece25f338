// Stand-in for the e-signature library's certificate validation: the outcomes of an issuer name check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;

public enum NameCheckStatus implements CheckStatus {
    ISSUER_SUBJECT_MATCH_OK("The issuer name matches the issuer certificate's subject"),
    ISSUER_SUBJECT_MISMATCH("The issuer name does not match the issuer certificate's subject");

    private final String mText;

    NameCheckStatus(String aText) {
        mText = aText;
    }

    @Override
    public String getText() {
        return mText;
    }
}
