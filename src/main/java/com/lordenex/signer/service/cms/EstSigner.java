/*
 * Adds a TYPE_EST signer, which needs a time-stamp setting, and verifies signatures against a
 * policy set holding only the DEFAULT certificate policy. The time-stamp setting comes either from
 * a ready TSSettings given to one constructor or from a ConnectionSettings given to the other.
 * getTssSettings tries them in that order, and sign throws before signing when neither is
 * available. EsxlSigner and EsaSigner reuse getTssSettings for their own time stamps.
 */
package com.lordenex.signer.service.cms;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public class EstSigner extends BesSigner {

    private static Logger log = LoggerFactory.getLogger(EstSigner.class);

    /**
     * Set only by the TSSettings constructor; when non-null it takes precedence over tsaConfig.
     */
    protected TSSettings tssSettings;
    /**
     * Set only by the ConnectionSettings constructor and read on every getTssSettings call while
     * tssSettings is null.
     */
    protected ConnectionSettings tsaConfig;

    public EstSigner(SelectedCertificate selectedCertificate, TSSettings tssSettings) {
        super(selectedCertificate);
        this.tssSettings = tssSettings;
    }

    public EstSigner(SelectedCertificate selectedCertificate, ConnectionSettings timeStampAuthorityConfig) {
        super(selectedCertificate);
        this.tsaConfig = timeStampAuthorityConfig;
    }

    /**
     * Returns null when neither source is set, and callers such as sign turn that into an
     * exception. A TSSettings built from tsaConfig is not cached, so each call creates a new one.
     * The user value must be a decimal integer string, for example "42" gives 42; anything else
     * makes Integer.parseInt throw NumberFormatException.
     */
    protected synchronized TSSettings getTssSettings() {
        if (tssSettings != null)
            return tssSettings;
        if (tsaConfig != null)
            return new TSSettings(tsaConfig.getAddress(), Integer.parseInt(tsaConfig.getUser()), tsaConfig.getPassword(),
                    DigestAlg.fromName(tsaConfig.getAlgo()));
        return null;
    }

    @Override
    public byte[] sign(byte[] data) throws ESYAException, SignatureException {
		/* CMS paketini oluştur */
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(data));

		/* CMS parametrelerini al */
        Map params = new HashMap<>();
        // Unlike BesSigner.sign, the certificate is not validated before signing, though the
        // policies are still passed in params.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        CertValidationPolicies certificateValidationPolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certificateValidationPolicies);
        TSSettings tssInfo = getTssSettings();
        if(tssInfo == null)
            throw new VadiRuntimeException("Zaman Damgası olmadan T imza atılamaz");
        params.put(EParameters.P_TSS_INFO, tssInfo);

        // Signed attributes are null here, so none of the SigningTimeAttr or
        // SignaturePolicyIdentifierAttr entries the other classes pass explicitly are supplied.
        bs.addSigner(ESignatureType.TYPE_EST, getCertificate(), getSigner(), null, params);

        cardSigner.logout();

		/* İmzalı belgeyi byte[] olarak al */
        return bs.getEncoded();
    }

    @Override
    public boolean verify2(byte[] signature) throws ESYAException, SignatureException, IOException {
        boolean isValid = false;

        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(signature));

        Hashtable parameters = new Hashtable();
        // loadValidationPolicy must run before the register call below, because that call reads
        // the validationPolicy field this method fills.
        parameters.put(EParameters.P_CERT_VALIDATION_POLICY, loadValidationPolicy());
        CertValidationPolicies  validationPolicies = new CertValidationPolicies();

        // Only the DEFAULT type is registered here, unlike getCertValidationPolicies, which also
        // registers MaliMuhurCertificate.
        validationPolicies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(),
                validationPolicy);
        parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, validationPolicies);
        parameters.put(EParameters.P_IGNORE_GRACE, true);

        SignedDataValidation sdv = new SignedDataValidation();
        SignedDataValidationResult sdvr = sdv.verify(signature, parameters);
        // Any status other than ALL_VALID returns false; the individual results are still logged
        // below.
        if ("ALL_VALID".equals(sdvr.getSDStatus().name()))
            isValid = true;

        log.info("sdvr.getSDStatus().name():" + sdvr.getSDStatus().name());
        log.info("sdvr.getDescription():" + sdvr.getDescription());
        for (int i = 0; i < sdvr.getSDValidationResults().size(); i++) {
            log.info("result:" + sdvr.getSDValidationResults().get(i).getCheckResult());
            log.info("message:" + sdvr.getSDValidationResults().get(i).getCheckMessage());
        }

        return isValid;
    }



}
