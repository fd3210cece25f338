// Stand-in for the e-signature library's wrapper of an OCSP response (RFC 6960 OCSPResponse).
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

    private static final int[] OID_PKIX_OCSP_BASIC = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};

    public EOCSPResponse(OCSPResponse aObject) {
        super(aObject);
    }

    public EOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new OCSPResponse());
    }

    /** A successful response that carries aBasicResponse. */
    public static EOCSPResponse getEOCSPResponse(EBasicOCSPResponse aBasicResponse) {
        return new EOCSPResponse(new OCSPResponse(OCSPResponseStatus.successful(),
            new ResponseBytes(OID_PKIX_OCSP_BASIC, aBasicResponse.getEncoded())));
    }

    /** The OCSPResponseStatus value: 0 successful, 1 malformedRequest, ... */
    public int getResponseStatus() {
        return mObject.responseStatus.getValue();
    }

    /** The basic response the response bytes carry, or null when there are none. */
    public EBasicOCSPResponse getBasicOCSPResponse() {
        if (mObject.responseBytes == null) return null;
        try {
            return new EBasicOCSPResponse(mObject.responseBytes.response.value);
        }
        catch (ESYAException e) {
            throw new ESYARuntimeException("cannot decode the basic OCSP response", e);
        }
    }

    /** The first single response, or null when there is none. */
    public ESingleResponse getSingleResponse() {
        EBasicOCSPResponse basic = getBasicOCSPResponse();
        return basic == null || basic.getSingleResponseCount() == 0 ? null : basic.getSingleResponse(0);
    }
}
