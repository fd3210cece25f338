// Stand-in for the e-signature library's wrapper of one revoked certificate entry of a CRL.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    private static final Asn1ObjectIdentifier OID_REASON_CODE = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 21});

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aObject) {
        super(aObject);
    }

    public ERevokedCertificateElement(byte[] aBytes) throws ESYAException {
        super(aBytes, new TBSCertList_revokedCertificates_element());
    }

    public Calendar getRevocationDate() {
        return ECRL.toCalendar(mObject.revocationDate);
    }

    /** The CRLReason code of the entry, or -1 when it names none. */
    public int getCRLReason() {
        Extension reason = new EExtensions(mObject.crlEntryExtensions).getExtension(OID_REASON_CODE);
        return reason == null ? -1 : EExtensions.decodeValue(reason, new Asn1Enumerated()).value;
    }
}
