// Stand-in for the e-signature library's cipher algorithm: a JCA cipher name, mode and padding.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAESOAEPparams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class CipherAlg {

    public static final CipherAlg RSA_PKCS1 = new CipherAlg("RSA", "ECB", "PKCS1Padding");
    /** RSA-OAEP with SHA-256, for the label as well as for MGF1. */
    public static final CipherAlg RSA_OAEP_SHA256 = new CipherAlg("RSA", "ECB", "OAEPWithSHA-256AndMGF1Padding");

    // further ones that an AlgorithmIdentifier may name
    private static final CipherAlg RSA_OAEP_SHA1 = new CipherAlg("RSA", "ECB", "OAEPWithSHA-1AndMGF1Padding");
    private static final CipherAlg AES_CBC = new CipherAlg("AES", "CBC", "PKCS5Padding");
    private static final CipherAlg DES_EDE3_CBC = new CipherAlg("DESede", "CBC", "PKCS5Padding");

    private final String name;
    private final String mode;
    private final String padding;

    protected CipherAlg(String aName, String aMode, String aPadding) {
        name = aName;
        mode = aMode;
        padding = aPadding;
    }

    /** The JCA name of the cipher, e.g. "AES". */
    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getPadding() {
        return padding;
    }

    /**
     * The cipher and its parameters (an IV, or none) that an AlgorithmIdentifier names: rsaEncryption,
     * id-RSAES-OAEP with SHA-1 or SHA-256, AES-CBC and DES-EDE3-CBC.
     */
    public static Pair<CipherAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithm)
        throws CryptoException {
        ASN1ObjectIdentifier oid = null;
        try {
            AlgorithmIdentifier id = AlgorithmIdentifier.getInstance(aAlgorithm.getEncoded());
            oid = id.getAlgorithm();
            ASN1Encodable params = id.getParameters();
            if (oid.equals(PKCSObjectIdentifiers.rsaEncryption)) {
                return new Pair<>(RSA_PKCS1, null);
            }
            if (oid.equals(PKCSObjectIdentifiers.id_RSAES_OAEP)) {
                RSAESOAEPparams oaep = params == null || params instanceof ASN1Null
                    ? new RSAESOAEPparams() : RSAESOAEPparams.getInstance(params);
                ASN1ObjectIdentifier hash = oaep.getHashAlgorithm().getAlgorithm();
                if (hash.equals(OIWObjectIdentifiers.idSHA1)) return new Pair<>(RSA_OAEP_SHA1, null);
                if (hash.equals(NISTObjectIdentifiers.id_sha256)) return new Pair<>(RSA_OAEP_SHA256, null);
            }
            else if (oid.equals(NISTObjectIdentifiers.id_aes128_CBC) || oid.equals(NISTObjectIdentifiers.id_aes192_CBC)
                || oid.equals(NISTObjectIdentifiers.id_aes256_CBC)) {
                return new Pair<>(AES_CBC, new ParamsWithIV(ASN1OctetString.getInstance(params).getOctets()));
            }
            else if (oid.equals(PKCSObjectIdentifiers.des_EDE3_CBC)) {
                return new Pair<>(DES_EDE3_CBC, new ParamsWithIV(ASN1OctetString.getInstance(params).getOctets()));
            }
        }
        catch (RuntimeException e) {
            throw new CryptoException("Algoritma tan\u0131mlay\u0131c\u0131s\u0131 okunamad\u0131: " + oid, e);
        }
        throw new CryptoException("Bilinmeyen \u015fifreleme algoritmas\u0131: " + oid);
    }
}
