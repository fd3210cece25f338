// Stand-in for the e-signature library's check of the CAdES-C time-stamp attribute; see BaseChecker.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

public class CAdES_C_TimeStampAttrChecker extends BaseChecker {
}
