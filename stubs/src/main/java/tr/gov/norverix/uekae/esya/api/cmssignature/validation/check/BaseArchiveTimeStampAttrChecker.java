// Stand-in for the e-signature library's base of the archive time-stamp checks; see BaseChecker.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

public abstract class BaseArchiveTimeStampAttrChecker extends BaseChecker {

    public boolean checkOneTimeStampAttr(EAttribute aAttribute, Signer aSigner, CheckerResult aResult) {
        return check(aSigner, aResult);
    }
}
