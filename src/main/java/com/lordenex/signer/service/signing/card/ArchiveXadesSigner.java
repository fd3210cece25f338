/*
 * Produces an archival XAdES signature on an XML document. It prepares and card-signs the document
 * exactly as the parent classes do, then raises the signature through the T, C, X1, XL and A
 * levels in sequence. It logs out of the card and returns the serialized document. The timestamp
 * connection settings are handed to the parent at construction.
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

public class ArchiveXadesSigner extends TimestampXadesSigner
{
    private static Logger logger3 = LoggerFactory.getLogger(ArchiveXadesSigner.class);

    public ArchiveXadesSigner(SelectedCertificate selectedCertificate, ConnectionSettings tsSettings)
    {
        super(selectedCertificate, tsSettings);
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
        // The order is required: each XAdES level adds properties that cover those of the level
        // below. For example, the archive level at A protects the validation data that XL added.
        signature.upgradeToXAdES_T();
        signature.upgradeToXAdES_C();
        signature.upgradeToXAdES_X1();
        signature.upgradeToXAdES_XL();
        signature.upgradeToXAdES_A();
        cardSigner.logout();

        return XmlUtils.toByteArray(doc);
    }
}
