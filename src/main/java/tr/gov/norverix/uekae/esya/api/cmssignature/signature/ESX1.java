/*
 * Builds ES-X Type 1 signatures by adding a CAdES-C time-stamp after the attributes its ES-C
 * parent adds. New signatures go through _addUnsignedAttributes, which runs the parent steps
 * first. _convert sends BES, EPES or EST signers through the parent conversion and then adds the
 * time-stamp, while ESC and ESX1 signers only get the new time-stamp. Both routes share
 * addCadesCTimeStamp, which adds time-stamp revocation values, attaches the attribute and, when
 * asked, verifies it against a copy of the parameter map.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

/**
 * ES-X Type 1 signature: adds a CAdES-C time-stamp on top of ES-C.
 */
public class ESX1 extends ESC {

	/**
	 * Parameter keys and message parts read by index; five entries, filled once by the static
	 * block below.
	 */
	private static final String[] STRINGS;

	// string table, decoded once at class load
	static {
		String[] encoded = {"", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with a mask that cycles every five positions; index 6, for example, gives 6 %
	 * 5 = 1 and mask 104. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 48;
					break;
				default:
					mask = 22;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	ESX1(BaseSignedData aSignedData) {
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

	ESX1(BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

    @Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters)
            throws CMSSignatureException {

        // The parent attributes are added first so the CAdES-C time-stamp is created after them;
        // reversing the order would time-stamp a signer that still lacks them.
        super._addUnsignedAttributes(aParameters);

        addCadesCTimeStamp(aParameters);
    }

    private void addCadesCTimeStamp(Map<String, Object> aParameters)
            throws CMSSignatureException {

        CAdES_C_TimeStampAttr cadesTimeStampAttr = new CAdES_C_TimeStampAttr();
        // Parameters are set now, but the time-stamp value is computed only at setValue, after the
        // revocation values below have been added.
        cadesTimeStampAttr.setParameters(aParameters);

        // Adds revocation values tied to the signature time-stamp attribute OID before the new
        // time-stamp is computed.
        _addTSCertRevocationValues(aParameters,
                                   AttributeOIDs.id_aa_signatureTimeStampToken,
                                   true);

        cadesTimeStampAttr.setValue();
        mSignerInfo.addUnsignedAttribute(cadesTimeStampAttr.getAttribute());

        Boolean validateTS = (Boolean)aParameters.get(STRINGS[3]);
        // Verification runs only when the flag in the map is true.
        if (validateTS) {
            CAdES_C_TimeStampAttrChecker checker = new CAdES_C_TimeStampAttrChecker();
            // The checker works on a copy with one key removed, so the caller's map is left
            // unchanged.
            Map<String, Object> checkerParameters = new HashMap<String, Object>(aParameters);
            checkerParameters.remove(STRINGS[4]);
            checker.setParameters(checkerParameters);
            CheckerResult result = new CheckerResult();
            boolean timeStampVerify = checker.check(this, result);
            if (!timeStampVerify) {
                logger.error(result.toString());
                throw new CMSSignatureException(
                        CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
            }
        }

    }

	@Override
	protected void _convert(ESignatureType aType, Map<String, Object> aParameters)
			throws CMSSignatureException {

		// The signer info is stored before any branch so that it is in the map for every
		// conversion route, including the parent conversion.
		aParameters.put(STRINGS[0], mSignerInfo);

		// Lower levels first go through ESC's conversion and then receive the CAdES-C time-stamp.
		if (aType.equals(ESignatureType.TYPE_BES) || aType.equals(ESignatureType.TYPE_EPES)
				|| aType == ESignatureType.TYPE_EST) {
			super._convert(aType, aParameters);
			addCadesCTimeStamp(aParameters);
			return;
		}

		// An ESC or ESX1 input is treated as already having the parent attributes, so only a new
		// CAdES-C time-stamp is added; an ESX1 input ends up with one more.
		if (aType == ESignatureType.TYPE_ESC || aType == ESignatureType.TYPE_ESX_Type1) {
			addCadesCTimeStamp(aParameters);
			return;
		}

		// Any other type is rejected with a message that names it.
		throw new CMSSignatureException(STRINGS[1] + aType.name() + STRINGS[2]);

	}

}
