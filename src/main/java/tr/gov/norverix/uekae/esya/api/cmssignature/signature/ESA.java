/*
 * Models a CMS signature of the ESA type, extending BES by adding validation data and an archive
 * timestamp to a signer's unsigned attributes. When a new signature is created,
 * _addUnsignedAttributes runs the BES step, then adds certificate and revocation values, then adds
 * the archive timestamp. _convert upgrades an existing signer from a lower type: it first adds
 * whatever validation data that type lacks, sometimes by delegating to an ESXLong conversion, and
 * then adds the archive timestamp. Every step reads from and writes into the same caller-supplied
 * parameter map, so entries put there by one step remain visible to later steps and to the caller.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

/**
 * this is the class that models the ESA digital signature type
 *
 *
 */
public class ESA extends BES {

    /**
     * Receives the checker result when an archive timestamp fails its post-sign check, and errors
     * raised while resolving values from references.
     */
    protected static Logger logger =
    	LoggerFactory.getLogger(ESA.class);

    /**
     * Decoded once when the class is initialised; its entries serve as parameter map keys and
     * exception messages throughout this class.
     */
    private static final String[] STRINGS = decodeStrings(new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    // reverses the XOR masking of the string table
    private static String[] decodeStrings(String[] encoded) {
        // Each entry is unmasked independently, and the output array has the same length and order
        // as the input.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask is chosen by character position modulo 5, so the sequence of masks
                // repeats every five characters; XOR with the same mask undoes itself.
                switch (j % 5) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    ESA(BaseSignedData aBaseSignedData) {
        super(aBaseSignedData);
        // Set after the super call so that this type replaces any type assigned by the BES
        // constructor.
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    ESA(BaseSignedData aBaseSignedData, ESignerInfo aESignerInfo) {
        super(aBaseSignedData, aESignerInfo);
        mSignatureType = ESignatureType.TYPE_ESA;
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
        // The BES attributes come first, and the archive timestamp comes last. It is therefore
        // built after the revocation values have already been added to the signer info that it
        // receives through the parameters.
        super._addUnsignedAttributes(aParameters);

        // A fresh signature is validated at the current time.
        addRevocationValues(aParameters, Calendar.getInstance());

        // add archive time stamp attribute
        addArchiveTimeStamp(aParameters);
    }

    private void addRevocationValues(Map<String, Object> aParameters, Calendar sigTime) throws CMSSignatureException{
        // aParameters may contain the validation data which we will add into
        // unsigned attributes
        List validationDataList = null;
        // A list supplied by the caller is used as is, and the signing certificate is then not
        // validated here.
        Object obj = aParameters.get(STRINGS[11]);
        if (obj != null) {
            try {
                // The cast checks only that the value is a List; its element types are not checked
                // until the list is consumed.
                validationDataList = (List) obj;
            }
            catch (ClassCastException ex) {
                // A value of the wrong type is reported as a signature exception rather than a
                // bare ClassCastException.
                throw new CMSSignatureException(STRINGS[12], ex);
            }
        }
        else {
            //find revocation values
            ECertificate signCert = (ECertificate)aParameters.get(STRINGS[13]);
            // Validates the signing certificate at sigTime and turns the validation result into
            // the certificate and revocation data to embed.
            CertRevocationInfoFinder certFinder =
                    new CertRevocationInfoFinder(true);
            // validate the signing certificate and collect its certificate and revocation references
            validationDataList =
                    certFinder.getCertRevRefs(certFinder.validateCertificate(signCert, aParameters, sigTime));
            aParameters.put(STRINGS[10], obj);
        }
        //add found revocation values
        _addCertRevocationValuesToSignedData(validationDataList);
    }

    private void addArchiveTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException{
        // These entries are written into the caller's own map, so they remain there after the
        // call.
        aParameters.put(STRINGS[5], mSignedData.getSignedData());
        aParameters.put(STRINGS[2] , mSignerInfo);
        ArchiveTimeStampAttr attr = new ArchiveTimeStampAttr();
        attr.setParameters(aParameters);
        // setValue computes the attribute, and only after that are the attribute and its
        // calculated message digest read.
        attr.setValue();
        mSignerInfo.addUnsignedAttribute(attr.getAttribute());
        byte[] messageDigest = attr.getCalculatedMessageDigest();
        // This entry must be present and hold a Boolean, because auto-unboxing a missing value
        // throws NullPointerException.
        boolean makeCheckAfterSign = (Boolean)aParameters.get(STRINGS[3]);
        if (makeCheckAfterSign) {
            BaseArchiveTimeStampAttrChecker checker =
                    createArchiveTimeStampChecker(attr.getAttributeOID());
            // check with a copy of the parameters that lacks one entry
            Map<String,Object> checkParams = new HashMap<String,Object>(aParameters);
            checkParams.remove(STRINGS[4]);
            // Gives the checker the digest that was computed while the timestamp was created.
            checkParams.put(STRINGS[6], messageDigest);
            checker.setParameters(checkParams);
            CheckerResult result = new CheckerResult();
            boolean isValid =
            checker.checkOneTimeStampAttr(attr.getAttribute(), this, result);
            // By this point the attribute has already been added to the signer info, and the
            // exception is thrown after the checker result is logged.
            if (!isValid){
                logger.error(result.toString());
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
            }
        }
    }

    /**
     * Picks the checker matching the attribute OID of the archive timestamp just created. Any OID
     * other than the three archive timestamp versions is rejected with IllegalArgumentException.
     */
    private BaseArchiveTimeStampAttrChecker createArchiveTimeStampChecker(Asn1ObjectIdentifier aOidName) {
        BaseArchiveTimeStampAttrChecker checker = null;
        if (aOidName.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)) {
            checker = new ArchiveTimeStampAttrChecker();
        }
        else if (aOidName.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2)){
            checker = new ArchiveTimeStampV2AttrChecker();
        }
        else if (aOidName.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
            checker = new ArchiveTimeStampV3AttrChecker();
        } else {
            // not expected
            throw new IllegalArgumentException(STRINGS[1]);
        }
        return checker;
    }

    /**
     * adds the timestamp revocation values and then the archive timestamp
     * @param aParameters
     * @param aTSTName
     */
    private void addTimeStampRevocationValues(Map<String, Object> aParameters,
                                              Asn1ObjectIdentifier aTSTName) throws CMSSignatureException {
        // Whether any ESA v2 exists is decided across the whole signed data, not just for this
        // signer.
        boolean checkForV2 = mSignedData.checkIfAnyESAv2Exist();
        // Revocation values for the certificates of the timestamp named by aTSTName are added
        // before the archive timestamp, so they are already present when that timestamp is built.
        _addTSCertRevocationValues(aParameters, aTSTName, checkForV2);
        addArchiveTimeStamp(aParameters);
    }

    @Override
    protected void _convert(ESignatureType aTo,
                            Map<String, Object> aParamMap)
        throws CMSSignatureException {
        // The choice of branch below depends on this flag and on the source type aTo.
        boolean checkForV2 = mSignedData.checkIfAnyESAv2Exist();

        // Places this signer into the map for the later steps to use.
        aParamMap.put(STRINGS[9] , mSignerInfo);

        // if the input type is BES or EPES
        if ( (aTo == ESignatureType.TYPE_BES) || (aTo == ESignatureType.TYPE_EPES) ) {
        	aParamMap.put(STRINGS[8], true);
        	// an ESA v2 already exists: convert to ESXLong first
        	if (checkForV2) {
        		// When a v2 archive timestamp already exists, the signer is first raised to
        		// ESXLong. Then the signature timestamp's revocation values and the archive
        		// timestamp are added, and the plain path below is skipped.
        		ESXLong xl = new ESXLong(
        			mSignedData,
        			mSignerInfo);

        		xl._convert(aTo, aParamMap);

        		addTimeStampRevocationValues(aParamMap,
        		                             AttributeOIDs.id_aa_signatureTimeStampToken);
        		return;
        	}
            // Without an existing v2, validation happens at the current time, as for a fresh
            // signature.
            addRevocationValues(aParamMap, Calendar.getInstance());

            addArchiveTimeStamp(aParamMap);

            return;
        }

        // if the input type is EST
        if ( aTo == ESignatureType.TYPE_EST ) {
        	Calendar sigTime;
        	if (checkForV2) {
                // The ESXLong conversion supplies the validation data here. Otherwise the
                // certificates are validated at the time returned by getTime, and an ESYAException
                // from it is wrapped.
                new ESXLong(mSignedData, mSignerInfo)._convert(aTo, aParamMap);
        	}
        	else {
        		try {
        			sigTime = getTime();
        		}
        		catch (ESYAException ex) {
        			throw new CMSSignatureException(ex);
        		}

        		addRevocationValues(aParamMap, sigTime);
        	}

            // Both EST paths then add the signature timestamp's revocation values and the archive
            // timestamp.
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);

            return;
        }

        // if the input type is ESXLong
        if ((aTo == ESignatureType.TYPE_ESXLong)
            || (aTo == ESignatureType.TYPE_ESXLong_Type1)
            || (aTo == ESignatureType.TYPE_ESXLong_Type2)
            || (aTo == ESignatureType.TYPE_ESA)) {
            Asn1ObjectIdentifier atsName = null;

            // Maps the source type to the timestamp whose certificates need revocation values. For
            // example, TYPE_ESXLong_Type1 selects escTimeStamp. The default case cannot be reached
            // because the enclosing condition admits only these four types.
            switch (aTo) {
            case TYPE_ESXLong_Type1:
                atsName = AttributeOIDs.id_aa_ets_escTimeStamp;
                break;
            case TYPE_ESXLong_Type2:
                atsName = AttributeOIDs.id_aa_ets_certCRLTimestamp;
                break;
            case TYPE_ESXLong:
                atsName = AttributeOIDs.id_aa_signatureTimeStampToken;
                break;
            case TYPE_ESA:
                atsName = AttributeOIDs.id_aa_ets_archiveTimestampV2;
                break;
            default:
                break;
            }

            // if archiveTimeStampV3 is to be added
            if (atsName == AttributeOIDs.id_aa_ets_archiveTimestampV2 &&
                    _checkIfSignerIsESAV3()){
                atsName = AttributeOIDs.id_aa_ets_archiveTimestampV3;
            }

            // add timestamp revocation values and then the archive timestamp
            addTimeStampRevocationValues(aParamMap, atsName);
            return;
        }

        // if the input type is ESC
        if (aTo == ESignatureType.TYPE_ESC) {
            try {
                // ESC already carries certificate and revocation references, so the values they
                // point to are resolved first. Any failure is logged and rethrown as a signature
                // exception.
                addValuesFromReferences(aParamMap);
            } catch (Exception e) {
                logger.error(STRINGS[7], e);
                throw new CMSSignatureException(e);
            }

            // add timestamp revocation values and then the archive timestamp
            addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_signatureTimeStampToken);
            return;
        }

