/*
 * Looks up base CRLs for a certificate in the certificate store and parses them into ECRL objects.
 * _findCRL builds a search template keyed on the certificate's CRL issuer and narrows it by time
 * using the validation parameters and the parent validation system. It then opens a store
 * connection, streams the matching records, and closes both the item source and the connection in
 * finally. Records that fail to parse are logged and skipped, while store failures make the method
 * return null rather than an empty list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreCRLOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

public class CRLFinderFromECertStore extends CRLFinder {
    private static final String lookupKey;
    private static final Logger logger;
    private static final String[] messages;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        ArrayList<ECRL> crlList = new ArrayList<ECRL>();
        CertStore certStore = null;
        CertStoreCRLOps crlOps;
        ItemSource itemSource = null;

        CRLSearchTemplate template = new CRLSearchTemplate();
        // The issuer restriction applies in every case; the time filters below only narrow the
        // search further.
        template.setIssuer(aCertificate.getCRLIssuer());
        // With no parameters the template carries only the issuer, so no time filter is applied at
        // all.
        if (mParameters != null) //default parameter. sadece suan gecerli olan crl'ler
        {
            // When this boolean parameter is true, only CRLs valid at the current moment are
            // requested, and neither published-after nor published-before is set.
            if (mParameters.getParameterBoolean(messages[7])) {
                template.setValidAt(new Date());
            } else {
                if (mParentSystem.isDoNotUsePastRevocationInfo()) {
                    //only crls published after the base validation time
                    template.setPublishedAfter(mParentSystem.getBaseValidationTime().getTime());
                }

                Calendar lastRJTime;
                if (mParentSystem.getLastRevocationTime() == null)
                //until certificate not after
                {
                    lastRJTime = aCertificate.getNotAfter();
                } else
                //until last rj time
                {
                    lastRJTime = mParentSystem.getLastRevocationTime();
                }
                // The upper bound is the parent's last revocation time if set, otherwise the
                // certificate's notAfter, so CRLs published later than that are excluded.
                template.setPublishedBefore(lastRJTime.getTime());
            }
        }

        // the message logged when closing fails depends on how the search ended
        String closeErrorMessage = messages[0];
        try {
            certStore = StoreFinder.createCertStore(mParameters,
                mParentSystem.getDefaultStorePath());
            crlOps = new CertStoreCRLOps(certStore);

            // Only records of type SILTipi.BASE are requested from the store.
            itemSource = crlOps.listStoreCRL(template, new SILTipi[]{SILTipi.BASE});

            DepoSIL depo;
            // nextItem returns null once the source is exhausted; each item is cast to DepoSIL and
            // its value is parsed by ECRL.
            while ((depo = (DepoSIL) itemSource.nextItem()) != null) {
                try {
                    //noinspection ObjectCreationInLoop
                    crlList.add(new ECRL(depo.getValue()));
                } catch (Exception e) {
                    // A record that fails to parse is logged and skipped, so one bad entry does
                    // not discard the rest of the results.
                    logger.warn(messages[4], e);
                }
            }
            // Reached only after the loop finishes, so a later close failure is logged with the
            // success-path message.
            closeErrorMessage = messages[8];

        } catch (CertStoreException e) {
            logger.error(messages[5], e);
            closeErrorMessage = messages[6];
            // Returning from inside try still runs the finally block, so the store is closed
            // before the caller sees the null.
            return null;
        } catch (ESYAException e) {
            logger.error(messages[1], e);
            closeErrorMessage = messages[9];
            return null;
        } finally {
            // The item source is closed before the connection; if itemSource.close throws
            // CertStoreException, closeConnection is not reached.
            try {
                if (itemSource != null) {
                    itemSource.close();
                }
                if (certStore != null) {
                    certStore.closeConnection();
                }
            } catch (CertStoreException e) {
                logger.error(closeErrorMessage, e);
            }
        }

        // The count reflects only CRLs that parsed successfully.
        logger.debug(messages[3] + crlList.size() + messages[2]);

        return crlList;
    }

    static {
        // Message indices are fixed: index 7 is the parameter name checked in _findCRL and the
        // others are log texts, so reordering breaks those lookups.
        String[] strings = new String[10];
        lookupKey = decode("");
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        messages = strings;
        logger = LoggerFactory.getLogger(CRLFinderFromECertStore.class);
    }

    // XORs every character with a mask that repeats every five characters
    private static String decode(String encoded) {
        // toCharArray works on a copy, and XOR with the same mask applied twice restores the
        // input; the result is interned so equal strings share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // The position modulo 5 picks the mask, for example index 7 gives 2 and so mask 28.
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
