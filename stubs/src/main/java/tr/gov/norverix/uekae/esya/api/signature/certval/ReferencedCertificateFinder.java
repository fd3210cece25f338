// Stand-in for the e-signature library's finder of the certificates that a signature's references name.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ReferencedCertificateFinder {

    List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException;
}
