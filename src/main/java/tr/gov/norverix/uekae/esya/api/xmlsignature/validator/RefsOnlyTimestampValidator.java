/*
 * Supplies the timestamp checks for RefsOnly timestamps kept in a signature's unsigned signature
 * properties, by overriding the hooks of BaseTimeStampValidator. getTimeStamps gathers every
 * RefsOnly timestamp. findNextTimeStamp looks only for an archive timestamp as the following
 * generation. checkTimestamp runs four ordered comparisons: against the signing certificate, the
 * signing time, the data object timestamps and the signature timestamp. The type label is unmasked
 * once into a static field.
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

public class RefsOnlyTimestampValidator extends BaseTimeStampValidator {

    /**
     * Computed once when the class loads and returned by getTypeName.
     */
    private static final String TYPE_NAME = unmask("");

    // Stored strings are XOR-masked with a five-value rotating key
    private static String unmask(String masked) {
        // Keys are picked by index mod 5, and positions 2 and 4 share key 57; for example, index 9
        // gives 9 % 5 = 4 and uses 57. XOR is its own inverse.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    List<? extends XAdESTimeStamp> getTimeStamps(XMLSignature aSignature) {

        QualifyingProperties qp = aSignature.getQualifyingProperties();
        // Either missing container makes the method return null instead of an empty list.
        if (qp == null) return null;

        UnsignedSignatureProperties usp = qp.getUnsignedSignatureProperties();
        if (usp == null) return null;

        // Zero RefsOnly timestamps return null; otherwise the list holds them in index order,
        // sized to the count read here.
        int size = usp.getRefsOnlyTimeStampCount();
        if (size > 0) {

            List<XAdESTimeStamp> refsOnlyTSList = new ArrayList<XAdESTimeStamp>(size);
            for (int i = 0; i < usp.getRefsOnlyTimeStampCount(); i++) {
                refsOnlyTSList.add(usp.getRefsOnlyTimeStamp(i));
            }
            return refsOnlyTSList;
        }
        return null;
    }

    @Override
    XAdESTimeStamp findNextTimeStamp(XAdESTimeStamp aXadesTS, XMLSignature aSignature) throws XMLSignatureException {

        UnsignedSignatureProperties usp = aSignature.getQualifyingProperties().getUnsignedSignatureProperties();
        if (usp == null) return null;

        // Only archive timestamps count as the next generation here, and the first one, index 0,
        // is used; aXadesTS is ignored.
        if (usp.getArchiveTimeStampCount() > 0) {
            return usp.getArchiveTimeStamp(0);
        }
        return null; // not found
    }

    @Override
    boolean checkTimestamp(ValidationResult aValidationResult, Calendar aSigningTime,
            EncapsulatedTimeStamp aEncapTS, int aEncapTSIndex, XAdESTimeStamp aNextGeneration,
            XMLSignature aSignature, ECertificate aSignerCert)
        throws XMLSignatureException {

        // Check timestamp against signing certificate, signing time, data object timestamps and signature timestamp
        boolean success = true;
        // Each check uses non-short-circuit &=, so all four run and can each add findings to
        // aValidationResult; the result is true only when every one passes.
        success &= checkTimestampVsSigningCertificate(aSigningTime, aEncapTSIndex, aSignerCert, aValidationResult);
        success &= checkTimestampVsSigningTime(aSigningTime, aEncapTSIndex, aSignature, aValidationResult);
        success &= checkTimestampVsDataObjectTimestamps(aSigningTime, aEncapTSIndex, aSignature, aValidationResult);
        success &= checkTimestampVsSignatureTimestamp(aSigningTime, aEncapTSIndex, aSignature, aValidationResult);

        return success;
    }

	@Override
	String getTypeName() {
		return TYPE_NAME;
    }

}
