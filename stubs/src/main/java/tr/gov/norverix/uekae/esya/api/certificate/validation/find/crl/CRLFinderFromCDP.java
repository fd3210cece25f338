// Stand-in for the e-signature library's certificate validation: base of the finders of the CRLs at a certificate's CDP.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

/**
 * Downloads the CRLs at the addresses of the certificate's CRL distribution points; drops a CRL not issued
 * by the CRL issuer the points name (else the certificate's issuer) and registers the others.
 */
public abstract class CRLFinderFromCDP extends CRLFinder {

    private static final Logger logger = LoggerFactory.getLogger(CRLFinderFromCDP.class);

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        List<ECRL> crls = new ArrayList<>();
        List<String> addresses = _getAddresses(aCertificate);
        if (addresses.isEmpty()) return crls;
        EName issuer = _getCRLIssuer(aCertificate);
        if (issuer == null) issuer = aCertificate.getIssuer();
        for (String address : addresses) {
            ECRL crl = downloadCRL(address);
            if (crl == null) continue;
            if (!crl.getIssuer().equals(issuer)) {
                logger.warn("the CRL at " + address + " is not issued by " + issuer.stringValue());
                continue;
            }
            crls.add(crl);
            if (mParentSystem != null) mParentSystem.getSaveSystem().registerCRL(aCertificate, crl);
        }
        return crls;
    }

    protected abstract List<String> _getAddresses(ECertificate aCertificate);

    /** The CRL issuer the distribution points name, or null. */
    protected abstract EName _getCRLIssuer(ECertificate aCertificate);

    /** The CRL at aAddress, or null when it cannot be had. */
    abstract ECRL downloadCRL(String aAddress);
}
