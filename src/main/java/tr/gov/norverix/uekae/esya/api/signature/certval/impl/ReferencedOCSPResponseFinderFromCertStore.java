package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.objsys.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ReferencedOCSPResponseFinderFromCertStore implements ReferencedOCSPResponseFinder {

    private static final Logger logger =
            LoggerFactory.getLogger(ReferencedOCSPResponseFinderFromCertStore.class);
    private static final String[] messages = ((String[]) new String[]{
            decode("mcF\u0016\f\u000fX\u0002e}\u0003\r\fo\u0017xy\u0015\u0018Ji\u0012k<"),
            decode("v5ggPi\u0006\u0014tMj Hu\u0016\u0001yt\u000b=)hy\u0017\u000bi"),
            decode("K('1t(hm\u0018\u0000Ls'z.dnR\u0002r4"),
            decode("u1`{\u000e\u0007ct\u0018id^\u0000j}M4}7c "),
            decode("b27==}Lp}\nzm\u0017\feiY]B:\u001d\u0011.}G0"),
            decode("a>rc$=x'U\u0019fp]]}x\u0000"),
            decode("j\u000ec{=(+4\u000fjoR\u0016\u0016iIEpg\u0019yO@$zH(Z:7")
    });
    public static int counter = 0;

    // restores the obfuscated message text
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 11;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria aCriteria) {
        OCSPSearchTemplate ocspSearchTemplate = new OCSPSearchTemplate();

        ResponderID responderID = null;
        //setting hash value and hash type first
        try {
            ocspSearchTemplate.setHash(aCriteria.getDigestValue());

            if (aCriteria.getDigestAlg() != null)
                ocspSearchTemplate.setHashType(OzetTipi.fromDigestAlg(aCriteria.getDigestAlg()));
        } catch (Exception e) {
            throw e;
        }

        //then setting responder id and producedAt
        if (aCriteria.getDigestValue() == null) {
            try {
                if (aCriteria.getOCSPResponderIDByKey() != null) {
                    responderID = new ResponderID();
                    responderID.set_byKey(new Asn1OctetString(aCriteria.getOCSPResponderIDByKey()));
                    ocspSearchTemplate.setOCSPResponderID(
                            new EResponderID(responderID).getEncoded());

                } else if (aCriteria.getOCSPResponderIDByName() != null) {
                    Name respName = UtilName.string2Name(aCriteria.getOCSPResponderIDByName(), true);

                    ocspSearchTemplate.setOCSPResponderID(
                            new EResponderID(
                                    new EName(respName)).
                                    getEncoded());
                }
            } catch (Exception e) {

                logger.error(messages[6], e);
            }
            try {
                if (aCriteria.getProducedAt() != null) {
                    ocspSearchTemplate.setProducedAt(aCriteria.getProducedAt());
                }

            } catch (Exception e) {
                throw e;
            }
        }

        return ocspSearchTemplate;
    }

    public ReferencedOCSPResponseFinderFromCertStore() {
    }

    @Override
    public List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException {

        try {
            if (aCriteria == null) {
                throw new ArgErrorException(messages[0]);
            }

        } catch (ESYAException se) {
            throw se;
        }
        OCSPSearchTemplate searchTemplate = createSearchTemplate(aCriteria);

        return locate(searchTemplate);
    }

    public List<EOCSPResponse> locate(OCSPSearchTemplate aSearchTemplate) {
        CertStore certStore;
        try {
            certStore = new CertStore();
        } catch (CertStoreException e) {
            logger.error(messages[1], e);
            return null;
        }
        CertStoreOCSPOps ops = new CertStoreOCSPOps(certStore);

        List<EOCSPResponse> result = new ArrayList<>();
        EBasicOCSPResponse basicOCSPResponse = null;
        try {

            basicOCSPResponse = ops.listOCSPResponses(aSearchTemplate);
        } catch (CertStoreException e) {
            logger.error(messages[4], e);
            try {
                certStore.closeConnection();
            } catch (CertStoreException e1) {
                logger.error(messages[2], e1);
            }
            return null;
        } catch (Throwable e) {
            try {
                certStore.closeConnection();
            } catch (CertStoreException e1) {
                logger.error(messages[3], e1);
            }
            throw e;
        }
        try {
            certStore.closeConnection();
        } catch (CertStoreException e) {
            logger.error(messages[5], e);
        }

        if (basicOCSPResponse != null) {
            result.add(EOCSPResponse.getEOCSPResponse(basicOCSPResponse));
            return result;
        } else {
            return null;
        }
    }
}
