/*
 * Reports every signing certificate found on the attached smart card terminals. For each terminal
 * it reads the qualified-or-seal certificates and records issuer, subject, e-mail, serial and type
 * flags. Validity and days left are computed against time fetched from the configured NTP servers
 * rather than the local clock. It also returns the application version from the Spring
 * environment.
 */
package com.lordenex.signer.service;

import com.lordenex.core.exceptions.VadiRuntimeException;
import com.lordenex.core.utils.NTPTimeUtils;
import com.lordenex.signer.configuration.SignerProperties;
import com.lordenex.signer.dto.CardEntry;
import com.lordenex.signer.dto.CertificateInfo;
import com.lordenex.signer.dto.SmartCardResponse;
import com.lordenex.signer.dto.VersionInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Takılan Token Bilgileri çekilecek
 * 
 */

@Service("certificateService")
public class CertificateService {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(CertificateService.class);

	/**
	 * Used only to read app.version.
	 */
	@Autowired
	private Environment environment;

	/**
	 * Supplies the semicolon-separated NTP server list.
	 */
	@Autowired
	private SignerProperties settings;

	/**
	 * Takılı akıllı kart sertifikalarının listesini getirir.
	 * 
	 * @return Takılı kartlara/Terminallere göre listelenmiş tipli sertifikalar
	 *         döner
	 */
	public SmartCardResponse listCertificates() {
		// Gets one entry per terminal; it stays empty when no terminal is found.
		SmartCardResponse terminals = new SmartCardResponse();
		String[] cardterminals = null;

		try {
			cardterminals = SmartOp.getCardTerminals();

			// A null or empty terminal list returns an empty response rather than an error.
			if (cardterminals != null && cardterminals.length > 0) {
				for (String cardterminal : cardterminals) {
					CardEntry cardEntry = new CardEntry();
					cardEntry.setTerminalName(cardterminal);

					SmartCardManager scm = new SmartCardManager(cardterminal,
							null);

					// QUALIFIED_OR_MALIMUHUR asks for certificates of either type.
					List<ECertificate> certificates = scm
							.getCertificates(CertificateType.QUALIFIED_OR_MALIMUHUR);
					for (ECertificate eCertificate : certificates) {
						CertificateInfo certificateInfo = new CertificateInfo();

						certificateInfo.setOrganizationName(eCertificate.getIssuer().getOrganizationNameAttribute());
						certificateInfo.setCommonName(eCertificate.getSubject().getCommonNameAttribute());

						certificateInfo.setEmail(eCertificate.getEmail());
						certificateInfo.setSerialNumber(String.valueOf(eCertificate.getSerialNumber()));
						certificateInfo.setTckn(eCertificate.getSubject().getSerialNumberAttribute());
						certificateInfo.setQualified(eCertificate.isQualifiedCertificate());
						certificateInfo.setMaliMuhur(eCertificate.isMaliMuhurCertificate());
						// Time is fetched from NTP again for each certificate, so a terminal with
						// N certificates makes N NTP requests.
						Calendar currentTime = Calendar.getInstance();

						// For example, "a;b" yields the server list ["a", "b"].
						String[] ntpServers = settings.getNtpServers().split(";");
						currentTime
						.setTime(new Date(NTPTimeUtils.getNTPDateTime(ntpServers)));

						// Returns notAfter minus now in whole days, truncated toward zero. For
						// example, 36 hours left gives 1, 12 hours past expiry gives 0, and 3 days
						// past expiry gives -3.
						long diff = daysBetween(currentTime,
								eCertificate.getNotAfter());
						// Valid only when now is strictly after notBefore and strictly before
						// notAfter.
						certificateInfo
						.setValid(eCertificate.getNotBefore().before(
								currentTime)
								&& eCertificate.getNotAfter().after(
										currentTime));
						certificateInfo.setDiff(diff);
						cardEntry.getCertificates().add(certificateInfo);
					}
					terminals.addEnty(cardEntry);
				}
			}
		} catch (ESYAException e) {
			// ESYA errors become unchecked, and the cause is kept.
			throw new VadiRuntimeException(
					"Sertifikaların okunması esnasında bir hata oluştu: "
							+ e.getMessage(), e);

		}
		return terminals;
	}

	/**
	 * İki tarih arasındaki gün farkını döner.
	 *  
	 */
	private long daysBetween(Calendar startDate, Calendar endDate) {

		// The result is endDate minus startDate, so it is positive while endDate still lies ahead.
		long start = endDate.getTimeInMillis();
		long end = startDate.getTimeInMillis();
		long diff = TimeUnit.MILLISECONDS.toDays(start - end);
		return diff;
	}

	public VersionInfo getVersion() {
		

		// Environment.getProperty returns null when app.version is not defined, and that null is
		// passed on as-is.
		String version = environment.getProperty("app.version");
		VersionInfo versionInfo = new VersionInfo();

		versionInfo.setVersion(version);
		return versionInfo;

	}

}
