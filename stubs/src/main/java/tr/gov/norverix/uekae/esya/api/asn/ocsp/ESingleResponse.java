// Stand-in for the e-signature library's wrapper of one certificate's status in an OCSP response (RFC 6960 SingleResponse).
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.ocsp.CertStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.RevokedInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.SingleResponse;

public class ESingleResponse extends BaseASNWrapper<SingleResponse> {

    public ESingleResponse(SingleResponse aObject) {
        super(aObject);
    }

    public ESingleResponse(byte[] aBytes) throws ESYAException {
        super(aBytes, new SingleResponse());
    }

    /** The CertStatus choice: 1 good, 2 revoked, 3 unknown. */
    public int getCertificateStatus() {
        return mObject.certStatus.getChoiceID();
    }

    /** The revocation time, or null when the status is not revoked. */
    public Calendar getRevocationTime() {
        return revokedInfo() == null ? null : revokedInfo().revocationTime.getTime();
    }

    /** The CRLReason code, or -1 when the status is not revoked or names none. */
    public int getRevokationReason() {
        RevokedInfo info = revokedInfo();
        return info == null || info.revocationReason == null ? -1 : info.revocationReason.value;
    }

    public Calendar getThisUpdate() {
        return mObject.thisUpdate.getTime();
    }

    /** True when the response's CertID names aCertificate, issued by aIssuer. */
    public boolean matches(ECertificate aCertificate, ECertificate aIssuer) {
        try {
            CertificateID id = new CertificateID(
                org.bouncycastle.asn1.ocsp.CertID.getInstance(getEncoded(mObject.certID)));
            return aCertificate.getSerialNumber().equals(id.getSerialNumber())
                && id.matchesIssuer(new X509CertificateHolder(aIssuer.getEncoded()),
                                    new JcaDigestCalculatorProviderBuilder().build());
        }
        catch (Exception e) {
            return false;
        }
    }

    private RevokedInfo revokedInfo() {
        return mObject.certStatus.getChoiceID() == CertStatus._REVOKED ? (RevokedInfo) mObject.certStatus.getElement() : null;
    }
}