        // if the input type is ESX Type1 or ESX Type2
        if ((aTo == ESignatureType.TYPE_ESX_Type1)
            || (aTo == ESignatureType.TYPE_ESX_Type2)) {
            // add timestamp revocation values and then the archive timestamp
            try {
                addValuesFromReferences(aParamMap);
            } catch (Exception e) {
                logger.error(STRINGS[7], e);
                throw new CMSSignatureException(e);
            }

            // The ESX variant decides which timestamp's certificates get revocation values. Any
            // aTo not matched by an earlier branch leaves _convert without adding anything.
            if (aTo == ESignatureType.TYPE_ESX_Type1){
                addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_escTimeStamp);
                return;
            }

            if (aTo == ESignatureType.TYPE_ESX_Type2){
                addTimeStampRevocationValues(aParamMap, AttributeOIDs.id_aa_ets_certCRLTimestamp);
                return;
            }


        }
    }

    // finds the values for the certificate and revocation references and adds them to the signed data
    private void addValuesFromReferences(Map<String, Object> aParameters) throws ESYAException{
        // Only the first value of the first certificateRefs attribute and of the first
        // revocationRefs attribute is used. If either attribute is absent, the failed lookup is
        // caught below.
        try{
            List<EAttribute> l =
                mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs);
            ECompleteCertificateReferences cr =
                new ECompleteCertificateReferences(l.get(0).getValue(0));
            // The resolver is taken from the parameters and is used to look up the referenced
            // certificates, CRLs and OCSP responses.
            ValidationInfoResolver resolver = (ValidationInfoResolver)aParameters.
                    get(STRINGS[0]);
            ValueFinderFromElsewhere valueFinderFromElsewhere = new ValueFinderFromElsewhere(resolver);

            valueFinderFromElsewhere.findCertValues(cr).getObject();


            l =
                mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
            ECompleteRevocationReferences rr =
                new ECompleteRevocationReferences(l.get(0).getValue(0));

            // After both lookups, the finder's collected certificates, CRLs and OCSP responses are
            // read back.
            valueFinderFromElsewhere.findRevocationValues(rr).getObject();
            List<EOCSPResponse> list = new ArrayList<EOCSPResponse>();
            // Each basic OCSP response is wrapped into a full OCSP response, because the add
            // method takes a list of EOCSPResponse.
            for (EBasicOCSPResponse val : valueFinderFromElsewhere.getOCSPs()){
                list.add(EOCSPResponse.getEOCSPResponse(val));
            }
            _addCertRevocationValuesToSignedData(
                valueFinderFromElsewhere.getCertificates(),
                valueFinderFromElsewhere.getCRLs(),
                list);

        }catch(Exception e){
            // Every failure, including a missing reference attribute, surfaces as an
            // ESYAException, which _convert wraps again in a CMSSignatureException.
            throw new ESYAException(e);
        }
    }
}
