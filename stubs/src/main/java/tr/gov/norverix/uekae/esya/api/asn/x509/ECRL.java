// Stand-in for the e-signature library's wrapper of an X.509 CRL (CertificateList); BouncyCastle checks its signature.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Time;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Calendar;

import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ECRL extends BaseASNWrapper<CertificateList> {

    public ECRL(CertificateList aObject) {
        super(aObject);
    }

    public ECRL(byte[] aBytes) throws ESYAException {
        super(aBytes, new CertificateList());
    }

    /** Reads a DER or PEM CRL. */
    public ECRL(InputStream aStream) throws ESYAException {
        this(read(aStream));
    }

    public ECRL(File aFile) throws ESYAException {
        this(read(aFile));
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertList.issuer);
    }

    public Calendar getThisUpdate() {
        return toCalendar(mObject.tbsCertList.thisUpdate);
    }

    /** The next update, or null when the CRL names none. */
    public Calendar getNextUpdate() {
        return mObject.tbsCertList.nextUpdate == null ? null : toCalendar(mObject.tbsCertList.nextUpdate);
    }

    /** The CRL extensions; wraps null when the CRL has none. */
    public EExtensions getCRLExtensions() {
        return new EExtensions(mObject.tbsCertList.crlExtensions);
    }

    /** The CRL number, or null when the CRL has none. */
    public BigInteger getCRLNumber() {
        Extension number = getCRLExtensions().getExtension(EExtensions.oid_ce_cRLNumber);
        return number == null ? null : EExtensions.decodeValue(number, new Asn1BigInteger()).value;
    }

    /** The entry of the certificate with the given serial number, or null when it is not in the CRL. */
    public ERevokedCertificateElement getRevokedCertificate(BigInteger aSerialNumber) {
        if (mObject.tbsCertList.revokedCertificates == null) return null;
        for (TBSCertList_revokedCertificates_element e : mObject.tbsCertList.revokedCertificates.elements) {
            if (aSerialNumber.equals(e.userCertificate.value)) return new ERevokedCertificateElement(e);
        }
        return null;
    }

    /** True when the CRL's signature verifies with the public key of aIssuer. */
    public boolean verifySignature(ECertificate aIssuer) {
        try {
            return new X509CRLHolder(getEncoded()).isSignatureValid(
                new JcaContentVerifierProviderBuilder().build(aIssuer.asX509Certificate()));
        }
        catch (Exception e) {
            return false;
        }
    }

    static Calendar toCalendar(Time aTime) {
        return ((Asn1Time) aTime.getElement()).getTime();
    }

    private static byte[] read(File aFile) throws ESYAException {
        try (InputStream in = Files.newInputStream(aFile.toPath())) {
            return read(in);
        }
        catch (IOException e) {
            throw new ESYAException("cannot read CRL " + aFile, e);
        }
    }

    private static byte[] read(InputStream aStream) throws ESYAException {
        try {
            return ((X509CRL) CertificateFactory.getInstance("X.509").generateCRL(aStream)).getEncoded();
        }
        catch (Exception e) {
            throw new ESYAException("cannot read CRL", e);
        }
    }
}
