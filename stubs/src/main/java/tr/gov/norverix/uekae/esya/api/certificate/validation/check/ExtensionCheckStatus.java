// Stand-in for the e-signature library's certificate validation: the outcomes of an extension check.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckStatus;

public enum ExtensionCheckStatus implements CheckStatus {
    VALID_EXTENSIONS("The extensions are valid"),
    NO_EXTENSION("There are no extensions"),
    INVALID_EXTENSION("A critical extension is not known"),
    DUPLICATE_EXTENSION("An extension occurs twice");

    private final String mText;

    ExtensionCheckStatus(String aText) {
        mText = aText;
    }

    @Override
    public String getText() {
        return mText;
    }
}
