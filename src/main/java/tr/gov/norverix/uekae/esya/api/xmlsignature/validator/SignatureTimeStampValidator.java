/*
 * Supplies the SignatureTimeStamp hooks for BaseTimeStampValidator. getTimeStamps walks from the
 * signature down to its unsigned signature properties and collects the SignatureTimeStamps it
 * finds there. selectTimeStamp chooses a later companion stamp by a fixed priority.
 * validateTimestamp combines three inherited time checks into one boolean, and getTypeName returns
 * a name built when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SignatureTimeStampValidator extends BaseTimeStampValidator {
    /**
     * Filled once by the static block and interned; getTypeName returns this same instance on
     * every call.
     */
    private static final String typeName;

    static {
        // the type name is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            // The key for each char comes from its index modulo 5, so indices 0, 5, 10 share one
            // key.
            switch (j % 5) {
                case 0: key = 28; break;
                case 1: key = 56; break;
                case 2: key = 53; break;
                case 3: key = 121; break;
                default: key = 107; break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        typeName = new String(chars).intern();
    }

    private static final Logger logger = LoggerFactory.getLogger(SignatureTimeStampValidator.class);


    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature signature) {
        // Read once into a local; any nonzero value limits the returned list to the first stamp.
        int singlePass = BaseTimeStampValidator.singlePass;

        // Each missing level returns null instead of an empty list. Unlike the SigAndRefs variant,
        // this path reaches the unsigned signature properties through getUnsignedProperties.
        QualifyingProperties qualifyingProperties = signature.getQualifyingProperties();
        if (qualifyingProperties == null)
            return null;

        UnsignedProperties unsignedProperties = qualifyingProperties.getUnsignedProperties();
        if (unsignedProperties == null)
            return null;

        UnsignedSignatureProperties unsignedSignatureProperties = unsignedProperties.getUnsignedSignatureProperties();
        if (unsignedSignatureProperties == null)
            return null;

        int signatureTimeStampCount = unsignedSignatureProperties.getSignatureTimeStampCount();
        // A count of zero also yields null, so callers receive either null or a list with at least
        // one element.
        if (signatureTimeStampCount == 0)
            return null;
        // Toplam SignatureTimeStamp sayısı kadar yer ayırıyoruz
        List<XAdESTimeStamp> stamps = new ArrayList<XAdESTimeStamp>(signatureTimeStampCount);
        // With three stamps and singlePass 1, only stamp 0 is added; with singlePass 0, all three
        // are added in index order.
        for (int i = 0; i < signatureTimeStampCount; i++) {
            stamps.add(unsignedSignatureProperties.getSignatureTimeStamp(i));
            if (singlePass != 0)
                break;
        }

        return stamps;
    }

    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp timeStamp, XMLSignature signature) throws XMLSignatureException {
        XAdESTimeStamp selectedTimeStamp = null;

        // The timeStamp argument is ignored. The priority is SigAndRefs, then RefsOnly, then
        // Archive, and only index 0 of the first non-empty kind is used. With one
        // RefsOnlyTimeStamp and two ArchiveTimeStamps, the RefsOnly stamp is returned.
        UnsignedSignatureProperties unsignedSignatureProperties =
            signature.getQualifyingProperties().getUnsignedSignatureProperties();

        // 1. SigAndRefsTimeStamp (if exists): select the first SigAndRefsTimeStamp.
        if (unsignedSignatureProperties == null)
        	return null;
        if (unsignedSignatureProperties.getSigAndRefsTimeStampCount() > 0) {
            selectedTimeStamp = unsignedSignatureProperties.getSigAndRefsTimeStamp(0);
        }
        // 2. RefsOnly TimeStamp (if exists): select the first RefsOnlyTimeStamp
        else if (unsignedSignatureProperties.getRefsOnlyTimeStampCount() > 0) {
            selectedTimeStamp = unsignedSignatureProperties.getRefsOnlyTimeStamp(0);
        }
        // 3. Archive TimeStamp (if exists): select the first ArchiveTimeStamp
        else if (unsignedSignatureProperties.getArchiveTimeStampCount() > 0) {
            selectedTimeStamp = unsignedSignatureProperties.getArchiveTimeStamp(0);
        }
        // Stays null when none of the three kinds is present.
        return selectedTimeStamp;
    }

	@Override
    boolean validateTimestamp(ValidationResult validationResult, Calendar genTime,
                              EncapsulatedTimeStamp encapsulatedTimeStamp,
                              int i, XAdESTimeStamp timeStamp, XMLSignature signature, ECertificate tsaCert) throws XMLSignatureException {
        boolean ret = true;

        // All three checks run because &= evaluates its right side even when ret is already false.
        // This set omits the SignatureTimeStamp check that the SigAndRefs validator adds.
        ret &= checkTimestampVsSigningCertificate(genTime, i, tsaCert, validationResult);

        ret &= checkTimestampVsDataObjectTimestamps(genTime, i, signature, validationResult);

        ret &= checkTimestampVsSigningTime(genTime, i, signature, validationResult);

        return ret;
    }

    @Override
    String getTypeName() {
        return typeName;
    }
}
