// Stand-in for the e-signature library's CMS validation result states.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class Types {

    public enum Signature_Status {
        VALID, INVALID
    }

    public enum CheckerResult_Status {
        SUCCESS, FAIL
    }
}
