/*
 * Signs batches of base64-encoded documents with the caller's selected certificate and returns
 * them re-encoded in base64. PDFs get a PAdES signature and then long-term-validation data, added
 * as an incremental update so the signature stays intact. Other documents get a detached XAdES
 * signature. Ledger entries are parsed into content and file name, signed with XAdES, and wrapped
 * back into a container under their original ID and type.
 */
package com.lordenex.signer.service;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.CrlClientOnline;
import com.itextpdf.text.pdf.security.OcspClientBouncyCastle;
import com.lordenex.signer.dto.DigifinansSignRequest;
import com.lordenex.signer.dto.LedgerContainer;
import com.lordenex.signer.dto.LedgerData;
import com.lordenex.signer.dto.LedgerSignRequest;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.dto.SignedDocument;
import com.lordenex.signer.service.signing.AbstractSigner;
import com.lordenex.signer.service.signing.PdfLtvEnabler;
import com.lordenex.signer.service.signing.card.XadesSigner;
import com.lordenex.signer.service.pades.PadesSigner;
import com.lordenex.signer.service.utility.DocumentException;
import com.lordenex.signer.service.utility.DocumentService;
import com.lordenex.signer.service.utility.ParsedDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.validation.Valid;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@Service("digifinansSignService")
public class DigifinansSignService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DigifinansSignService.class);

	@Autowired
	private DocumentService documentService;

	/**
	 * Single-document detached XAdES signing, kept for older callers.
	 */
	@Deprecated
	public byte[] signBytes(byte[] data, SelectedCertificate selectedCertificate) throws ESYAException, IOException, SignatureException {
		XadesSigner esxlSigner = new XadesSigner(selectedCertificate);
		return esxlSigner.signDetached(data);
	}

	/**
	 * Output order follows input order, and each result keeps its input UUID and PDF flag. Invalid
	 * base64 throws IllegalArgumentException, which this method does not catch.
	 */
	public List<SignedDocument> signDocuments(@Valid  DigifinansSignRequest digifinansSignRequest) throws ESYAException, SignatureException, IOException {
		List<SignedDocument> signedDocuments = new ArrayList<>();
		for(SignedDocument prepareDocument: digifinansSignRequest.getDigifinansDatas()) {
			String content  = prepareDocument.getData();
			byte[] data = Base64.getDecoder().decode(content);
			byte[] sDoc = null;
			PdfStamper stamper = null;
			if(prepareDocument.isPdf()) {				
				// A new PAdES signer is created for each PDF document.
				PadesSigner padesSigner = new PadesSigner(digifinansSignRequest.getSelectedCertificate());
				byte[] signed = padesSigner.sign(data);
				try {
					// ltv
					Security.addProvider(new BouncyCastleProvider());

					// Reopens the already signed PDF so that revocation data can be added to it.
					PdfReader reader = new PdfReader(signed);

					ByteArrayOutputStream os = new ByteArrayOutputStream();

					// Append mode writes an incremental update. Rewriting the file would change
					// the signed bytes and break the signature, and '\0' keeps the PDF version
					// unchanged.
					stamper = new PdfStamper(reader, os, '\0', true);

					// add ltv
					PdfLtvEnabler ltv = new PdfLtvEnabler(stamper);
					// Revocation data is fetched online through OCSP and CRL clients.
					ltv.enableLtv(new OcspClientBouncyCastle(), new CrlClientOnline());

					// The incremental update is written only on close, so toByteArray must come
					// after it.
					stamper.close();
					sDoc = os.toByteArray();

				} catch (Exception e) {
					// Any failure in the LTV step becomes an ESYAException with the cause
					// attached.
					throw new ESYAException("hata", e);
				}
				
			}else {
				// Non-PDF input gets a detached XAdES signature.
				XadesSigner esxlSigner = new XadesSigner(digifinansSignRequest.getSelectedCertificate());
				sDoc = esxlSigner.signDetached(data);			
			}						
			SignedDocument sDocument = new SignedDocument(prepareDocument.getUuid(), Base64.getEncoder().encodeToString(sDoc), prepareDocument.isPdf());
			signedDocuments.add(sDocument);
		}
		return signedDocuments;
	}

	/**
	 * Returns null, not an empty container, when the ledger list is null or empty. One signer is
	 * reused for every entry.
	 */
	public LedgerContainer signLedgerDatas(@Valid LedgerSignRequest ledgerSignRequest) throws  DocumentException, ESYAException, SignatureException, IOException {
		AbstractSigner esxlSigner = new XadesSigner(ledgerSignRequest.getSelectedCertificate());
		LedgerContainer ledgerContainer = null;
		if(!CollectionUtils.isEmpty(ledgerSignRequest.getLedgerDatas())) {
			ledgerContainer = new LedgerContainer();
			LedgerData  ledgerData = null;
			for(LedgerData ledgData: ledgerSignRequest.getLedgerDatas()) {
				String content = ledgData.getData();
				byte[] data = Base64.getDecoder().decode(content);
				// Only the parsed content is signed. wrap then puts the signature back together
				// with the original file name.
				ParsedDocument parsedDocument = documentService.parse(data);
				byte[] signedData = esxlSigner.sign(parsedDocument.getContent());			
				byte[] signedContainer = documentService.wrap(parsedDocument.getFileName(), signedData);
				ledgerData = new LedgerData();
				ledgerData.setId(ledgData.getId());
				ledgerData.setData(Base64.getEncoder().encodeToString(signedContainer));
				ledgerData.setType(ledgData.getType()); 
				ledgerContainer.addData(ledgerData);				
			}
		}
		return ledgerContainer;
	}
	
}
