/*
 * Base for smart-card signers: the constructor opens a SmartCardManager for the terminal and
 * certificate serial in the given SelectedCertificate, and subclasses supply the plain, attached
 * and detached signing methods. getSigner and getCertificate both work through that manager, which
 * the constructor always sets or else throws. Classpath configuration resources are shared as
 * static constants.
 */
package com.lordenex.signer.service.signing;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.SmartCardManager;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;

public abstract class AbstractSigner {
    public static final Resource malimuhurPolicyResource = new ClassPathResource("config/certval-policy-malimuhur.xml");
    protected static final Resource testPolicyResource = new ClassPathResource("config/certval-policy-test.xml");

    public static final Resource policyResource = new ClassPathResource("config/certval-policy.xml");

    protected static final Resource esyaSignatureConfigResource = new ClassPathResource("config/esya-signature-config.xml");
    protected static final Resource smartcardConfigResource = new ClassPathResource("config/smartcard-config.xml");
    protected static final Resource xmlSignatureConfigResource = new ClassPathResource("config/xmlsignature-config.xml");

    protected SelectedCertificate signerParams;

    /**
     * A card failure is rethrown unchecked, so no instance exists without a manager.
     */
    public AbstractSigner(SelectedCertificate signerParams) {
        this.signerParams = signerParams;

        try {
            cardSigner = new SmartCardManager(signerParams.getTerminalName(), signerParams.getCertificateSerialNumber());
        } catch (ESYAException e) {
            throw new RuntimeException("error : " + e.getMessage(), e);
        }
    }

    public abstract byte[] sign(byte[] data) throws ESYAException, SignatureException;

    public abstract byte[] signAttached(byte[] data) throws ESYAException, SignatureException;

    public abstract byte[] signDetached(byte[] data) throws ESYAException, SignatureException;

    /**
     * Java runs this null initializer before the constructor body, so the assignment made in the
     * constructor is not overwritten.
     */
    protected SmartCardManager cardSigner = null;

    public BaseSigner getSigner() {
        try {
            // Logs in with the stored password and the manager's selected certificate on each
            // call.
            return cardSigner.getSigner(signerParams.getPassword(), getCertificate());
        } catch (LoginException e) {
            throw new VadiRuntimeException(e.getMessage());
        } catch (Exception e) {
            throw new VadiRuntimeException("İmzala esnasında Hata oluştu", e);
        }
    }

    public ECertificate getCertificate() {
        return cardSigner.getSelectedCertificate();
    }
}
