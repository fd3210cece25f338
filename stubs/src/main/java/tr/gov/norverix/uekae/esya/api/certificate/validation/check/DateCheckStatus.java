// Stand-in for the e-signature library's certificate validation: the outcomes of a date check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;

public enum DateCheckStatus implements CheckStatus {
    VALID_DATE("The dates are valid at the validation time"),
    INVALID_DATE("The dates are not valid at the validation time"),
    CORRUPT_DATE_INFO("The dates cannot be read");

    private final String mText;

    DateCheckStatus(String aText) {
        mText = aText;
    }

    @Override
    public String getText() {
        return mText;
    }
}
