/*
 * Signs a PDF as PAdES. createPadesContext builds a new context from the signature configuration
 * resource and two certificate validation policies. sign reads the input bytes into a PAdES
 * container with that context and adds one signature for the inherited certificate, stamped with
 * the current time. It signs through the inherited signer, logs out of the card, and writes the
 * container back to bytes.
 */
package com.lordenex.signer.service.pades;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.signing.AbstractSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.Signature;
import tr.gov.norverix.uekae.esya.api.signature.SignatureContainer;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;
import tr.gov.norverix.uekae.esya.api.signature.config.ConfigurationException;

public class PadesSigner extends AbstractSigner
{
    private static Logger logger = LoggerFactory.getLogger(PadesSigner.class);

    public PadesSigner(SelectedCertificate selectedCertificate)
    {
        super(selectedCertificate);
    }

    /**
     * A new context is built on every call, so no configuration or policy state is shared between
     * signings. If the configuration stream cannot be opened, a VadiRuntimeException carrying the
     * resource file name is thrown. If either policy fails to read or register, a
     * VadiRuntimeException is thrown without the cause attached.
     */
    public Context createPadesContext() throws ConfigurationException
    {
        PAdESContext context = new PAdESContext();

        final InputStream inputStream;
        try
        {
            inputStream = esyaSignatureConfigResource.getInputStream();
        }
        catch (IOException ex)
        {
            throw new VadiRuntimeException("Context oluşturulamadı. " + esyaSignatureConfigResource.getFilename());
        }

        // The config must be set here, before the policy block, because the policies are attached
        // by reading it back through getConfig().
        context.setConfig(new Config(inputStream));

        try
        {
            CertValidationPolicies policies = new CertValidationPolicies();
            // Two policies are registered, keyed by the string names of the DEFAULT and
            // MaliMuhurCertificate certificate types, so a certificate of either type is checked
            // against its own policy file.
            policies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(), PolicyReader.readValidationPolicy(AbstractSigner.policyResource.getInputStream()));
            policies.register(CertValidationPolicies.CertificateType.MaliMuhurCertificate.toString(), PolicyReader.readValidationPolicy(AbstractSigner.malimuhurPolicyResource.getInputStream()));
            context.getConfig().setCertificateValidationPolicies(policies);

            return context;
        }
        catch (Exception ex)
        {
            throw new VadiRuntimeException("Policy ayarları oluşturulamadı.");
        }
    }

    @Override
    public byte[] sign(byte[] inputFile) throws ESYAException, SignatureException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(inputFile);
        // The input is parsed as an existing PDF container, and the context built above governs
        // how the signature is created and validated.
        SignatureContainer sigCont = SignatureFactory.readContainer(SignatureFormat.PAdES, bais, createPadesContext());
        Signature signature = sigCont.createSignature(getCertificate());
        // The signing time is the local clock at this moment, taken just before the signature
        // value is computed.
        signature.setSigningTime(Calendar.getInstance());
        signature.sign(getSigner());

        cardSigner.logout();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole container, now carrying the new signature, is serialized into memory, and its
        // bytes are the method's result.
        sigCont.write(baos);

        return baos.toByteArray();
    }

    @Override
    public byte[] signAttached(byte[] inputFile) throws ESYAException, SignatureException
    {
        return null;
    }

    @Override
    public byte[] signDetached(byte[] inputFile) throws ESYAException, SignatureException
    {
        return null;
    }
}
