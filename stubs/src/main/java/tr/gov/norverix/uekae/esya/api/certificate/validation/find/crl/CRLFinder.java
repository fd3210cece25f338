// Stand-in for the e-signature library's certificate validation: base of the CRL finders.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.net.URLConnection;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ConnectionUtil;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public abstract class CRLFinder extends Finder {

    /** The CRLs found for aCertificate; null or empty when there are none. */
    public List<ECRL> findCRL(ECertificate aCertificate) throws ESYAException {
        return _findCRL(aCertificate);
    }

    protected abstract List<ECRL> _findCRL(ECertificate aCertificate) throws ESYAException;

    protected void setTimeOut(URLConnection aConnection) {
        ConnectionUtil.setTimeOut(aConnection);
    }
}
