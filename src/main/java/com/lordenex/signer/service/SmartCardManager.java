/*
 * Opens a session to a smart card in a named card terminal and exposes its signature certificates
 * and a signer. The constructor opens the card first and then picks a certificate by serial
 * number, since the certificate lookup needs the open session. getCertificates filters card
 * certificates by type, getSigner logs in once and caches the signer, and logout clears that cache
 * and ends the login. Every method that touches the card is synchronized on the instance.
 */
package com.lordenex.signer.service;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * SmartCard işlemleri..
 */
public class SmartCardManager {

	private static Logger logger = LoggerFactory.getLogger(SmartCardManager.class);
	private static Object lock = new Object();
	private static boolean apduEnabled = false;

	protected BaseSmartCard smartCard;
	protected BaseSigner signer;
	private int terminalCount = 0;
	private String terminalName;
	private ECertificate selectedCertificate;
	private ECertificate spareCertificate;

	public SmartCardManager(String terminalName, String serialNumber) throws ESYAException {

		openCard(terminalName);
		selectCertificate(serialNumber);

	}

	/**
	 * Serial numbers are compared as decimal integers, so a non-decimal string fails in BigInteger
	 * parsing. The first matching certificate must be qualified or pass isMaliMuhurCertificate,
	 * otherwise construction fails. With a null serial or no match, selectedCertificate stays
	 * null.
	 */
	private synchronized void selectCertificate(String serialNumber) throws ESYAException {
		if (serialNumber != null) {
			for (byte[] enc : smartCard.getSignatureCertificates()) {
				ECertificate eCert = new ECertificate(enc);
				if (eCert.getSerialNumber().equals(new BigInteger(serialNumber))) {
					if (eCert.isQualifiedCertificate() || eCert.isMaliMuhurCertificate()) {
						selectedCertificate = eCert;
						return;
					} else {
						throw new ESYAException("Certificate must be type of qualified or malim\u00fch\u00fcr!");
					}
				}
			}
		}
	}

	private synchronized void openCard(String terminalName) throws SmartCardException {
		try {
			// The requested name must appear exactly in the terminal list. A null or empty list
			// and an unknown name both throw SmartCardException before any session is opened.
			String[] terminalNames = SmartOp.getCardTerminals();
			
			if(terminalNames == null || terminalNames.length == 0) {
				throw new SmartCardException("Herhangi bir terminal bulunamad\u0131");
			}
			
			logger.info("Terminal count : "+terminalNames.length);
			
			for (String terminalNa : terminalNames) {
				logger.info("Terminal : "+terminalNa);
			}
			
			boolean containsItem = Arrays.asList(terminalNames).contains(terminalName);
			if(!containsItem) {
				throw new SmartCardException("Terminal bulunamad\u0131 : "+terminalName);
			}

			boolean isAPDUSupported = false;
			// Any failure while probing APDU support is treated as unsupported instead of
			// aborting.
			try {
				isAPDUSupported = APDUSmartCard.isSupported(terminalName);
			} catch (Exception e) {
				logger.error("APDU Smartcard cannot be created. Probably AkisCIF.jar is missing");
				isAPDUSupported = false;
			}

			// With apduEnabled false as initialised, the PKCS#11 branch is taken even when the
			// terminal supports APDU.
			if (apduEnabled && isAPDUSupported) {
				logger.debug("APDU Smartcard will be created");
				APDUSmartCard apduSmartCard = new APDUSmartCard();
				apduSmartCard.openSession(TerminalFactory.getDefault().terminals().getTerminal(terminalName));
				smartCard = apduSmartCard;
			} else {
				logger.debug("PKCS11 Smartcard will be created");
				// The card type builds the P11SmartCard, and the slot number from the same pair
				// opens its session.
				Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
				smartCard = new P11SmartCard(slotAndCardType.getObject2());
				smartCard.openSession(slotAndCardType.getObject1());
			}

			terminalCount = terminalNames.length;
			
		} catch (SmartCardException e) {
			// SmartCardException is rethrown unchanged, while PKCS#11 and IO failures are wrapped
			// in it, so callers see one exception type.
			throw e;
		} catch (PKCS11Exception e1) {
			throw new SmartCardException("Pkcs11 exception", e1);
		} catch (IOException e2) {
			throw new SmartCardException("Smart Card IO exception", e2);
		}
	}

	public synchronized List<ECertificate> getCertificates(CertificateType certificateType) throws ESYAException {
		Assert.notNull(smartCard, "BaseSmartCard cannot be null");
		return filterCertificates(certificateType, smartCard.getSignatureCertificates());
	}

	/**
	 * Throws when the card has no certificates or the type is null. Otherwise it returns only
	 * certificates matching the type, and QUALIFIED_OR_MALIMUHUR accepts either kind. Any other
	 * type value logs each certificate as ignored and returns an empty list.
	 */
	private synchronized List<ECertificate> filterCertificates(CertificateType certificateType,
			List<byte[]> certs) throws ESYAException {
		if (certs == null || certs.size() == 0)
			throw new SmartCardException("No certificate in smartcard");
		
		if(certificateType == null) {
			throw new SmartCardException("A certificate is either qualified or not, cannot be both");
		}
		
		List<ECertificate> filteredCert = new ArrayList<>();
		for (byte[] cert : certs) {
			ECertificate eCert = new ECertificate(cert);
			if (certificateType == CertificateType.QUALIFIED)
				if(eCert.isQualifiedCertificate())
					filteredCert.add(eCert);
				else
					continue;
			else if(certificateType == CertificateType.MALIMUHUR) {
				if(eCert.isMaliMuhurCertificate()) {
					filteredCert.add(eCert);
				}else 
					continue;
			}else if ( certificateType == CertificateType.QUALIFIED_OR_MALIMUHUR) {
				if(eCert.isQualifiedCertificate() || eCert.isMaliMuhurCertificate())
					filteredCert.add(eCert);
				else
					continue;
			}else {
				logger.warn("a diverged Certificate is found and ignored: {}",eCert.getSubject().stringValue());
				continue;
			}

		}
		return filteredCert;
	}

	/*
	 * It is necessary to get BaseSigner instance for smartcard operations
	 */
	public synchronized BaseSigner getSigner(String pin, ECertificate certificate)
			throws SmartCardException, LoginException {
		// The signer is created only on the first call. Later calls ignore the pin and certificate
		// arguments and return the cached signer until logout clears it, and the algorithm is
		// fixed to RSA with SHA-256.
		if (signer == null) {
			smartCard.login(pin);
			signer = smartCard.getSigner(certificate.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
		}
		return signer;
	}
	
	public ECertificate getSelectedCertificate() {
		return selectedCertificate;
	}
	
	public synchronized void logout() throws SmartCardException {
		// Clearing the cached signer first makes the next getSigner call log in again.
		signer = null;
		smartCard.logout();
	}
}
