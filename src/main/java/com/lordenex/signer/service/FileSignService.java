/*
 * Keeps uploaded documents in DataCache under random UUIDs and runs CMS operations on them:
 * attached signing, detecting whether bytes are already signed data, stripping a signature, Base64
 * export and signature validation. Each entry is a CachedFileInfo plus its bytes. uploadFile
 * creates the entry, and the other methods look it up by UUID, so a UUID must come from an earlier
 * upload. The signed flag is set by isSigned whenever bytes are stored, and verifySignatures reads
 * it to reject unsigned files.
 */
package com.lordenex.signer.service;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.signer.cache.DataCache;
import com.lordenex.signer.cache.TsSettingsCache;
import com.lordenex.signer.dto.CachedFileInfo;
import com.lordenex.signer.dto.FileSignRequest;
import com.lordenex.signer.dto.SignatureVerification;
import com.lordenex.signer.service.signing.AbstractSigner;
import com.lordenex.signer.service.cms.EsxlSigner;
import com.lordenex.signer.service.validation.CmsValidator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignatureValidationResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@Service("fileSignService")
public class FileSignService {

	private static final Logger logger = LoggerFactory.getLogger(FileSignService.class);

	/**
	 * imzalama işlemi..
	 *
	 * @param fileSignRequest
	 * @return
	 * @throws ESYAException
	 * @throws SignatureException
	 * @throws IOException
	 */
	public List<CachedFileInfo> signFiles(@Valid FileSignRequest fileSignRequest) throws ESYAException, SignatureException, IOException {
		List<CachedFileInfo> returnValue = new ArrayList<>();
		TSSettings tsSettings = TsSettingsCache.get();
		// One signer, built from the request's certificate and the cached time-stamp settings, is
		// reused for every UUID in the request.
		AbstractSigner esxlSigner = new EsxlSigner(fileSignRequest.getSelectedCertificate(), tsSettings);
		
		for (String uuid : fileSignRequest.getUuids()) {
			CachedFileInfo cachedFileInfo = DataCache.get(uuid);

			// A missing entry and an entry whose bytes cannot be read both end in the same
			// exception, so the loop stops at the first such UUID. Entries signed before it have
			// already been stored.
			byte[] cachedBytes = cachedFileInfo != null ? DataCache.readBytes(cachedFileInfo) : null;
			if (cachedBytes == null) {
				throw new VadiRuntimeException("uuid " + uuid + " data bulunamd\u0131");
			}

			byte[] signed = esxlSigner.signAttached(cachedBytes);

			// The flag comes from reparsing the signer's output rather than being set to true
			// outright.
			cachedFileInfo.setSigned(isSigned(signed));

			// Storing under the same UUID overwrites the unsigned bytes, so signing that UUID
			// again signs the already signed data.
			DataCache.store(uuid, cachedFileInfo, signed);

			returnValue.add(cachedFileInfo);
		}
		return returnValue;
	}

	/**
	 * upload file veya imzalı documanı yükler.
	 *
	 * @param file
	 * @return
	 * @throws ESYAException
	 * @throws SignatureException
	 * @throws IOException
	 */
	public CachedFileInfo uploadFile(MultipartFile file) throws ESYAException, SignatureException, IOException {

		// A fresh random UUID per upload means the same file uploaded twice gives two separate
		// cache entries.
		String uuid = UUID.randomUUID().toString();
		byte[] bytes = file.getBytes();

		CachedFileInfo cachedFileInfo = new CachedFileInfo();
		cachedFileInfo.setUuid(uuid);
		cachedFileInfo.setName(file.getOriginalFilename());
		cachedFileInfo.setSize(file.getSize());
		cachedFileInfo.setType(file.getContentType());

		// Uploads may already be signed documents; the flag records which, and verifySignatures
		// depends on it.
		cachedFileInfo.setSigned(isSigned(bytes));

		DataCache.store(uuid, cachedFileInfo, bytes);

		return cachedFileInfo;
	}

	/**
	 * Returns true only when the bytes parse as CMS signed data. NotSignedDataException gives
	 * false, and a CMSSignatureException is logged and also gives false, so callers cannot tell
	 * malformed signed data from plain content.
	 */
	public boolean isSigned(byte[] signedData) {
		boolean result = false;
		try {
			BaseSignedData baseSignedData = new BaseSignedData(signedData);
			result = true;//işaretli imza
		} catch (NotSignedDataException ex) {
			result = false;
		} catch (CMSSignatureException ex) {
			logger.error("hata", ex);
		}
		return result;
	}

	/**
	 * clear cache
	 */
	public void clearAll() {
		DataCache.removeAll();
	}

	/**
	 * cache remove uuid
	 *
	 * @param uuid
	 */
	public void delete(String uuid) {
		DataCache.remove(uuid);
	}

	/**
	 * uuid base64 data döndürür.
	 *
	 * @param uuid
	 * @return
	 */
	public CachedFileInfo getWithBase64(String uuid) {

		// The Base64 field is filled only when bytes exist for the UUID; otherwise the metadata is
		// returned as looked up.
		CachedFileInfo cachedFileInfo = DataCache.get(uuid);

		byte[] bytes = DataCache.getBytes(uuid);

		if (bytes != null) {
			cachedFileInfo.setBase64(Base64.getEncoder().encodeToString(bytes));
		}

		return cachedFileInfo;

	}

