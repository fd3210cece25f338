// Stand-in for the e-signature library's finder of the OCSP responses that a signature's references name.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ReferencedOCSPResponseFinder {

    List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException;
}
