// Stand-in for the e-signature library's certificate validation: runs the finders its policy names.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.ESingleResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross.CrossCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.CRLFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Runs the finders of trusted roots, candidate issuers, cross certificates, CRLs and OCSP responses, and
 * holds the certificates and OCSP responses given to it up front (from a signature, for example).
 */
public class FindSystem {

    private static final Logger logger = LoggerFactory.getLogger(FindSystem.class);

    private final List<CertificateFinder> mTrustedCertificateFinders;
    private final List<CertificateFinder> mCertificateFinders;
    private final List<CrossCertificateFinder> mCrossCertificateFinders;
    private final List<CRLFinder> mCRLFinders;
    private final List<OCSPResponseFinder> mOCSPResponseFinders;
    private List<ECertificate> mTrustedCertificates;
    private final Set<ECertificate> mFoundCertificates = Collections.synchronizedSet(new LinkedHashSet<>());
    private final List<ECertificate> mInitialCertificates = new ArrayList<>();
    private final List<EOCSPResponse> mInitialOCSPResponses = new ArrayList<>();
    private final List<ECRL> mInitialCRLs = new ArrayList<>();

    FindSystem(ValidationSystem aParentSystem) throws CertificateValidationException {
        mTrustedCertificateFinders = aParentSystem.create(ValidationPolicy.FIND_TRUSTED_CERTIFICATE, CertificateFinder.class);
        mCertificateFinders = aParentSystem.create(ValidationPolicy.FIND_CERTIFICATE, CertificateFinder.class);
        mCrossCertificateFinders = aParentSystem.create(ValidationPolicy.FIND_CROSS_CERTIFICATE, CrossCertificateFinder.class);
        mCRLFinders = aParentSystem.create(ValidationPolicy.FIND_CRL, CRLFinder.class);
        mOCSPResponseFinders = aParentSystem.create(ValidationPolicy.FIND_OCSP, OCSPResponseFinder.class);
    }

    /** Certificates that path building may use, besides what the finders find. */
    public void addInitialCertificates(List<ECertificate> aCertificates) {
        mInitialCertificates.addAll(aCertificates);
    }

    /** CRLs that findCRLs gives instead of what the CRL finders find (those of a signature, for example). */
    public void addInitialCRLs(List<ECRL> aCRLs) {
        mInitialCRLs.addAll(aCRLs);
    }

    /** OCSP responses that findOCSPResponseFromInitial looks in. */
    public void addInitialOCSPResponses(List<EOCSPResponse> aResponses) {
        mInitialOCSPResponses.addAll(aResponses);
    }

    /** The trusted root certificates, read once. */
    public synchronized List<ECertificate> findTrustedCertificates() {
        if (mTrustedCertificates == null) {
            Set<ECertificate> trusted = new LinkedHashSet<>();
            for (CertificateFinder finder : mTrustedCertificateFinders) trusted.addAll(finder.findCertificate());
            mTrustedCertificates = new ArrayList<>(trusted);
        }
        return mTrustedCertificates;
    }

    public boolean isTrusted(ECertificate aCertificate) {
        return findTrustedCertificates().contains(aCertificate);
    }

    /** The certificates whose subject is the issuer of aCertificate: trusted, initial, cross and found ones. */
    public List<ECertificate> findIssuerCertificates(ECertificate aCertificate) {
        Set<ECertificate> candidates = new LinkedHashSet<>(findTrustedCertificates());
        candidates.addAll(mInitialCertificates);
        for (CrossCertificateFinder finder : mCrossCertificateFinders) candidates.addAll(finder.findCrossCertificate());
        for (CertificateFinder finder : mCertificateFinders) candidates.addAll(finder.findCertificate(aCertificate));
        candidates.removeIf(c -> !c.getSubject().equals(aCertificate.getIssuer()));
        mFoundCertificates.addAll(candidates);
        return new ArrayList<>(candidates);
    }

    /** The trusted and initial certificates and those found as issuers so far. */
    public List<ECertificate> getKnownCertificates() {
        Set<ECertificate> known = new LinkedHashSet<>(findTrustedCertificates());
        known.addAll(mInitialCertificates);
        synchronized (mFoundCertificates) {
            known.addAll(mFoundCertificates);
        }
        return new ArrayList<>(known);
    }

    /** The initial CRLs when there are some, else those all the CRL finders find for aCertificate. */
    public List<ECRL> findCRLs(ECertificate aCertificate) {
        if (!mInitialCRLs.isEmpty()) return new ArrayList<>(mInitialCRLs);
        List<ECRL> crls = new ArrayList<>();
        for (CRLFinder finder : mCRLFinders) {
            try {
                List<ECRL> found = finder.findCRL(aCertificate);
                if (found != null) crls.addAll(found);
            }
            catch (Exception e) {
                logger.error(finder.getClass().getSimpleName() + " failed", e);
            }
        }
        return crls;
    }

    /** The first successful response of the OCSP finders that answers for aCertificate from aIssuer, or null. */
    public EOCSPResponse findOCSPResponse(ECertificate aCertificate, ECertificate aIssuer) {
        for (OCSPResponseFinder finder : mOCSPResponseFinders) {
            EOCSPResponse response = finder.findOCSPResponse(aCertificate, aIssuer);
            if (answers(response, aCertificate, aIssuer)) return response;
        }
        return null;
    }

    /** The initial OCSP response that answers for the certificate from aIssuer, or null. */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aValidationSystem, ECertificate aIssuer,
                                                     CertificateStatusInfo aCertificateStatusInfo) {
        for (EOCSPResponse response : mInitialOCSPResponses) {
            if (answers(response, aCertificateStatusInfo.getCertificate(), aIssuer)) return response;
        }
        return null;
    }

    /** The trusted certificate that issued the CRL, or null. */
    public ECertificate findCRLIssuerCertificate(ValidationSystem aValidationSystem, CRLStatusInfo aCRLStatusInfo) {
        return findCRLIssuerCertificate(aCRLStatusInfo, Collections.emptyList());
    }

    /** The certificate among aCandidates, else among the trusted ones, that issued the CRL; null if none did. */
    public ECertificate findCRLIssuerCertificate(CRLStatusInfo aCRLStatusInfo, List<ECertificate> aCandidates) {
        List<ECertificate> candidates = new ArrayList<>(aCandidates);
        candidates.addAll(findTrustedCertificates());
        ECRL crl = aCRLStatusInfo.getCRL();
        for (ECertificate candidate : candidates) {
            if (candidate.getSubject().equals(crl.getIssuer()) && crl.verifySignature(candidate)) return candidate;
        }
        return null;
    }

    private static boolean answers(EOCSPResponse aResponse, ECertificate aCertificate, ECertificate aIssuer) {
        if (aResponse == null || aResponse.getResponseStatus() != 0) return false;
        ESingleResponse single = aResponse.getSingleResponse();
        return single != null && single.matches(aCertificate, aIssuer);
    }
}
