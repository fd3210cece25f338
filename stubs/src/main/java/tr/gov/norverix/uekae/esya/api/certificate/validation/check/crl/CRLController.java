// Stand-in for the e-signature library's certificate validation: checks a CRL, on its own and against its issuer.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;

public class CRLController {

    public CRLStatusInfo check(ValidationSystem aValidationSystem, ECRL aCRL, List<ECertificate> aIssuerCandidates) {
        CRLStatusInfo info = new CRLStatusInfo(aCRL);
        CheckSystem checkSystem = aValidationSystem.getCheckSystem();
        if (checkSystem.checkCRL(aCRL, info) != PathValidationResult.SUCCESS) {
            info.setCRLStatus(CRLStatus.CRL_INVALID);
            return info;
        }
        ECertificate issuer = aValidationSystem.getFindSystem().findCRLIssuerCertificate(info, aIssuerCandidates);
        if (issuer == null) {
            info.setCRLStatus(CRLStatus.ISSUING_CERTIFICATE_INVALID);
            return info;
        }
        boolean valid = checkSystem.checkCRLIssuer(checkSystem.getConstraintCheckParam(), aCRL, issuer, info)
                        == PathValidationResult.SUCCESS;
        info.setCRLStatus(valid ? CRLStatus.VALID : CRLStatus.CRL_INVALID);
        return info;
    }
}
