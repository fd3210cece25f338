// Stand-in for the e-signature library's certificate validation: base of the checks of an OCSP response.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class OCSPResponseChecker extends Checker {

    public PathValidationResult check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aOCSPResponseStatusInfo)
        throws ESYAException {
        return _check(aOCSPResponse, aOCSPResponseStatusInfo);
    }

    abstract PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aOCSPResponseStatusInfo)
        throws ESYAException;
}
