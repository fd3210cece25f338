// Stand-in for the e-signature library's wrapper of an RFC 3161 time-stamp response.
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class ETimeStampResponse extends BaseASNWrapper<TimeStampResp> {

    public ETimeStampResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new TimeStampResp());
    }

    /** The time-stamp token. */
    public EContentInfo getContentInfo() {
        return new EContentInfo(mObject.timeStampToken);
    }
}
