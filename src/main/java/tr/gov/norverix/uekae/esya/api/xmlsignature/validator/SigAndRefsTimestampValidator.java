/*
 * Supplies the SigAndRefsTimeStamp hooks that BaseTimeStampValidator calls. getTimeStamps gathers
 * the signature's SigAndRefsTimeStamps from its unsigned signature properties. selectTimeStamp
 * picks the first ArchiveTimeStamp as the companion stamp. validateTimestamp combines four time
 * checks inherited from the base class into one boolean. getTypeName returns a name that is built
 * once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.QualifyingProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class SigAndRefsTimestampValidator extends BaseTimeStampValidator {

    /**
     * Built once in the static block below and interned, so getTypeName returns the same String
     * instance on every call.
     */
    private static final String typeName;
    static {
        // the type name is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            // Each char is XOR-ed with one of five keys chosen by its index modulo 5, so index 7
            // uses the case 2 key.
            switch (j % 5) {
                case 0: key = 38; break;
                case 1: key = 55; break;
                case 2: key = 28; break;
                case 3: key = 72; break;
                default: key = 89; break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        typeName = new String(chars).intern();
    }

    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature signature) {
        // Copied to a local once so the loop tests a single value; any nonzero value stops
        // collection after the first stamp.
        int singlePass = BaseTimeStampValidator.singlePass;

        QualifyingProperties qualifyingProperties = signature.getQualifyingProperties();
        if( qualifyingProperties!= null ){
            UnsignedSignatureProperties usp = qualifyingProperties.getUnsignedSignatureProperties();
            // Returns null, not an empty list, when the qualifying properties or the unsigned
            // signature properties are missing, or when the count is zero.
            if ( usp != null && usp.getSigAndRefsTimeStampCount() > 0) {
                List<XAdESTimeStamp> stamps = new ArrayList<XAdESTimeStamp>(usp.getSigAndRefsTimeStampCount());
                for (int i=0 ; i<usp.getSigAndRefsTimeStampCount() ; i++) {
                    stamps.add(usp.getSigAndRefsTimeStamp(i));
                    if (singlePass != 0)
                        break;
                }
                return stamps;
            }
        }
        return null;
    }

    @Override
    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp timeStamp, XMLSignature signature) throws XMLSignatureException {
        QualifyingProperties qualifyingProperties = signature.getQualifyingProperties();
        UnsignedSignatureProperties usp = qualifyingProperties.getUnsignedSignatureProperties();

        // The timeStamp argument is not used; the result is the first ArchiveTimeStamp, or null
        // when the unsigned signature properties are missing or hold none.
        if( usp != null && usp.getArchiveTimeStampCount()>0){
            return usp.getArchiveTimeStamp(0);
        }
        return null;
    }

    @Override
    boolean validateTimestamp(ValidationResult validationResult, Calendar genTime, EncapsulatedTimeStamp etst,
                              int i, XAdESTimeStamp currentTimeStamp, XMLSignature signature, ECertificate tsaCert) throws XMLSignatureException {
        boolean ret = true;

        // The &= operator does not short-circuit, so all four checks run and report into
        // validationResult even after an earlier one fails; the method returns true only if every
        // check returned true.
        ret &= checkTimestampVsSigningCertificate(genTime, i, tsaCert, validationResult);

        ret &= checkTimestampVsSigningTime(genTime, i, signature, validationResult);

        ret &= checkTimestampVsDataObjectTimestamps(genTime, i, signature, validationResult);

        ret &= checkTimestampVsSignatureTimestamp(genTime, i, signature, validationResult);

        return ret;

    }

    @Override
    String getTypeName() {
        return typeName;
    }
}
