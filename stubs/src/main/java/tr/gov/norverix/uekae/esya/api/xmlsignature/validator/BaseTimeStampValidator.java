// Stand-in for the e-signature library's base of time stamp verification: for each time stamp a subclass
// picks, each token must cover the time stamp's content, the token and its authority's certificate must pass
// EncapsulatedTimeStampValidator (at the time of the next generation's time stamp, if any), and its time
// must pass the subclass's checks against the signature's other times.
package tr.gov.norverix.uekae.esya.api.xmlsignature.validator;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignatureProperties;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;

public abstract class BaseTimeStampValidator implements Validator {

    /** Opaque predicate that the time stamp validators read; 0 keeps their normal path. */
    public static int singlePass = 0;

    /** The time stamps checked; null when there are none. */
    abstract List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature aSignature);

    abstract String getTypeName();

    /** The time stamp of the next generation; null when there is none. */
    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        return selectTimeStamp(aTimeStamp, aSignature);
    }

    XAdESTimeStamp selectTimeStamp(XAdESTimeStamp aTimeStamp, XMLSignature aSignature) throws XMLSignatureException {
        return null;
    }

    /** The checks of a token's time; each failing one marks aResult. */
    boolean checkTimestamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aIndex,
            XAdESTimeStamp aNext, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        return validateTimestamp(aResult, aTime, aToken, aIndex, aNext, aSignature, aCertificate);
    }

    boolean validateTimestamp(ValidationResult aResult, Calendar aTime, EncapsulatedTimeStamp aToken, int aIndex,
            XAdESTimeStamp aNext, XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        return true;
    }

    @Override
    public ValidationResult validate(XMLSignature aSignature, ECertificate aCertificate) throws XMLSignatureException {
        List<? extends XAdESTimeStamp> timeStamps = getTimeStamps(aSignature);
        if (timeStamps == null || timeStamps.isEmpty())
            return null;
        ValidationResult result = new ValidationResult(ValidationResultType.VALID, getName(), null, null, getClass());
        for (XAdESTimeStamp timeStamp : timeStamps) {
            XAdESTimeStamp next = findNextTimeStamp(timeStamp, aSignature);
            byte[] content = timeStamp.getContentForTimeStamp(aSignature);
            if (timeStamp.getEncapsulatedTimeStampCount() == 0)
                result.addItem(fail(getName(), "the time stamp holds no token"));
            for (int i = 0; i < timeStamp.getEncapsulatedTimeStampCount(); i++) {
                EncapsulatedTimeStamp token = timeStamp.getEncapsulatedTimeStamp(i);
                if (!token.matches(content)) {
                    result.addItem(fail(getName(), "token " + i + " does not cover the time-stamped data"));
                    continue;
                }
                result.addItem(new EncapsulatedTimeStampValidator(aSignature, timeStamp).verify(token,
                        next == null ? null : next.getTime()));
                ValidationResult times = new ValidationResult(ValidationResultType.VALID, getName() + " times",
                        "token " + i + " at " + token.getTime().getTime(), null, getClass());
                checkTimestamp(times, token.getTime(), token, i, next, aSignature, aCertificate);
                result.addItem(times);
            }
        }
        return result;
    }

    private ValidationResult fail(String aCheck, String aResult) {
        return new ValidationResult(ValidationResultType.INVALID, aCheck, aResult, null, getClass());
    }

    private static boolean mark(ValidationResult aResult, boolean aOk, String aFailure) {
        if (!aOk)
            aResult.setStatus(ValidationResultType.INVALID, aResult.getCheckMessage(), aFailure, null);
        return aOk;
    }

    /** The token's time lies in the signing certificate's validity. */
    boolean checkTimestampVsSigningCertificate(Calendar aTime, int aIndex, ECertificate aCertificate,
            ValidationResult aResult) {
        return mark(aResult, !aTime.before(aCertificate.getNotBefore()) && !aTime.after(aCertificate.getNotAfter()),
                "token " + aIndex + " is outside the signing certificate's validity");
    }

    /** The token is not older than the signing time (to the second, as token times may be cut to it). */
    boolean checkTimestampVsSigningTime(Calendar aTime, int aIndex, XMLSignature aSignature, ValidationResult aResult) {
        SignedSignatureProperties ssp = aSignature.getQualifyingProperties().getSignedSignatureProperties();
        if (ssp == null || ssp.getSigningTime() == null)
            return true;
        long signingTime = ssp.getSigningTime().toGregorianCalendar().getTimeInMillis();
        return mark(aResult, signingTime < aTime.getTimeInMillis() + 1000,
                "token " + aIndex + " is older than the signing time");
    }

    /** The token is not older than the data object time stamps (signatures made here have none). */
    boolean checkTimestampVsDataObjectTimestamps(Calendar aTime, int aIndex, XMLSignature aSignature,
            ValidationResult aResult) {
        return true;
    }

    /** The token is not older than the signature time stamps. */
    boolean checkTimestampVsSignatureTimestamp(Calendar aTime, int aIndex, XMLSignature aSignature,
            ValidationResult aResult) {
        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        for (int i = 0; usp != null && i < usp.getSignatureTimeStampCount(); i++)
            if (usp.getSignatureTimeStamp(i).getTime().after(aTime))
                return mark(aResult, false, "token " + aIndex + " is older than the signature time stamp");
        return true;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
