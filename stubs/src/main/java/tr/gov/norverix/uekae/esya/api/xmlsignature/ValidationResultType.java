// Stand-in for the e-signature library's validation outcomes, from best to worst.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum ValidationResultType {
    VALID, WARNING, INCOMPLETE, INVALID
}
