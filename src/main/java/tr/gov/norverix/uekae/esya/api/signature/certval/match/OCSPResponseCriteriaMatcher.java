package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

public class OCSPResponseCriteriaMatcher {

    private static Logger logger = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);
    private static final String[] messages = ((String[]) new String[]{
            decode("0,cqYr7,3\rfkH\n`sV"),
            decode("0,cqYr7(-\rl|w]u`rP)M]\u0015\u00076\u0013:*'r"),
            decode("(uDOGrPG3?,J\u001er\u0005q~wS\u0011Zeypj"),
            decode(")h)?0l\u0003o|Xr\u0013iv|nA&7.5el\u0019\u0013f`GI\u001cT+1e~\u0002rq|lH"),
            ""
    });
    public static int counter=0;

    // restores the obfuscated message text
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public OCSPResponseCriteriaMatcher() {
    }

    public boolean match(OCSPSearchCriteria aCriteria, EOCSPResponse aResponse) {

        EBasicOCSPResponse basicResp = aResponse.getBasicOCSPResponse();
        EResponseData tbsResponseData = basicResp.getTbsResponseData();
        try {
            // responder id type 2: by key
            if (aCriteria.getOCSPResponderIDByKey() != null)
                if (tbsResponseData.getResponderIDType() == 2)
                    if (!Arrays.equals(aCriteria.getOCSPResponderIDByKey(), tbsResponseData.getResponderIdByKey())) {
                        logger.warn(messages[0]);
                        return false;
                    }

            // responder id type 1: by name
            if (aCriteria.getOCSPResponderIDByName() != null)
                if (tbsResponseData.getResponderIDType() == 1)
                    if (!aCriteria.getOCSPResponderIDByName().equals(tbsResponseData.getResponderIdByName().stringValue())) {
                        logger.warn(messages[3]);
                        return false;
                    }

            if (aCriteria.getProducedAt() != null)
                if (!(basicResp.getProducedAt().getTime().equals(aCriteria.getProducedAt()))) {
                    logger.warn(messages[4] +
                            basicResp.getProducedAt().getTime() + messages[2] +
                            aCriteria.getProducedAt());
                }
            try {
                byte[] digOCSPResp = DigestUtil.digest(aCriteria.getDigestAlg(), aResponse.getEncoded());
                byte[] digBasicResp = DigestUtil.digest(aCriteria.getDigestAlg(), basicResp.getEncoded());

                if (Arrays.equals(digOCSPResp, aCriteria.getDigestValue()) || Arrays.equals(digBasicResp, aCriteria.getDigestValue()))
                    return true;
                else
                    logger.warn(messages[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }
}
