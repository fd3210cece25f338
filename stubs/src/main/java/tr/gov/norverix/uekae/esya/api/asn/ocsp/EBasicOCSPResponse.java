// Stand-in for the e-signature library's wrapper of a basic OCSP response (RFC 6960 BasicOCSPResponse).
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

    public EBasicOCSPResponse(BasicOCSPResponse aObject) {
        super(aObject);
    }

    public EBasicOCSPResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new BasicOCSPResponse());
    }

    public EResponseData getTbsResponseData() {
        return new EResponseData(mObject.tbsResponseData);
    }

    public Calendar getProducedAt() {
        return mObject.tbsResponseData.producedAt.getTime();
    }

    public int getSingleResponseCount() {
        return mObject.tbsResponseData.responses.elements.length;
    }

    public ESingleResponse getSingleResponse(int aIndex) {
        return new ESingleResponse(mObject.tbsResponseData.responses.elements[aIndex]);
    }
}
