/*
 * Looks up certificates in the local certificate store that match a search criteria object. If the
 * ordinary certificate search finds nothing, it retries the same template against the store's root
 * certificates. find rejects a null criteria and builds a template with createSearchTemplate, and
 * locate opens a connection, queries, falls back and closes the connection. Only a failure to open
 * the store yields null; listing and parsing failures are logged and give an empty or shorter
 * list.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreRootCertificateOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCertificateFinder;

public class ReferencedCertFinderFromCertStore implements ReferencedCertificateFinder {
	// Stored messages are XOR-masked with this repeating key
	private static final int[] MASK = {108, 7, 31, 46, 119};

	private static final String[] messages = decode(new String[]{"", "", "", "", "", ""});

	private static final Logger log = LoggerFactory.getLogger(ReferencedCertFinderFromCertStore.class);

	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= MASK[j % MASK.length];
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * A digest, if present, is the only filter. Otherwise serial number and subject key identifier
	 * are combined, and each is optional.
	 */
	public CertificateSearchTemplate createSearchTemplate(CertificateSearchCriteria aCriteria){
		CertificateSearchTemplate template = new CertificateSearchTemplate();

		if(aCriteria.getDigestAlg() != null){
			template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
			template.setHash(aCriteria.getDigestValue());
			// A digest alone identifies the certificate
			return template;
		}

		BigInteger serial = aCriteria.getSerial();
		if(serial != null){
			// toByteArray is two's complement, so serial 128 becomes 0x00 0x80 rather than the
			// single byte 0x80.
			template.setSerial(serial.toByteArray());
		}

		if(aCriteria.getSubjectKeyIdentifier() != null){
			template.setSubjectKeyID(aCriteria.getSubjectKeyIdentifier());
		}

		return template;
	}

	@Override
	public List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException {
		if(aCriteria == null){
			throw new ArgErrorException(messages[0]);			
		}

		return locate(createSearchTemplate(aCriteria));
	}

	protected List<ECertificate> locate(CertificateSearchTemplate aSearchTemplate){
		CertStore certStore;
		try{
			certStore = new CertStore();
		}
		catch(CertStoreException ex){
			log.error(messages[2], ex);
			return null;
		}
		
		List<ECertificate> ret = new ArrayList<ECertificate>();
		
		CertStoreCertificateOps certStoreCertificateOps = new CertStoreCertificateOps(certStore);
		try {
			// If listing throws, ret keeps the empty list made above, so the root fallback below
			// still runs.
			ret = certStoreCertificateOps.listCertificates(aSearchTemplate);
		} catch (CertStoreException ex) {
			log.error(messages[4]);
			ex.printStackTrace();
		}

		// Root certificates are searched only when the ordinary search returned nothing, so a
		// match there hides any matching root.
		if(ret.isEmpty()) {
			CertStoreRootCertificateOps certStoreRootOps = new CertStoreRootCertificateOps(certStore);
			List<DepoKokSertifika> roots = new ArrayList<DepoKokSertifika>();

			try {
				// On failure roots stays the empty list, and the method returns an empty result.
				roots = certStoreRootOps.listStoreRootCertificates(aSearchTemplate, null, null);
			}
			catch (CertStoreException ex) {
				log.error(messages[1], ex);
			}

			for (DepoKokSertifika root : roots) {
				try {
					// A root entry that cannot be decoded is logged and left out.
					ret.add(new ECertificate(root.getValue()));
				}
				catch (ESYAException ex) {
					log.warn(messages[3], ex);
				}
			}
			
		}
		try {
			// A failure to close is only logged; the list gathered so far is still returned.
			certStore.closeConnection();
		} catch (CertStoreException ex ) {
			log.error(messages[5], ex);
		}

		return ret;
	}
}
