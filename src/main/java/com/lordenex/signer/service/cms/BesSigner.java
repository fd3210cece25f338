/*
 * Produces and checks CMS signatures of the TYPE_BES kind, using the certificate and signer
 * inherited from AbstractSigner. It also holds the lazily loaded certificate-validation policies
 * that EstSigner, EsxlSigner and EsaSigner reuse. Policy files are read on first use through
 * loadValidationPolicy or getCertValidationPolicies; both are synchronized on the instance and
 * cache their result in protected fields. sign wraps the data in a new BaseSignedData, adds one
 * signer with a signing-time attribute and pre-signing certificate validation, calls
 * cardSigner.logout and returns the encoded package. verify2 validates a whole signature with the
 * same policy set.
 */
package com.lordenex.signer.service.cms;

import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.signing.AbstractSigner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies.CertificateType;

public class BesSigner extends AbstractSigner {

    private static Logger log = LoggerFactory.getLogger(BesSigner.class);


    /**
     * Single policy filled by loadValidationPolicy. EstSigner and EsxlSigner read this field
     * directly after calling that method, so it is null until the first load succeeds.
     */
    protected ValidationPolicy validationPolicy;
    /**
     * Cache for getCertValidationPolicies, holding the DEFAULT and MaliMuhurCertificate policies
     * once both files have been read.
     */
    protected CertValidationPolicies certValidationPolicies;

    public BesSigner(SelectedCertificate selectedCertificate) {
        super(selectedCertificate);
    }

    /**
     * Returns the cached policy and reads policyResource only until one read succeeds. It is
     * synchronized so two threads on the same instance cannot both read and assign it. Any
     * failure, including a parse error, is logged and rethrown as a RuntimeException; the field
     * stays null and the next call tries again.
     */
    protected synchronized ValidationPolicy loadValidationPolicy() throws ESYAException {
        if (validationPolicy == null)
            try {
                validationPolicy = PolicyReader.readValidationPolicy(policyResource.getInputStream());
            } catch (Exception e) {
                log.error(e.getMessage());
                throw new RuntimeException("Policy file could not be found", e);
            }
        return validationPolicy;
    }

    /**
     * Synchronized like loadValidationPolicy, so concurrent first calls share one policy set.
     */
    public synchronized CertValidationPolicies getCertValidationPolicies() {
        if (certValidationPolicies == null) {
            try {
                // The field is assigned only after all policy files are read, so if a read fails
                // nothing is cached and the next call retries.
                CertValidationPolicies policies = new CertValidationPolicies();

                // This reads policyResource again rather than reusing validationPolicy, so the
                // DEFAULT entry here is a separate object from the one loadValidationPolicy
                // caches.
                ValidationPolicy defaultValidationPolicy =
                        PolicyReader.readValidationPolicy(policyResource.getInputStream());
                policies.register(CertificateType.DEFAULT.toString(),
                        defaultValidationPolicy);

                ValidationPolicy malimuhurValidationPolicy =
                        PolicyReader.readValidationPolicy(malimuhurPolicyResource.getInputStream());
                policies.register(CertificateType.MaliMuhurCertificate.toString(),
                        malimuhurValidationPolicy);
                certValidationPolicies = policies;

            } catch (Exception e) {
                throw new RuntimeException("Policy file could not be found", e);
            }
        }
        return certValidationPolicies;
    }


    @Override
    public byte[] sign(byte[] data) throws ESYAException, SignatureException {

        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(data), false);

		/* CMS parametrelerini al */
        Map params = new HashMap();
        // Asks the library to check the certificate against the policies passed under
        // P_CERT_VALIDATION_POLICIES before the key is used.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
        // On the first call this can throw RuntimeException if either policy file cannot be read,
        // before anything is signed.
        CertValidationPolicies certificateValidationPolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certificateValidationPolicies);
        params.put(EParameters.P_SIGNING_TIME, Calendar.getInstance());

		/* İmza atributlarını oluştur */
        List signedAttributes = new ArrayList<>();
        // Calendar.getInstance is called separately here and for P_SIGNING_TIME above, so the two
        // times can differ by a few milliseconds.
        signedAttributes.add(new SigningTimeAttr(Calendar.getInstance()));
        // Adds the one signer of this fresh package, passing the signing-time attribute and the
        // parameter map built above.
        bs.addSigner(ESignatureType.TYPE_BES, getCertificate(), getSigner(),signedAttributes, params);

        cardSigner.logout();

		/* CMS imzayı byte[] olarak al */
        return bs.getEncoded();
    }

    @Override
    public byte[] signDetached(byte[] data) throws ESYAException, SignatureException {
        //n.a.
        return null;
    }

    @Override
    public byte[] signAttached(byte[] data) throws ESYAException, SignatureException {
        //n.a.
        return  null;
    }

    /**
     * Validates the encoded signature passed in against both policies registered by
     * getCertValidationPolicies, with P_IGNORE_GRACE set to true.
     */
    public boolean verify2(byte[] signature) throws ESYAException, SignatureException, IOException {
        boolean isValid = false;

        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(signature));

        Hashtable parameters = new Hashtable();
        CertValidationPolicies  validationPolicies = getCertValidationPolicies();
        parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, validationPolicies);
        parameters.put(EParameters.P_IGNORE_GRACE, true);

        SignedDataValidation sdv = new SignedDataValidation();
        SignedDataValidationResult sdvr = sdv.verify(signature, parameters);
        // Compares the status by its enum name, so any status other than ALL_VALID, partial ones
        // included, yields false.
        if ("ALL_VALID".equals(sdvr.getSDStatus().name()))
            isValid = true;

        log.info("sdvr.getSDStatus().name():" + sdvr.getSDStatus().name());
        log.info("sdvr.getDescription():" + sdvr.getDescription());
        // Logs the check result and message of every validation entry, whatever the outcome, which
        // is the only detail available behind a false return.
        for (int i = 0; i < sdvr.getSDValidationResults().size(); i++) {
            log.info("result:" + sdvr.getSDValidationResults().get(i).getCheckResult());
            log.info("message:" + sdvr.getSDValidationResults().get(i).getCheckMessage());
        }
        return isValid;
    }

}
