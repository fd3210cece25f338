// Stand-in for the e-signature library's finder of the CRLs that a signature's references name.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ReferencedCRLFinder {

    List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException;
}
