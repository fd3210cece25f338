/*
 * Signs an XML document like XadesSigner.sign and then upgrades the signature to XAdES-T, which
 * adds a timestamp over the signature value. It keeps the timestamp connection settings passed in
 * at construction alongside the inherited certificate state.
 */
package com.lordenex.signer.service.signing.card;

import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.utils.XmlUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public class TimestampXadesSigner extends XadesSigner
{
    private static Logger logger2 = LoggerFactory.getLogger(TimestampXadesSigner.class);
    private ConnectionSettings tsSettings;

    public TimestampXadesSigner(SelectedCertificate selectedCertificate, ConnectionSettings tsSettings)
    {
        super(selectedCertificate);
        this.tsSettings = tsSettings;
    }

    @Override
    public byte[] sign(byte[] inputFile) throws ESYAException, XMLSignatureException
    {
        Document doc = XmlUtils.toDocument(inputFile);
        Context context = createContext();
        context.setDocument(doc);

        XMLSignature signature = new XMLSignature(context, false);
        prepareSignature(signature, doc, context);
        ECertificate certificate = addSigningTime(signature, context);

        signature.sign(cardSigner.getSigner(signerParams.getPassword(), certificate));
        // The upgrade can only run after sign, because the T-level timestamp covers the signature
        // value that sign produces. It also runs before logout.
        signature.upgradeToXAdES_T();
        cardSigner.logout();

        return XmlUtils.toByteArray(doc);
    }
}
