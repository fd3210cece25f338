/*
 * Looks up base CRLs in the local certificate store that match a search criteria object. find
 * rejects a null criteria, createSearchTemplate turns the criteria into a store template, and
 * locate runs the query. locate opens a new store connection on each call and closes it when done.
 * A store failure makes locate return null rather than throw, so callers must tell null (lookup
 * failed) from an empty list (nothing matched).
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedCRLFinder;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedCRLFinderFromCertStore implements ReferencedCRLFinder {
	// Stored messages are XOR-masked with this repeating key
	private static final int[] MASK = {39, 22, 84, 10, 73};

	private static final String[] messages = decode(new String[]{"", "", "", "", "", "", "", "", "", ""});

	private static final Logger log = LoggerFactory.getLogger(ReferencedCRLFinderFromCertStore.class);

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
	 * Builds the query from the criteria. A digest, if given, wins and nothing else is added.
	 * Otherwise issuer and CRL number are combined, and either may be absent.
	 */
	public CRLSearchTemplate createSearchTemplate(CRLSearchCriteria aCriteria){
		CRLSearchTemplate template = new CRLSearchTemplate();

		if(aCriteria.getDigestAlg() != null){
			template.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
			template.setHash(aCriteria.getDigestValue());
			// A digest alone identifies the CRL
			return template;
		}

		String issuer = aCriteria.getIssuer();
		// Null and empty issuer strings are treated alike: no issuer filter.
		if (issuer != null && issuer.length() > 0) {
			try {
				Name x509Name = UtilName.string2Name(issuer, true);
				template.setIssuer(new EName(x509Name));
			}catch(Exception ex){
				log.error(messages[0]);
			}
		}

		BigInteger number = aCriteria.getNumber();
		if(number != null){
			// toByteArray gives big-endian two's complement, so 255 becomes the two bytes 0x00
			// 0xFF; the leading zero keeps the sign bit clear.
			template.setSILNumber(number.toByteArray());
		}

		return template;
	}

	@Override
	public List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException {
		if(aCriteria == null){
			throw new ArgErrorException(messages[1]);
		}

		return locate(createSearchTemplate(aCriteria));
	}

	/**
	 * Returns every matching stored CRL that parses, and null if the store cannot be opened or
	 * listed.
	 */
	public List<ECRL> locate(CRLSearchTemplate aSearchTemplate){
		CertStore certStore;
		try{
			certStore = new CertStore();
		}
		catch(CertStoreException ex){
			log.error(messages[3], ex);
			return null;
		}
		CertStoreCRLOps certStoreCRLOps = new CertStoreCRLOps(certStore);
		
		ItemSource<DepoSIL> iterator = null;
		List<ECRL> ret = new ArrayList<ECRL>();

		try {
			// Only entries of type BASE are requested.
			iterator = certStoreCRLOps.listStoreCRL(aSearchTemplate, new SILTipi[]{SILTipi.BASE});
			DepoSIL depoCrl = iterator.nextItem();
			// nextItem returns null once the source is exhausted, which ends the loop.
			while (depoCrl != null) {
				try {
					ret.add(new ECRL(depoCrl.getValue()));
				}
				catch (Exception ex) {
					log.warn(messages[4], ex);
				}
				depoCrl = iterator.nextItem();
			}
		}
		catch (CertStoreException ex) {
			log.error(messages[8], ex);
			return null;
		}
		catch (ESYAException ex) {
			log.error(messages[6], ex);
			return null;
		}
		finally {
			// Runs on the early null returns too, closing the iterator before the connection that
			// backs it; a close failure is only logged and the collected list is still returned.
			try {
				if(iterator != null)
					iterator.close();
				if(certStore != null)
					certStore.closeConnection();
			}
			catch (CertStoreException ex) {
				log.error(messages[7], ex);
			}
		}

		return ret;
	}
}