	/**
	 * imza kaldırma işlemi..
	 * @param uuid
	 * @return
	 * @throws NotSignedDataException
	 * @throws CMSSignatureException 
	 */
	public CachedFileInfo removeSignature(String uuid) throws NotSignedDataException, CMSSignatureException {

		// Only the first signer in the list is removed, and getContent then supplies the embedded
		// content. Data that is not signed passes through unchanged. The cache is not rewritten
		// here; only the Base64 field of the returned info carries the result.
		CachedFileInfo cachedFileInfo = DataCache.get(uuid);

		byte[] bytes = DataCache.getBytes(uuid);

		if (bytes != null) {
			byte[] dataBytes = null;
			try {
				BaseSignedData baseSignedData = new BaseSignedData(bytes);
				Signer signer = baseSignedData.getSignerList().get(0);
				signer.remove();
				dataBytes = baseSignedData.getContent();
			} catch (NotSignedDataException ex) {
				dataBytes = bytes;
			} catch (CMSSignatureException ex) {
				logger.error("hata", ex);
			}

			cachedFileInfo.setBase64(Base64.getEncoder().encodeToString(dataBytes));
		}

		return cachedFileInfo;
	}

	/**
	 * imza doğrulama işlemi..
	 *
	 * @param uuid
	 * @return
	 * @throws Exception
	 */
	public List<SignatureVerification> verifySignatures(String uuid) throws Exception {

		// The unsigned check applies only when metadata exists; a UUID with no metadata goes
		// straight to validation.
		CachedFileInfo cachedFileInfo = DataCache.get(uuid);

		if (cachedFileInfo != null) {
			if (!cachedFileInfo.isSigned()) {
				throw new VadiRuntimeException("\u0130mza kontrol\u00fc yapmak istedi\u011finiz dosya imzal\u0131 de\u011fil");
			}
		}

		byte[] byteArray = DataCache.getBytes(uuid);

		List<SignatureVerification> returnValue = new ArrayList<>();

		CmsValidator cmsValidator = new CmsValidator();
		// Validation results are read by index alongside the signer list below, so both lists must
		// order signers the same way.
		List<SignatureValidationResult> validationResults = cmsValidator.verify(byteArray, null).getSDValidationResults();

		BaseSignedData baseSignedData = new BaseSignedData(byteArray);

		List<Signer> signerList = baseSignedData.getSignerList();
		for (int i = 0; i < signerList.size(); i++) {
			Signer signer = signerList.get(i);

			SignatureValidationResult subResult = validationResults.get(i);

			SignatureVerification sv = createVerification(signer, subResult);
			returnValue.add(sv);

			// Counter-signers are added right after their parent, giving a depth-first order:
			// signer 1, its counter-signers and theirs, then signer 2.
			collectCounterSigners(returnValue, signer, subResult);

		}
		return returnValue;
	}

	/**
	 * Walks counter-signatures recursively, pairing the i-th counter-signer with the i-th
	 * counter-signature result, and appends to the shared list in pre-order.
	 */
	private void collectCounterSigners(List<SignatureVerification> returnValue, Signer signer, SignatureValidationResult subResult) throws CMSSignatureException, ESYAException {
		List<Signer> counterSigners = signer.getCounterSigners();
		List<SignatureValidationResult> counterSignValidationResults = subResult.getCounterSigValidationResults();
		for (int i = 0; i < counterSigners.size(); i++) {
			Signer counterSigner = counterSigners.get(i);
			SignatureValidationResult csResult = counterSignValidationResults.get(i);

			SignatureVerification sv = createVerification(counterSigner, csResult);
			returnValue.add(sv);

			collectCounterSigners(returnValue, counterSigner, csResult);

		}
	}

	private SignatureVerification createVerification(Signer signer, SignatureValidationResult subResult) throws ESYAException {
		SignatureVerification sv = new SignatureVerification();

		sv.setAdSoyad(signer.getSignerCertificate().getSubject().getCommonNameAttribute());
		sv.setTckimlikno(signer.getSignerCertificate().getSubject().getSerialNumberAttribute());

		// mask the identity number, keeping only its first six digits
		if (sv.getTckimlikno() != null && sv.getTckimlikno().length() == 11) {
			// The masked value keeps length 11: six visible characters plus five asterisks. Values
			// of any other length are left unmasked.
			sv.setTckimlikno(sv.getTckimlikno().substring(0, 6) + "*****");
		}

		sv.setImzaTarihi(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(signer.getTime().getTime()));
		// Only the exact string VALID maps to the fixed success message; any other check result is
		// shown as returned.
		sv.setDogrulamaDurumu("VALID".equals(subResult.getCheckResult()) ? "\u0130mza Do\u011fruland\u0131" : subResult.getCheckResult());

		// Each checker result becomes a "+ " or "- " prefixed entry joined by spaces, so a passing
		// check A and a failing check B give "+ A - B". The detail is kept only for non-VALID
		// signatures.
		String detail = subResult.getCheckerResults().stream().map(p -> {
			if (p.getResultStatus() == Types.CheckerResult_Status.SUCCESS) {
				return "+ " + p.getCheckResult();
			}
			return "- " + p.getCheckResult();
		}).collect(Collectors.joining(" "));

		sv.setDogrulamaDetayi("VALID".equals(subResult.getCheckResult()) ? null : detail);
		return sv;
	}
}
