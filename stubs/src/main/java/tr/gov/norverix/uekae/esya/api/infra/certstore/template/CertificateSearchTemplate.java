// Stand-in for the e-signature library's certificate search of its certificate store: digest, serial, key id.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

public class CertificateSearchTemplate {

    private OzetTipi mHashType;
    private byte[] mHash, mSerial, mSubjectKeyID;

    public void setHashType(OzetTipi aHashType) {
        mHashType = aHashType;
    }

    /** The digest of the certificate's encoding, with the hash type. */
    public void setHash(byte[] aHash) {
        mHash = aHash;
    }

    /** The serial number's two's complement bytes. */
    public void setSerial(byte[] aSerial) {
        mSerial = aSerial;
    }

    public void setSubjectKeyID(byte[] aSubjectKeyID) {
        mSubjectKeyID = aSubjectKeyID;
    }

    /** Whether the certificate of that encoding meets the criteria set (none set: all match). */
    public boolean matches(byte[] aEncoded) {
        Certificate cert = Certificate.getInstance(aEncoded);
        SubjectKeyIdentifier ski = cert.getTBSCertificate().getExtensions() == null ? null
                : SubjectKeyIdentifier.fromExtensions(cert.getTBSCertificate().getExtensions());
        return (mHash == null || mHashType == null || Arrays.equals(mHash, mHashType.digest(aEncoded)))
            && (mSerial == null || new BigInteger(mSerial).equals(cert.getSerialNumber().getValue()))
            && (mSubjectKeyID == null || (ski != null && Arrays.equals(mSubjectKeyID, ski.getKeyIdentifier())));
    }
}
