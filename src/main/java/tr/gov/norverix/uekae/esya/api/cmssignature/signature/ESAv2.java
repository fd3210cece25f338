/*
 * Raises a CMS signer to the ESAv2 level by adding, on top of the ESXLong work, revocation values
 * for a time-stamp's certificates and then an archive time-stamp V2 attribute. Both signing and
 * conversion end in addArchiveTimeStampV2, which fills the shared parameter map with the signed
 * data and signer info and computes the attribute. If the map asks for it, the new archive
 * time-stamp is checked at once. _convert picks which earlier time-stamp's certificates get
 * revocation values from the requested starting type.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampV2Attr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESAv2 extends ESXLong {
	private static final String[] STRINGS;

	static {
		// strings are kept XOR-encoded and decoded once when the class loads
		String[] encoded = { "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 72;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			STRINGS[index] = new String(chars).intern();
		}
	}

	/**
	 * The constructors only fix the signature type to ESAv2 after the parent ESXLong constructor
	 * has run.
	 */
	ESAv2(BaseSignedData bs) {
		super(bs);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	ESAv2(BaseSignedData bs, ESignerInfo si) {
		super(bs, si);
		mSignatureType = ESignatureType.TYPE_ESAv2;
	}

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters)
			throws CMSSignatureException {
		// Order matters: the lower levels are built first, then revocation data for the signature
		// time-stamp's certificates, and only then the archive time-stamp that covers them.
		super._addUnsignedAttributes(aParameters);
		_addTSCertRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken,
				true);
		addArchiveTimeStampV2(aParameters);
	}

	private void addArchiveTimeStampV2(Map<String, Object> aParams)
			throws CMSSignatureException {
		ArchiveTimeStampV2Attr archTS = new ArchiveTimeStampV2Attr();
		archTS.setParameters(aParams);
		// These two entries are written into the caller's map and remain there after the method
		// returns.
		aParams.put(STRINGS[2], mSignedData.getSignedData());
		aParams.put(STRINGS[3], mSignerInfo);
		archTS.setValue();
		// The digest computed by setValue is kept so the check below can compare the time-stamp
		// against it.
		byte[] msgDigest = archTS.getCalculatedMessageDigest();
		// The attribute is added before the optional check, so a failed check throws with the
		// attribute already in the signer info.
		mSignerInfo.addUnsignedAttribute(archTS.getAttribute());
		// The map must hold a Boolean under this key, since a missing entry fails when it is
		// unboxed.
		if ((Boolean)aParams.get(STRINGS[4])) {
			ArrayList atsCheckers = new ArrayList();
			atsCheckers.add(new ArchiveTimeStampAttrChecker());
			atsCheckers.add(new ArchiveTimeStampV2AttrChecker());

			CheckAllChecker checker = new CheckAllChecker(atsCheckers, true);
			// The check works on a copy, so removing one entry and adding the digest leaves the
			// caller's map unchanged.
			Map<String, Object> params2 = new HashMap<String, Object>(aParams);
			params2.remove(STRINGS[0]);
			params2.put(STRINGS[1], msgDigest);

			checker.setParameters(params2);
			CheckerResult result = new CheckerResult();
			// A failed check logs the full checker result and aborts with an exception.
			if (!checker.check(this, result)) {
				logger.error(result.toString());
				throw new CMSSignatureException(STRINGS[5]);
			}
		}
	}

	@Override
	protected void _convert(ESignatureType toType, Map<String, Object> aParamMap)
			throws CMSSignatureException {

		if (_checkIfSignerIsESAV3())
			throw new CMSSignatureException(STRINGS[7]);

		// The signer info is placed in the map so that the delegated conversions and attribute
		// builders can read it.
		aParamMap.put(STRINGS[6], mSignerInfo);

		if ((toType == ESignatureType.TYPE_BES)
				|| (toType == ESignatureType.TYPE_EPES)
				|| (toType == ESignatureType.TYPE_EST)
				|| (toType == ESignatureType.TYPE_ESC)) {

			// Targets below ESXLong are first brought up to ESXLong by the parent, then given the
			// same two steps as a fresh signature.
			super._convert(toType, aParamMap);

			_addTSCertRevocationValues(aParamMap,
					AttributeOIDs.id_aa_signatureTimeStampToken, true);

			addArchiveTimeStampV2(aParamMap);

		} else if ((toType == ESignatureType.TYPE_ESXLong)
				|| (toType == ESignatureType.TYPE_ESXLong_Type1)
				|| (toType == ESignatureType.TYPE_ESXLong_Type2)
				|| (toType == ESignatureType.TYPE_ESA)
				|| (toType == ESignatureType.TYPE_ESAv2)) {
			Asn1ObjectIdentifier prevType = null;

			// The chosen identifier names the time-stamp whose certificates get revocation values;
			// for example, TYPE_ESXLong_Type1 selects the ESC time-stamp, and both ESA types
			// select the archive time-stamp V2.
			switch (toType) {
			case TYPE_ESXLong:
				prevType = AttributeOIDs.id_aa_signatureTimeStampToken;
				break;
			case TYPE_ESXLong_Type1:
				prevType = AttributeOIDs.id_aa_ets_escTimeStamp;
				break;
			case TYPE_ESXLong_Type2:
				prevType = AttributeOIDs.id_aa_ets_certCRLTimestamp;
				break;
			case TYPE_ESA:
				prevType = AttributeOIDs.id_aa_ets_archiveTimestampV2;
				break;
			case TYPE_ESAv2:
				prevType = AttributeOIDs.id_aa_ets_archiveTimestampV2;
				break;
			// Not reached, because the enclosing condition admits only the five cases above.
			default:
				break;
			}
			_addTSCertRevocationValues(aParamMap, prevType, true);

			addArchiveTimeStampV2(aParamMap);
		} else if (toType == ESignatureType.TYPE_ESX_Type1) {
			// ESX Type 1 and Type 2 sources are completed by a converter for that type working on
			// the same signed data and signer info, before the matching time-stamp's revocation
			// values and the archive time-stamp are added.
			ESXLong1 esxlong1 = new ESXLong1(mSignedData, mSignerInfo);

			esxlong1._convert(toType, aParamMap);

			_addTSCertRevocationValues(aParamMap,
					AttributeOIDs.id_aa_ets_escTimeStamp, true);

			addArchiveTimeStampV2(aParamMap);
		} else if (toType == ESignatureType.TYPE_ESX_Type2) {
			ESXLong2 esxlong2 = new ESXLong2(mSignedData, mSignerInfo);

			esxlong2._convert(toType, aParamMap);

			_addTSCertRevocationValues(aParamMap,
					AttributeOIDs.id_aa_ets_certCRLTimestamp, true);

			addArchiveTimeStampV2(aParamMap);
		}
	}
}
