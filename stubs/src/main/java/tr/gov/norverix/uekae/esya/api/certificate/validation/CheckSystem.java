// Stand-in for the e-signature library's certificate validation: runs the checkers its policy names.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.CertificateIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer.IssuerCheckParameters;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self.CertificateSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.RevokeCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.issuer.CRLIssuerChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self.CRLSelfChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Each kind of check runs all its checkers and gives the first failure; the revocation checkers run in
 * order until one can tell.
 */
public class CheckSystem {

    private static final Logger logger = LoggerFactory.getLogger(CheckSystem.class);

    private final List<CertificateSelfChecker> mCertificateCheckers;
    private final List<CertificateIssuerChecker> mIssuerCheckers;
    private final List<RevocationChecker> mRevocationCheckers;
    private final List<CRLSelfChecker> mCRLCheckers;
    private final List<CRLIssuerChecker> mCRLIssuerCheckers;
    private final List<OCSPResponseChecker> mOCSPResponseCheckers;
    private final IssuerCheckParameters mConstraintCheckParam = new IssuerCheckParameters();

    CheckSystem(ValidationSystem aParentSystem) throws CertificateValidationException {
        mCertificateCheckers = aParentSystem.create(ValidationPolicy.CHECK_CERTIFICATE, CertificateSelfChecker.class);
        mIssuerCheckers = aParentSystem.create(ValidationPolicy.CHECK_ISSUER, CertificateIssuerChecker.class);
        mRevocationCheckers = aParentSystem.create(ValidationPolicy.CHECK_REVOCATION, RevocationChecker.class);
        mCRLCheckers = aParentSystem.create(ValidationPolicy.CHECK_CRL, CRLSelfChecker.class);
        mCRLIssuerCheckers = aParentSystem.create(ValidationPolicy.CHECK_CRL_ISSUER, CRLIssuerChecker.class);
        mOCSPResponseCheckers = aParentSystem.create(ValidationPolicy.CHECK_OCSP, OCSPResponseChecker.class);
    }

    public IssuerCheckParameters getConstraintCheckParam() {
        return mConstraintCheckParam;
    }

    /** The checks of the certificate's own fields. */
    public PathValidationResult checkCertificate(CertificateStatusInfo aInfo) {
        return all(mCertificateCheckers, c -> c.check(aInfo));
    }

    /** The checks of the certificate against its issuer's certificate. */
    public PathValidationResult checkIssuer(ECertificate aIssuerCertificate, CertificateStatusInfo aInfo) {
        return all(mIssuerCheckers, c -> c.check(mConstraintCheckParam, aIssuerCertificate, aInfo));
    }

    /** The first answer of the revocation checkers that can tell; NOT_REVOKED when the policy names none. */
    public RevokeCheckStatus checkRevocation(ECertificate aIssuerCertificate, CertificateStatusInfo aInfo) {
        if (mRevocationCheckers.isEmpty()) return RevokeCheckStatus.NOT_REVOKED;
        for (RevocationChecker checker : mRevocationCheckers) {
            try {
                RevokeCheckStatus status = checker.check(aIssuerCertificate, aInfo);
                if (status != RevokeCheckStatus.CANT_CHECK) return status;
            }
            catch (ESYAException e) {
                logger.error(checker.getCheckText() + " failed", e);
            }
        }
        return RevokeCheckStatus.CANT_CHECK;
    }

    public PathValidationResult checkCRL(ECRL aCRL, CRLStatusInfo aInfo) {
        return all(mCRLCheckers, c -> c.check(aCRL, aInfo));
    }

    /** A delta CRL goes through the checks of a CRL. */
    public PathValidationResult checkDeltaCRL(ECRL aCRL, CRLStatusInfo aInfo) {
        return checkCRL(aCRL, aInfo);
    }

    public PathValidationResult checkCRLIssuer(IssuerCheckParameters aParameters, ECRL aCRL, ECertificate aIssuerCertificate,
                                               CRLStatusInfo aInfo) {
        return all(mCRLIssuerCheckers, c -> c.check(aParameters, aCRL, aIssuerCertificate, aInfo));
    }

    public PathValidationResult checkOCSPResponse(OCSPResponseStatusInfo aInfo, EOCSPResponse aResponse) throws ESYAException {
        PathValidationResult first = PathValidationResult.SUCCESS;
        for (OCSPResponseChecker checker : mOCSPResponseCheckers) {
            PathValidationResult result = checker.check(aResponse, aInfo);
            if (first == PathValidationResult.SUCCESS) first = result;
        }
        return first;
    }

    private static <C> PathValidationResult all(List<C> aCheckers, Function<C, PathValidationResult> aCheck) {
        PathValidationResult first = PathValidationResult.SUCCESS;
        for (C checker : aCheckers) {
            PathValidationResult result = aCheck.apply(checker);
            if (first == PathValidationResult.SUCCESS) first = result;
        }
        return first;
    }
}
