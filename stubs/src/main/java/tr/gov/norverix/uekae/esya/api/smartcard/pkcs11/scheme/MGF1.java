// Stand-in for the e-signature library's MGF1 mask generation function (RFC 8017, B.2.1).
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

public class MGF1 {

    private final MessageDigest digest;

    public MGF1(MessageDigest aDigest) {
        digest = aDigest;
    }

    /** The first aLength bytes of Hash(aSeed || C) for C = 0, 1, ... as 4-byte counters. */
    public byte[] generateMask(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        int hLen = digest.getDigestLength();
        for (int counter = 0, offset = 0; offset < aLength; counter++, offset += hLen) {
            digest.reset();
            digest.update(aSeed);
            digest.update(new byte[] {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            byte[] block = digest.digest();
            System.arraycopy(block, 0, mask, offset, Math.min(hLen, aLength - offset));
        }
        return mask;
    }
}
