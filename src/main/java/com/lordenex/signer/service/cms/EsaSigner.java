/*
 * Creates TYPE_ESA signatures by first adding a TYPE_ESXLong signer and then converting that
 * signer with the same parameters, which include a time-stamp setting from getTssSettings. The
 * time-stamp configuration comes from EstSigner and the validation policies from BesSigner's
 * cached set. sign always starts a new package. signAttached either extends an existing signed
 * package by counter-signing its deepest, most recent signer or, when the input is not signed
 * data, wraps it as new content. Each signing path calls cardSigner.logout before encoding, and
 * verify2 checks a signature against both registered certificate policies.
 */
package com.lordenex.signer.service.cms;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;

import java.io.IOException;
import java.util.ArrayList;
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

public class EsaSigner extends EsxlSigner {

    private static Logger log = LoggerFactory.getLogger(EsaSigner.class);


    /**
     * The parent constructor sets only tsaConfig, so getTssSettings builds a new TSSettings from
     * this configuration on each call.
     */
    public EsaSigner(SelectedCertificate selectedCertificate, ConnectionSettings timeStampAuthorityConfig) {
        super(selectedCertificate, timeStampAuthorityConfig);
    }

    @Override
    public byte[] sign(byte[] data) throws ESYAException, SignatureException {
        BaseSignedData bs   = new BaseSignedData();

        bs.addContent(new SignableByteArray(data));

        List eAttrList      = new ArrayList();
        eAttrList.add(new SigningTimeAttr(java.util.Calendar.getInstance()));
        eAttrList.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

        Map       params    = new HashMap();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
        CertValidationPolicies certificateValidationPolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, certificateValidationPolicies);
        TSSettings tssInfo = getTssSettings();
        // Checked before addSigner, so a missing time-stamp setup fails before anything is signed;
        // the message says an A signature cannot be made without a time stamp.
        if(tssInfo == null)
            throw new VadiRuntimeException("Zaman Damgası olmadan A imza atılamaz");

        params.put(EParameters.P_TSS_INFO, tssInfo);
        // The signer is first built as TYPE_ESXLong; TYPE_ESA is reached only through the convert
        // call below.
        bs.addSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eAttrList, params);

        // Index 0 is the signer just added, since bs was created empty in this method.
        Signer signer = bs.getSignerList().get(0);
        // Conversion reuses params, so it gets the same time-stamp setting and validation policies
        // as the first step.
        signer.convert(ESignatureType.TYPE_ESA, params);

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
            // Parsing the input as signed data decides the branch: a signed package keeps its
            // signers and content, while anything else raises NotSignedDataException.
            bs = new BaseSignedData(data);
            signers = bs.getSignerList();
        }
        catch (NotSignedDataException e){
            // Input that is not signed data becomes plain content of a new package with no
            // signers, so signers stays null and the else branch below is taken.
            bs  = new BaseSignedData();
            bs.addContent(new SignableByteArray(data));
        }
        List eAttrList      = new ArrayList();
        eAttrList.add(new SigningTimeAttr(java.util.Calendar.getInstance()));
        eAttrList.add(new SignaturePolicyIdentifierAttr(TurkishESigProfile.P4_1));

        Map       params    = new HashMap();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
        CertValidationPolicies  validationPolicies = getCertValidationPolicies();
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, validationPolicies);
        TSSettings tssInfo = getTssSettings();
        params.put(EParameters.P_TSS_INFO, tssInfo);

        // A parsed package with an empty signer list also goes to the else branch and gets a new
        // top-level signer.
        if(signers!=null && signers.size()>0){
            // Starts at the last top-level signer and walks down through the last counter-signer
            // at each level. For example, with signers [A, B], where B is countersigned by C and C
            // by nobody, the loop stops at C and the new signature countersigns C.
            counterSigner = (Signer) signers.get(signers.size() - 1);
            while (counterSigner.getCounterSigners().size()>0){
                counterSigner = counterSigner.getCounterSigners().get(counterSigner.getCounterSigners().size() - 1);
            }
            counterSigner.addCounterSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eAttrList, params);
            // Takes the last counter-signer of the node just extended; that entry is the one
            // converted to TYPE_ESA.
            Signer addedSigner = counterSigner.getCounterSigners().get(counterSigner.getCounterSigners().size() - 1);
            addedSigner.convert(ESignatureType.TYPE_ESA, params);
        }
        else{
            bs.addSigner(ESignatureType.TYPE_ESXLong, getCertificate(), getSigner(), eAttrList, params);
            // The newest top-level signer is taken as the last in the list, and only it is
            // converted; earlier signers keep their type.
            Signer addedSigner = bs.getSignerList().get(bs.getSignerList().size() - 1);
            addedSigner.convert(ESignatureType.TYPE_ESA, params);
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
        CertValidationPolicies  validationPolicies = getCertValidationPolicies();
        parameters.put(EParameters.P_CERT_VALIDATION_POLICIES, validationPolicies);
        parameters.put(EParameters.P_IGNORE_GRACE, true);

        SignedDataValidation sdv = new SignedDataValidation();
        SignedDataValidationResult sdvr = sdv.verify(signature, parameters);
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
