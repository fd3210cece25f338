// Stand-in for the e-signature library's extraction of the certificates, CRLs and OCSP responses that a
// certificate validation used, and their conversion into XAdES validation data.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.PathValidationRecord;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

public class CertRevInfoExtractor {

    /** The certificates of the validated path and the CRLs and OCSP responses its checks looked at. */
    public UniqueCertRevInfo trace(CertificateStatusInfo aStatus) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        for (CertificateStatusInfo csi = aStatus; csi != null; csi = csi.getSigningCertificateInfo()) {
            info.add(csi.getCertificate());
            for (PathValidationRecord record : csi.getValidationHistory())
                record.getPath().forEach(info::add);
            for (CRLStatusInfo crl : csi.getCRLInfoList())
                info.add(crl.getCRL());
            for (OCSPResponseStatusInfo ocsp : csi.getOCSPResponseInfoList())
                info.add(ocsp.getOCSPResponse());
        }
        return info;
    }

    /** The same for each signer of a time-stamp token's validation. */
    public UniqueCertRevInfo trace(SignedDataValidationResult aResult) {
        UniqueCertRevInfo info = new UniqueCertRevInfo();
        for (SignatureValidationResult r : aResult.getSDValidationResults())
            if (r.getCertStatusInfo() != null)
                info.addAll(trace(r.getCertStatusInfo()));
        return info;
    }

    /** Validation parameters from data already held: none, the CMS validation here finds its own. */
    public Map<String, Object> collectAllInitialValidationDataFromContextAsParams(Context aContext) {
        return new HashMap<>();
    }

    public Pair<CertificateValues, RevocationValues> extractValidationDataFromCSI(Context aContext,
            CertificateStatusInfo aStatus) {
        UniqueCertRevInfo info = trace(aStatus);
        CertificateValues certificates = new CertificateValues(aContext);
        info.getCertificates().forEach(certificates::addCertificate);
        RevocationValues revocations = new RevocationValues(aContext);
        revocations.addValues(info.getCrls(), info.getOcspResponses());
        return new Pair<>(certificates, revocations);
    }

    /**
     * The values without what the signature's values and time stamp validation data already hold and, for
     * certificates, what the token holds; null for a part left empty.
     */
    public Pair<CertificateValues, RevocationValues> removeDuplicateReferences(Context aContext,
            XMLSignature aSignature, CertificateValues aCertificates, RevocationValues aRevocations,
            CMSSignedData aTokenData) throws XMLSignatureException {
        List<ECertificate> known = new ArrayList<>();
        List<Object> knownRevocations = new ArrayList<>();
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        List<CertificateValues> certificateValues = new ArrayList<>();
        List<RevocationValues> revocationValues = new ArrayList<>();
        if (usp != null) {
            certificateValues.add(usp.getCertificateValues());
            revocationValues.add(usp.getRevocationValues());
            for (TimeStampValidationData d : usp.getTimeStampValidationData()) {
                certificateValues.add(d.getCertificateValues());
                revocationValues.add(d.getRevocationValues());
            }
        }
        certificateValues.stream().filter(v -> v != null).forEach(v -> known.addAll(v.getCertificates()));
        for (RevocationValues v : revocationValues) {
            if (v != null) {
                knownRevocations.addAll(v.getAllCRLs());
                knownRevocations.addAll(v.getAllOCSPResponses());
            }
        }
        try {
            for (X509CertificateHolder holder : aTokenData.getCertificates().getMatches(null))
                known.add(new ECertificate(holder.getEncoded()));
        } catch (Exception e) {
            throw new XMLSignatureException(e, "cannot read the token's certificates");
        }
        CertificateValues certificates = new CertificateValues(aContext);
        aCertificates.getCertificates().stream().filter(c -> !known.contains(c)).forEach(certificates::addCertificate);
        List<ECRL> crls = new ArrayList<>(aRevocations.getAllCRLs());
        List<EOCSPResponse> responses = new ArrayList<>(aRevocations.getAllOCSPResponses());
        crls.removeAll(knownRevocations);
        responses.removeAll(knownRevocations);
        RevocationValues revocations = new RevocationValues(aContext);
        revocations.addValues(crls, responses);
        return new Pair<>(certificates.getCertificateCount() == 0 ? null : certificates,
                crls.isEmpty() && responses.isEmpty() ? null : revocations);
    }
}
