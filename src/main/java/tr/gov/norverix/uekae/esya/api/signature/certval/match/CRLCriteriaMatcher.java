package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

public class CRLCriteriaMatcher {

    private static Logger logger = LoggerFactory.getLogger(CRLCriteriaMatcher.class);
    private static final String[] messages = ((String[]) new String[]{
            decode("?4\u000eI~pub.dTewg;0ivrvr\u0018`\td[fh Nz}"),
            decode("?4\u000eI~pub.dTew\u0004,<dq`5\u0016`>brqxj\u0018"),
            decode("<.?6DPr\u00156Q\u007f\u0002x7\u000b''`6$pwmNK3"),
            decode("TMm,ks\u0010mi\u001ax}]@C6\u0012c9;2?0idj\u001cw{`5"),
            decode("EIsbnc>cXh}mY\u007fzL\u0013>4qcgbM[sowe9"),
            decode("Qns$SCgz\u00187i{wM4c"),
            decode("_~z,S'|*.12[Z:G\rrj]hVefvy>=0)?"),
            decode("AiWg5NR[0G4 \u0018.=)pf!(uG\u0011b}|")
    });

    // restores the obfuscated message text
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CRLCriteriaMatcher() {
    }

    public boolean match(CRLSearchCriteria aCriteria, ECRL aCrl) {
        boolean result = false;
        if (aCriteria.getIssuer() != null) {
            String cIssuser = aCrl.getIssuer().stringValue();
            String sIssuer = LDAPDNUtil.normalize(aCriteria.getIssuer());
            try {
                if (!cIssuser.equals(sIssuer)) {
                    logger.debug(messages[4] +
                            cIssuser + messages[6] + sIssuer);
                    return false;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        if (aCriteria.getIssueTime() != null) {
            Date cTime = aCrl.getThisUpdate().getTime();
            Date sTime = aCriteria.getIssueTime();

            try {
                if (!cTime.equals(sTime)) {
                    logger.debug(messages[0] +
                            aCrl.getThisUpdate().getTime() + messages[1] +
                            aCriteria.getIssueTime());
                    return false;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        if (aCriteria.getNumber() != null) {
            BigInteger cNumber = aCrl.getCRLNumber();
            BigInteger sNumber = aCriteria.getNumber();
            try {
                if (!cNumber.equals(sNumber)) {
                    logger.debug(messages[2] +
                            aCrl.getCRLNumber() + messages[5] +
                            aCriteria.getNumber());
                    return false;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        try {
            String issuerName = aCrl.getIssuer().stringValue();

            byte[] onisikiValue = DigestUtil.digest(aCriteria.getDigestAlg(),
                    aCrl.getEncoded());

            try {
                result = Arrays.equals(onisikiValue, aCriteria.getDigestValue());
            } catch (Exception e) {
                throw e;
            }

            if (!result) {
                if (logger.isDebugEnabled())
                    logger.debug(messages[3] +
                            issuerName + messages[7]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
