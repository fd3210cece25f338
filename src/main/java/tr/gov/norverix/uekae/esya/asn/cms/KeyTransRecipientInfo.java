package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    public CMSVersion version;
    public RecipientIdentifier rid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;

    public KeyTransRecipientInfo(){
        init();
    }

    public KeyTransRecipientInfo(CMSVersion version,
                                 RecipientIdentifier rid,
                                 AlgorithmIdentifier keyEncryptionAlgorithm,
                                 Asn1OctetString encryptedKey) {
        this.version = version;
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public KeyTransRecipientInfo(long version,
                                 RecipientIdentifier rid,
                                 AlgorithmIdentifier keyEncryptionAlgorithm,
                                 byte [] encryptedKey) {
        this.version = new CMSVersion(version);
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    public void init()
    {
        version = null;
        rid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    /**
     * Decode the KeyTransRecipientInfo type from the data in <i>buffer</i>.
     * @param buffer The buffer containing BER encoded ASN.1 data to be
     *  decoded.
     * @param explicit <i>true</i> if the tag and length of
     *  this type should be decoded, else <i>false</i>.
     * @exception com.objsys.asn1j.runtime.Asn1Exception if an ASN.1 error is detected.
     * @exception java.io.IOException if unable to read data from <i>buffer</i>.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
    {
        int controlFlag = CMSVersion.controlFlag;
        int explicitLength;

        // Match "SEQUENCE" tag
        try {
            explicitLength = (explicit)
                ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        init();
        
        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext(buffer, explicitLength);
        IntHolder lenHolder = new IntHolder();
        
        // Decode a non-optional field of type "CMSVersion"
        try {
            if (context.matchElemTag (
                (short)0, (short)0, 2, lenHolder, false) ) {
                version = new CMSVersion();
                version.decode (buffer, true, lenHolder.value);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[7]);
            }
            }
            else {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[7]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        if (context.expired()) {
            throw new Asn1MissingRequiredException(
                buffer, fieldNames[4]);
        }

        // Decode a non-optional field of type "RecipientIdentifier"
        try {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)32, 16) ||
                tag.equals((short)128, (short)0, 0))
            {
                rid = new RecipientIdentifier();
                rid.decode (buffer, true, lenHolder.value);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[8]);
            }
            }
            else {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[8]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Decode a non-optional field of type "AlgorithmIdentifier"
        try {
            if (context.matchElemTag (
                (short)0, (short)32, 16, lenHolder, false) ) {
                keyEncryptionAlgorithm = new AlgorithmIdentifier();
                keyEncryptionAlgorithm.decode (buffer, true, lenHolder.value);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[5]);
            }
            }
            else {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[5]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Decode a non-optional field of type "Asn1OctetString"
        try {
            if (context.matchElemTag (
                (short)0, (short)0, 4, lenHolder, false) ) {
                encryptedKey = new Asn1OctetString();
                encryptedKey.decode (buffer, true, lenHolder.value);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[6]);
            }
            }
            else {
                throw new Asn1MissingRequiredException(
                    buffer, fieldNames[6]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        if (context.expired() == false) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short)0, (short)0, 2) ||
                    tag.equals((short)0, (short)32, 16) ||
                    tag.equals((short)0, (short)0, 4))
                {
            // The buffer has more data but the last element
            // of the sequence has been found!
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // If at end of sequence with indefinite length, match end-of-content octets.
        try {
            if (explicit && explicitLength == -9999) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Encode a KeyTransRecipientInfo type onto the Asn1EncodeBuffer.
     * @param buffer The buffer to which the BER encoded
     *  ASN.1 data should be written.
     * @param explicit <i>true</i> if the tag and length of
     *  this type should be encoded, else <i>false</i>.
     * @exception com.objsys.asn1j.runtime.Asn1Exception if an ASN.1 error is detected.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
    {
        int controlFlag = CMSVersion.controlFlag;
        int bytesEncoded = 0;

        // Start encoding at the end

        // Encode type "Asn1OctetString"
        if (encryptedKey != null) {
            bytesEncoded += encryptedKey.encode(buffer, true);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(fieldNames[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }

        // Encode type "AlgorithmIdentifier"
        if (keyEncryptionAlgorithm != null) {
            bytesEncoded += keyEncryptionAlgorithm.encode(buffer, true);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(fieldNames[0]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(fieldNames[0]);
        }

        // Encode type "RecipientIdentifier"
        if (rid != null) {
            bytesEncoded += rid.encode(buffer, true);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(fieldNames[1]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(fieldNames[1]);
        }

        // Encode type "CMSVersion"
        if (version != null) {
            bytesEncoded += version.encode(buffer, true);
            if(controlFlag!=0) {
                throw new Asn1MissingRequiredException(fieldNames[2]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(fieldNames[2]);
        }

        // Encode tag/length if specified to do so.
        if (explicit) {
            bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    /**
     * Print out the contents of the KeyTransRecipientInfo in ASN.1 format.
     * @param _out The PrintStream to use for the output.
     * @param _varName The name to use in the output.
     * @param _level The indentation level for the printout.
     */
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + fieldNames[9]);

        try {
            if (version != null) {
                version.print(_out, fieldNames[12], _level+1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (rid != null) {
                rid.print(_out, fieldNames[10], _level+1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(_out, fieldNames[13], _level+1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (encryptedKey != null) {
                encryptedKey.print(_out, fieldNames[11], _level+1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] fieldNames = new String [14];
    static {
        fieldNames[0] = unmask("");
        fieldNames[1] = unmask("");
        fieldNames[2] = unmask("");
        fieldNames[3] = unmask("");
        fieldNames[4] = unmask("");
        fieldNames[5] = unmask("");
        fieldNames[6] = unmask("");
        fieldNames[7] = unmask("");
        fieldNames[8] = unmask("");
        fieldNames[9] = unmask("");
        fieldNames[10] = unmask("");
        fieldNames[11] = unmask("");
        fieldNames[12] = unmask("");
        fieldNames[13] = unmask("");

        setKey(KeyConstants.KeyMaterial);
    }

    // Reverses the position-dependent XOR masking of the stored string literals
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
