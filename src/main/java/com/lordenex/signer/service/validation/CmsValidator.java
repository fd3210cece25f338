/*
 * Validates CMS signed data against a certificate validation policy. loadPolicy and getPolicies
 * lazily read and cache, respectively, the default policy and a registry of two policies keyed by
 * certificate type. Both are synchronized on the instance, so concurrent first callers read the
 * files only once. verify with two arguments uses the cached default policy. The three-argument
 * form builds a parameter table and hands data and parameters to SignedDataValidation.
 */
package com.lordenex.signer.service.validation;

import com.lordenex.signer.service.signing.AbstractSigner;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public class CmsValidator
{
    private static Logger logger = LoggerFactory.getLogger(CmsValidator.class);

    protected ValidationPolicy policy;
    protected CertValidationPolicies policies;

    /**
     * On the first call, the policy is read under the instance lock and cached. If the read fails,
     * policy stays null, a RuntimeException wrapping the cause is thrown, and the next call tries
     * again.
     */
    protected synchronized ValidationPolicy loadPolicy() throws ESYAException
    {
        if (policy == null)
        {
            try
            {
                policy = PolicyReader.readValidationPolicy(AbstractSigner.policyResource.getInputStream());
            }
            catch (Exception e)
            {
                logger.error(e.getMessage());
                throw new RuntimeException("Policy file could not be found", e);
            }
        }
        return policy;
    }

    /**
     * Synchronized like loadPolicy. policies is assigned only after registration, so if a read
     * fails, it stays null and the next call tries again.
     */
    public synchronized CertValidationPolicies getPolicies()
    {
        if (policies == null)
        {
            try
            {
                CertValidationPolicies loaded = new CertValidationPolicies();
                ValidationPolicy policy1 = PolicyReader.readValidationPolicy(AbstractSigner.policyResource.getInputStream());
                loaded.register(CertValidationPolicies.CertificateType.DEFAULT.toString(), policy1);
                ValidationPolicy policy2 = PolicyReader.readValidationPolicy(AbstractSigner.malimuhurPolicyResource.getInputStream());
                loaded.register(CertValidationPolicies.CertificateType.MaliMuhurCertificate.toString(), policy2);
                policies = loaded;
            }
            catch (Exception ex)
            {
                throw new RuntimeException("Policy file could not be found", ex);
            }
        }

        return policies;
    }

    public SignedDataValidationResult verify(byte[] data, ISignable original) throws Exception
    {
        return verify(data, original, loadPolicy());
    }

    /**
     * The given policy is used as is and is not cached. When original is null, no external content
     * parameter is added, so validation works only from what data itself carries.
     */
    public SignedDataValidationResult verify(byte[] data, ISignable original, ValidationPolicy policy) throws Exception
    {
        Hashtable params = new Hashtable();
        params.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

        if (original != null)
        {
            params.put(EParameters.P_EXTERNAL_CONTENT, original);
        }

        // Strict reference use is forced on for every validation, whichever policy or content is
        // passed.
        params.put(EParameters.P_FORCE_STRICT_REFERENCE_USE, true);
        SignedDataValidation sdv = new SignedDataValidation();
        SignedDataValidationResult signedDataValidationResult = sdv.verify(data, params);
        return signedDataValidationResult;
    }
}
