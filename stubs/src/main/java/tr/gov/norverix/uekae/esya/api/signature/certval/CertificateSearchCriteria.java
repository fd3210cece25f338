// Stand-in for the e-signature library's description of a certificate that a reference names (serial, key id, digest).
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class CertificateSearchCriteria {

    private final BigInteger mSerial;
    private final byte[] mSubjectKeyIdentifier;
    private final DigestAlg mDigestAlg;
    private final byte[] mDigestValue;

    /** Any part may be null. */
    public CertificateSearchCriteria(BigInteger aSerial, byte[] aSubjectKeyIdentifier, DigestAlg aDigestAlg,
            byte[] aDigestValue) {
        mSerial = aSerial;
        mSubjectKeyIdentifier = aSubjectKeyIdentifier;
        mDigestAlg = aDigestAlg;
        mDigestValue = aDigestValue;
    }

    public BigInteger getSerial() {
        return mSerial;
    }

    public byte[] getSubjectKeyIdentifier() {
        return mSubjectKeyIdentifier;
    }

    public DigestAlg getDigestAlg() {
        return mDigestAlg;
    }

    public byte[] getDigestValue() {
        return mDigestValue;
    }
}
