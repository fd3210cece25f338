/*
 * Raises a CMS signer to the ESC level by adding complete certificate-reference and complete
 * revocation-reference attributes on top of the EST level. When signing, the EST attributes come
 * first and the references follow. When converting, BES and EPES go through EST's conversion
 * first. An EST source has its revocation references found at the signing time from getTime and
 * stored in the map before the attributes are built. Converting to ESC itself, or to any other
 * type, throws.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteCertRefAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CompleteRevRefAttr;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESC extends EST {
	private static final String[] STRINGS;

	static {
		// strings are kept XOR-encoded and decoded once when the class loads
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	ESC(BaseSignedData bs) {
		super(bs);
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	ESC(BaseSignedData bs, ESignerInfo si) {
		super(bs, si);
		mSignatureType = ESignatureType.TYPE_ESC;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters)
			throws CMSSignatureException {
		// The parent must run first so that the references are added after the EST attributes.
		super._addUnsignedAttributes(aParameters);
		addCompleteReferences(aParameters);
	}

	private void addCompleteReferences(Map<String, Object> aParams)
			throws CMSSignatureException {
		CompleteCertRefAttr certRef = new CompleteCertRefAttr();
		CompleteRevRefAttr revRef = new CompleteRevRefAttr();
		// Both builders receive their parameters before either value is computed. In the EST
		// branch, the reference list must already be in the map.
		certRef.setParameters(aParams);
		revRef.setParameters(aParams);
		certRef.setValue();
		revRef.setValue();

		// Both attributes are added only after both values have been computed, so if either
		// setValue throws the signer info is left unchanged.
		mSignerInfo.addUnsignedAttribute(certRef.getAttribute());
		mSignerInfo.addUnsignedAttribute(revRef.getAttribute());
	}

	@Override
	protected void _convert(ESignatureType toType, Map<String, Object> aParameters)
			throws CMSSignatureException {
		try {
			if ((toType.equals(ESignatureType.TYPE_BES))
					|| (toType.equals(ESignatureType.TYPE_EPES))) {
				super._convert(toType, aParameters);
				addCompleteReferences(aParameters);
			} else if (toType == ESignatureType.TYPE_EST) {
				// The signer certificate is read from the caller's map, and the cast requires an
				// ECertificate under that key.
				ECertificate signerCert = (ECertificate) aParameters
						.get(STRINGS[1]);
				Calendar cal;
				try {
					// getTime's ESYAException is wrapped so that the method throws only
					// CMSSignatureException.
					cal = getTime();
				} catch (ESYAException e) {
					throw new CMSSignatureException(e);
				}

				CertRevocationInfoFinder certRevInfoFinder = new CertRevocationInfoFinder(true);
				// The signer certificate is validated as of the signing time, and the validation
				// results are then turned into the revocation references that the attributes are
				// built from.
				List certInfo = certRevInfoFinder.validateCertificate(signerCert,
						aParameters, cal);
				List certRevRefs = certRevInfoFinder.getCertRevRefs(certInfo);
				aParameters.put(STRINGS[0], certRevRefs);
				addCompleteReferences(aParameters);
			} else if (toType == ESignatureType.TYPE_ESC) {
				throw new CMSSignatureException(STRINGS[4]);
			} else {
				throw new CMSSignatureException(STRINGS[2]
						+ toType.name() + STRINGS[3]);
			}
		} catch (ESYAException e) {
			throw e;
		}
	}
}
