// Stand-in for the e-signature library's check of the archive time-stamp v2 attribute; see BaseChecker.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

public class ArchiveTimeStampV2AttrChecker extends BaseArchiveTimeStampAttrChecker {
}
