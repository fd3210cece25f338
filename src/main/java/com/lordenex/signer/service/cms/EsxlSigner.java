/*
 * Creates TYPE_ESXLong signatures carrying a signing-time attribute and a P4_1 signature-policy
 * attribute. It takes the time-stamp setting from EstSigner.getTssSettings and the policy set from
 * BesSigner.getCertValidationPolicies. sign always builds a new package and refuses to sign
 * without a time-stamp setting. signAttached accepts plain content or an existing signed package;
 * for a signed package it adds the new signature as a counter-signature under the deepest, most
 * recent signer, so repeated calls build a chain. verify2 checks, as in EstSigner, against a
 * policy set holding only the DEFAULT policy.
 */
package com.lordenex.signer.service.cms;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidation;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

public class EsxlSigner extends EstSigner {

    private static Logger log = LoggerFactory.getLogger(EsxlSigner.class);


    /**
     * Both constructors only pass their time-stamp source to EstSigner. Which one is used decides
     * whether getTssSettings returns the given object or builds a new one per call.
     */
    public EsxlSigner(SelectedCertificate selectedCertificate, TSSettings tssSettings) {
        super(selectedCertificate, tssSettings);
    }

    public EsxlSigner(SelectedCertificate selectedCertificate, ConnectionSettings timeStampAuthorityConfig) {
        super(selectedCertificate, timeStampAuthorityConfig);
    }

    @Override
    public byte[] sign(byte[] data) throws ESYAException, SignatureException {
		/* CMS paketini oluştur */
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(data));

		/* CMS parametrelerini al */
        List eSignedAttrList = new ArrayList<>();
        // SigningTimeAttr and the P4_1 SignaturePolicyIdentifierAttr go into the signed
        // attributes, unlike EstSigner.sign, which passes none.
        eSignedAttrList.add(new SigningTimeAttr(Calendar.getInstance()));
        eSignedAttrList.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

        Map params = new HashMap();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);

        CertValidationPolicies certificateValidationPolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certificateValidationPolicies);
        TSSettings tssInfo = getTssSettings();
        // Fails before addSigner when getTssSettings returns null, that is, when the source given
        // to the constructor was null.
        if(tssInfo == null)
            throw new VadiRuntimeException("Zaman Damgası olmadan imza atılamaz");
        params.put(EParameters.P_TSS_INFO, tssInfo);

        // The signer is added directly as TYPE_ESXLong with no later conversion, unlike EsaSigner.
        bs.addSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eSignedAttrList, params);

        cardSigner.logout();
        return bs.getEncoded();
    }


    @Override
    public byte[] signAttached(byte[] data) throws ESYAException, SignatureException {
        /** add next signer to same signature **/

        Signer counterSigner = null;
        List signers = null;
        BaseSignedData bs  = null;

        try{
            // A valid signed package keeps its content and signers. Any other input raises
            // NotSignedDataException, and the catch treats the bytes as new content.
            bs = new BaseSignedData(data);
            signers = bs.getSignerList();
        }
        catch (NotSignedDataException e){
            bs  = new BaseSignedData();
            bs.addContent(new SignableByteArray(data));
        }
        List eAttrList      = new ArrayList();
        eAttrList.add(new SigningTimeAttr(java.util.Calendar.getInstance()));
        eAttrList.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

        Map       params    = new HashMap();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
        CertValidationPolicies cvpolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, cvpolicies);
        TSSettings tssInfo = getTssSettings();
        params.put(EParameters.P_TSS_INFO, tssInfo);

        // Taken only when the parsed package has at least one signer; plain content or an empty
        // signer list falls through to a new top-level signer.
        if(signers!=null && signers.size()>0){
            // Descends from the last top-level signer along each last counter-signer. With signer
            // A countersigned by B, and B countersigned by nobody, the loop ends at B and the new
            // signature countersigns B, giving the chain A, B, new.
            counterSigner = (Signer) signers.get(signers.size() - 1);
            while (counterSigner.getCounterSigners().size()>0){
                counterSigner = counterSigner.getCounterSigners().get(counterSigner.getCounterSigners().size() - 1);
            }
            // The counter-signer gets the same attributes and params as a top-level signer,
            // including the time-stamp setting.
            counterSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eAttrList, params);
        }
        else{
            bs.addSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eAttrList, params);
        }

        cardSigner.logout();
        return bs.getEncoded();
    }

    @Override
    public boolean verify2(byte[] signature) throws ESYAException, SignatureException, IOException {
        boolean isValid = false;

        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(signature));



        Hashtable parameters = new Hashtable();
        // loadValidationPolicy is called first so the validationPolicy field read by register
        // below is already filled; a read failure surfaces here as a RuntimeException.
        parameters.put(EParameters.P_CERT_VALIDATION_POLICY, loadValidationPolicy());
        CertValidationPolicies  validationPolicies = new CertValidationPolicies();

        // Only the DEFAULT key is registered, not MaliMuhurCertificate as in
        // getCertValidationPolicies.
        validationPolicies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(),
                validationPolicy);
        parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, validationPolicies);
        parameters.put(EParameters.P_IGNORE_GRACE, true);

        SignedDataValidation sdv = new SignedDataValidation();
        SignedDataValidationResult sdvr = sdv.verify(signature, parameters);
        // Returns true only for the ALL_VALID status name; every validation result is logged
        // regardless.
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
