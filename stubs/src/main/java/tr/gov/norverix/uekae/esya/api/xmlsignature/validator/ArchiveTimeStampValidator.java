// Stand-in for the e-signature library's verification of archive time stamps: each is checked at the time of
// the archive time stamp after it, and must not be older than the signature time stamps.
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public class ArchiveTimeStampValidator extends BaseTimeStampValidator {

    @Override
    List<XAdESTimeStamp> getTimeStamps(XMLSignature aSignature) {
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties() == null ? null
                : aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        List<XAdESTimeStamp> timeStamps = new ArrayList<>();
        for (int i = 0; usp != null && i < usp.getArchiveTimeStampCount(); i++)
            timeStamps.add(usp.getArchiveTimeStamp(i));
        return timeStamps;
    }

    @Override
    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) {
        List<XAdESTimeStamp> timeStamps = getTimeStamps(aSignature);
        int index = timeStamps.indexOf(aTimeStamp);
        return index + 1 < timeStamps.size() ? timeStamps.get(index + 1) : null;
    }

    @Override
    boolean checkTimestamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aIndex,
            XAdESTimeStamp aNext, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        return checkTimestampVsSigningTime(aTime, aIndex, aSignature, aResult)
                & checkTimestampVsSignatureTimestamp(aTime, aIndex, aSignature, aResult);
    }

    @Override
    String getTypeName() {
        return "ArchiveTimeStamp";
    }
}
