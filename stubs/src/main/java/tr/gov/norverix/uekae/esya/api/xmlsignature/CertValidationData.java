// Stand-in for the e-signature library's validation data gathered for a signature's time stamps.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.IdentityHashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.TimeStampValidationData;

public class CertValidationData {

    private final Map<XAdESTimeStamp, TimeStampValidationData> mTSValidationData = new IdentityHashMap<>();

    public TimeStampValidationData getTSValidationDataForTS(XAdESTimeStamp aTimeStamp) {
        return mTSValidationData.get(aTimeStamp);
    }

    public void addTSValidationData(XAdESTimeStamp aTimeStamp, TimeStampValidationData aData) {
        mTSValidationData.put(aTimeStamp, aData);
    }
}
