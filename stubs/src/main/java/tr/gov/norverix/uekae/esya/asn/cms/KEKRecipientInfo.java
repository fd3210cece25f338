// Stand-in for the library's missing type: KEKRecipientInfo ::= SEQUENCE { version CMSVersion, kekid KEKIdentifier, keyEncryptionAlgorithm, encryptedKey }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KEKRecipientInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public KEKIdentifier kekid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public KEKRecipientInfo() {
    }

    public KEKRecipientInfo(CMSVersion version, KEKIdentifier kekid, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey) {
        this.version = version;
        this.kekid = kekid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public void init() {
        version = null;
        kekid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            version = new CMSVersion();
            version.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "version");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            kekid = new KEKIdentifier();
            kekid.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "kekid");
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
        if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(buffer, true, elemLen.value);
        }
        else
            throw new Asn1MissingRequiredException(buffer, "encryptedKey");
        if (explicit && length == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        if (encryptedKey == null)
            throw new Asn1MissingRequiredException("encryptedKey");
        length += encryptedKey.encode(buffer, true);
        if (keyEncryptionAlgorithm == null)
            throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
        length += keyEncryptionAlgorithm.encode(buffer, true);
        if (kekid == null)
            throw new Asn1MissingRequiredException("kekid");
        length += kekid.encode(buffer, true);
        if (version == null)
            throw new Asn1MissingRequiredException("version");
        length += version.encode(buffer, true);
        if (explicit)
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        return length;
    }
}
