// Stand-in for the e-signature library's check of the signature time-stamp attribute; see BaseChecker.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

public class SignatureTimeStampAttrChecker extends BaseChecker {
}
