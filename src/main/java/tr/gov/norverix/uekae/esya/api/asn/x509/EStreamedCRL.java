/*
 * Writes a signed certificate revocation list to an output stream in DER form, pulling revoked
 * entries one at a time from a RevokedListFetcher instead of holding them all in memory.
 * streameYaz runs a measuring pass first: computeLength sizes every TBS field, feeds the same
 * bytes into a MessageDigest and signs the result, so the outer SEQUENCE header can carry the
 * exact total before any content is written. writeTbs, writeSignatureAlgorithm and writeSignature
 * then emit those same bytes. The passes share state through tbsLength, revokedLength, digest and
 * signatureValue, so the write methods depend on computeLength having run first. The fetcher is
 * reset and walked up to three times and must yield the same entries in the same order each time,
 * or the lengths, digest and output disagree.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerOutputStream;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class EStreamedCRL {

    /**
     * Created anew on each streameYaz call around the caller's stream; every write method sends
     * its bytes through it.
     */
    private Asn1BerOutputStream berOutput = null;
    private Version version;
    private Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private Extensions extensions;
    /**
     * Source of revoked entries; it is read once for sizing, once for the digest and once for
     * writing, with a reset before each walk.
     */
    private RevokedListFetcher revokedFetcher;
    private BaseSigner signer;
    private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);

    /**
     * Encoded twice in the output: once inside the TBS part and once after it as the outer
     * signature algorithm.
     */
    private AlgorithmIdentifier signatureAlgorithm;
    
    // Total length of template fields excluding header of SEQUENCE
    private int tbsLength = 0;
    
    // Length of revoked certificate list excluding header of SEQUENCE 
    private int revokedLength = 0;
    
    // DER encoded signature BIT STRING
    private byte[] signatureValue = null;

    // Used for calculating signature
    private MessageDigest digest;
    /**
     * Algorithm name passed to MessageDigest.getInstance for hashing the TBS bytes.
     */
    private String digestAlgorithm;
    /**
     * Identifier placed in the DigestInfo that is handed to the signer, so it must name the same
     * hash as digestAlgorithm.
     */
    private EAlgorithmIdentifier digestAlgorithmId;

    /**
     * Holds 21 texts used by streameYaz for its debug logs and for the error and exception
     * messages of each step.
     */
    private static final String[] MESSAGES;

    // Decodes the encoded message table
    static {
        String[] table = new String[21];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 1;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 62;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 48;
                                break;
                            default:
                                key = 2;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = table;
                            slot = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = table;
                            slot = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = table;
                            slot = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = table;
                            slot = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = table;
                            slot = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decode;
                        case 8:
                            target[slot] = value;
                            target = table;
                            slot = 10;
                            encoded = "";
                            nextStep = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = table;
                            slot = 11;
                            encoded = "";
                            nextStep = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = table;
                            slot = 12;
                            encoded = "";
                            nextStep = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = table;
                            slot = 13;
                            encoded = "";
                            nextStep = 12;
                            continue decode;
                        case 12:
                            target[slot] = value;
                            target = table;
                            slot = 14;
                            encoded = "";
                            nextStep = 13;
                            continue decode;
                        case 13:
                            target[slot] = value;
                            target = table;
                            slot = 15;
                            encoded = "";
                            nextStep = 14;
                            continue decode;
                        case 14:
                            target[slot] = value;
                            target = table;
                            slot = 16;
                            encoded = "";
                            nextStep = 15;
                            continue decode;
                        case 15:
                            target[slot] = value;
                            target = table;
                            slot = 17;
                            encoded = "";
                            nextStep = 16;
                            continue decode;
                        case 16:
                            target[slot] = value;
                            target = table;
                            slot = 18;
                            encoded = "";
                            nextStep = 17;
                            continue decode;
                        case 17:
                            target[slot] = value;
                            target = table;
                            slot = 19;
                            encoded = "";
                            nextStep = 18;
                            continue decode;
                        case 18:
                            target[slot] = value;
                            target = table;
                            slot = 20;
                            encoded = "";
                            nextStep = 19;
                            continue decode;
                        case 19:
                            target[slot] = value;
                            MESSAGES = table;
                            break decode;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Unwraps each wrapper into its ASN.1 object and converts both Calendar times with
     * UtilTime.calendarToTimeFor3280. Every wrapper argument is dereferenced here, but the object
     * inside aSilExtensions may be null, and then the extensions field is left out of the output.
     */
    public EStreamedCRL(EVersion aVersion,
                        EName aIssuer,
                        Calendar aThisUpdate,
                        Calendar aNextUpdate,
                        EExtensions aSilExtensions,
                        RevokedListFetcher aIptalListesi,
                        BaseSigner signer,
                        String digestAlgorithm,
                        EAlgorithmIdentifier digestAlgorithmId,
                        EAlgorithmIdentifier aSignatureAlgId) {

        this.digestAlgorithm = digestAlgorithm;
        this.digestAlgorithmId = digestAlgorithmId;
        this.signatureAlgorithm = aSignatureAlgId.getObject();

        this.version = aVersion.getObject();
        this.issuer = aIssuer.getObject();
        this.thisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
        this.nextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
        this.extensions = aSilExtensions.getObject();
        revokedFetcher = aIptalListesi;
        this.signer = signer;
    }

    /**
     * Runs the steps in a fixed order: create the digest, measure and sign, write the outer
     * header, TBS, signature algorithm and signature, then close. Each failing step is logged and
     * rethrown as ESYAException with its own message, which stops the later steps.
     */
    public void streameYaz(OutputStream aOutputStream) throws ESYAException {
        boolean singlePass = EExtension.singlePass;

        // Wraps the caller's stream; aOutputStream is closed at the end, so the caller cannot keep
        // writing to it afterwards.
        berOutput = new Asn1BerOutputStream(aOutputStream);

        try {
            // A fresh digest per call, so the hash covers only the bytes fed in during this call's
            // computeLength.
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception e) {
            logger.error(MESSAGES[6], e);
            throw new ESYAException(MESSAGES[4], e);
        }

        logger.debug(MESSAGES[2]);
        int computedLength;

        try {
            // Signing happens inside this call, before anything is written through berOutput, so a
            // signer failure stops the method before output begins.
            computedLength = computeLength();
        } catch (Exception e) {
            logger.error(MESSAGES[13], e);
            throw new ESYAException(MESSAGES[17], e);
        }

        logger.debug(MESSAGES[3]);
        try {
            // The length covers the whole TBS including its own header, plus the signature
            // algorithm and the signature BIT STRING, all of which computeLength has already
            // sized.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, computedLength);
        } catch (IOException e) {
            logger.error(MESSAGES[9], e);
            throw new ESYAException(MESSAGES[18], e);
        }

        logger.debug(MESSAGES[15]);
        try {
            writeTbs();
        } catch (Exception e) {
            logger.error(MESSAGES[12], e);
            throw new ESYAException(MESSAGES[5], e);
        }

        logger.debug(MESSAGES[10]);
        try {
            writeSignatureAlgorithm();
        } catch (Exception e) {
            logger.error(MESSAGES[20], e);
            throw new ESYAException(MESSAGES[16], e);
        }

        logger.debug(MESSAGES[11]);
        try {
            writeSignature();
        } catch (Exception e) {
            logger.error(MESSAGES[14], e);
            throw new ESYAException(MESSAGES[0], e);
        }

        logger.debug(MESSAGES[19]);
        try {
            // Closes the BER wrapper first, then the underlying stream it writes to.
            berOutput.close();
            aOutputStream.close();
        } catch (IOException e) {
            logger.error(MESSAGES[7], e);
            throw new ESYAException(MESSAGES[8], e);
        }
        logger.debug(MESSAGES[1]);

        // Reached only when every step above succeeded, since each failure throws before this
        // point.
        if (singlePass) {
            BaseASNWrapper.passCount++;
        }
    }

    /**
     * Order matters: tbsLength sets tbsLength and revokedLength, which digestTbs needs for its
     * headers, and digestTbs must finish before computeSignature closes the digest. Example: a
     * 300-byte TBS content has a 4-byte header (30 82 01 2C), giving 304; add 15 for the algorithm
     * and 261 for a 256-byte signature, for 580 in total.
     */
    private int computeLength() throws IOException, Asn1Exception, ESYAException {
        int length = 0;

        length += tbsLength();

        digestTbs();

        length += signatureAlgorithmLength();
        length += computeSignature();

        return length;
    }

    /**
     * Feeds the digest exactly the bytes writeTbs emits, in the same order; a change to one must
     * be mirrored in the other, or the signature will not cover what is written.
     */
    private void digestTbs() throws Asn1Exception, ESYAException {

        digestSequenceHeader();

        updateDigest(version);
        updateDigest(signatureAlgorithm);
        updateDigest(issuer);
        updateDigest(thisUpdate);
        updateDigest(nextUpdate);

        digestRevokedCerts();

        digestExtensions();
    }

    /**
     * Uses tbsLength, the content length without the header, which is what a SEQUENCE header
     * encodes.
     */
    private void digestSequenceHeader() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        byte[] arr = buffer.getMsgCopy();

        digest.update(arr, 0, arr.length);
    }

	/**
	 * The field order mirrors tbsLength and digestTbs; the two optional parts are left out when
	 * revokedLength is 0 or extensions is null.
	 */
	private void writeTbs() throws IOException, Asn1Exception, ESYAException {

        berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);

        writeType(version);
        writeType(signatureAlgorithm);
        writeType(issuer);
        writeType(thisUpdate);
        writeType(nextUpdate);

        writeRevokedCerts();

        writeExtensions();
    }

    /**
     * Stores the content length in the tbsLength field but returns the length with the SEQUENCE
     * header added, because the outer CertificateList length needs the full encoded size. The
     * revoked list and extensions each add 0 when absent.
     */
    private int tbsLength() throws Asn1Exception, ESYAException {

        tbsLength = typeEncodedLength(version) +
                typeEncodedLength(signatureAlgorithm) +
                typeEncodedLength(issuer) +
                typeEncodedLength(thisUpdate) +
                typeEncodedLength(nextUpdate) +
                revokedListLength() +
                extensionsLength();

        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);

        return tbsLength + buffer.getMsgLength();
    }

    /**
     * Sums the DER length of each entry into revokedLength and adds the list's own header.
     * Example: entries of 40 and 42 bytes give revokedLength 82, and the short-form header 30 52
     * adds 2, for 84. With no entries the list is left out entirely and 0 is returned.
     */
    private int revokedListLength() throws Asn1Exception, ESYAException {
        ERevokedCertificateElement revokedCertificate;

        revokedFetcher.reset();
        while ((revokedCertificate = revokedFetcher.getNext()) != null) {
            revokedLength += typeEncodedLength(revokedCertificate.getObject());
        }

        if (revokedLength != 0) {
            // We have some items in the list
            // Encode its length and return summation with the encoded length
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // Encode for TBS.revokedCertificates
            buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            
            return revokedLength + buffer.getMsgLength();
        }

        // There is no item in list, return 0
        return revokedLength;
    }

    /**
     * Depends on revokedLength set by revokedListLength; it rebuilds the same header bytes so the
     * digest matches the written list.
     */
    private void digestRevokedCerts() throws Asn1Exception, ESYAException {
        ERevokedCertificateElement revokedCertificate;
        if(revokedLength != 0) {
            // We have some items in the list
            // Digest its header and each element
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        // Encode for TBS.revokedCertificates
            buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            byte[] arr = buffer.getMsgCopy();
            digest.update(arr, 0, arr.length);

            revokedFetcher.reset();
            while ((revokedCertificate = revokedFetcher.getNext()) != null) {
                updateDigest(revokedCertificate.getObject());
            }
        }
    }

    /**
     * Writes the header from the stored revokedLength, then re-reads the fetcher; entries that
     * differ from the earlier walks would break both the length and the signature.
     */
    private void writeRevokedCerts() throws IOException, Asn1Exception, ESYAException {
        ERevokedCertificateElement revokedCertificate;

        if(revokedLength != 0) {
            // We have some items in the list
            // Write its header and each element
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);

            revokedFetcher.reset();
            while ((revokedCertificate = revokedFetcher.getNext()) != null) {
                writeType(revokedCertificate.getObject());
            }
        }
    }

    /**
     * Measures the extensions together with their [0] wrapper. This method, writeExtensions and
     * digestExtensions build identical bytes and must stay in step.
     */
    private int extensionsLength() throws Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer tmpBuf = new Asn1DerEncodeBuffer();

            // context-specific, constructed [0]
            Asn1Tag tag = new Asn1Tag((short) 128, (short) 32, 0);
            // The content is encoded first and the tag and length afterwards, so the [0] header
            // wraps the extensions that are already in the buffer.
            int extLen = extensions.encode(tmpBuf,true);
            tmpBuf.encodeTagAndLength(tag, extLen);

            byte[] encoded = tmpBuf.getMsgCopy();
            return encoded.length;
        }

        return 0;
    }

    private void writeExtensions() throws IOException, Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer tmpBuf = new Asn1DerEncodeBuffer();

            // context-specific, constructed [0]
            Asn1Tag tag = new Asn1Tag((short) 128, (short) 32, 0);
            int bufferSize = extensions.encode(tmpBuf,true);
            tmpBuf.encodeTagAndLength(tag, bufferSize);

            byte[] bufCopy = tmpBuf.getMsgCopy();
            berOutput.write(bufCopy);
        }
    }

    private void digestExtensions() throws Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer tmpBuf = new Asn1DerEncodeBuffer();

            // context-specific, constructed [0]
            Asn1Tag tag = new Asn1Tag((short) 128, (short) 32, 0);
            int bufferSize = extensions.encode(tmpBuf,true);
            tmpBuf.encodeTagAndLength(tag, bufferSize);

            byte[] arr = tmpBuf.getMsgCopy();
            digest.update(arr, 0, arr.length);
        }
    }

    /**
     * Measures by fully encoding, so each field is encoded once per pass.
     */
    private int typeEncodedLength(Asn1Type type) throws Asn1Exception {
        byte[] encoded = encodeType(type);

        return encoded.length;
    }

    private void updateDigest(Asn1Type type) throws Asn1Exception {
        byte[] arr = encodeType(type);
        
        digest.update(arr, 0, arr.length);
    }

    private void writeType(Asn1Type type) throws IOException, Asn1Exception {
        byte[] encoded = encodeType(type);
        berOutput.write(encoded);
    }

    /**
     * Shared by the measuring, digesting and writing passes, so all three see identical DER bytes
     * for the same object.
     */
    private byte[] encodeType(Asn1Type type) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        type.encode(buffer);

        return buffer.getMsgCopy();
    }

    /**
     * Writes the outer signature algorithm, the same object that also appears inside the TBS.
     */
    private void writeSignatureAlgorithm() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);

        berOutput.write(buffer.getMsgCopy());
    }

    private int signatureAlgorithmLength() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);

        return buffer.getMsgCopy().length;
    }

    /**
     * digest() finishes the hash over everything fed in by digestTbs. The hash is wrapped in a
     * DigestInfo with digestAlgorithmId, and that DER encoding is what the signer signs. The bit
     * length is the byte count times 8, so there are no unused bits. Example: a 256-byte signature
     * encodes as 03 82 01 01 00 followed by 256 bytes, which is 261 bytes.
     */
    private int computeSignature() throws IOException, Asn1Exception, ESYAException {
        byte[] hashValue = digest.digest();

        byte[] diJavaBuffer = encodeType(new DigestInfo(digestAlgorithmId.getObject(), hashValue));

        byte[] signature = signer.sign(diJavaBuffer);
        Asn1BitString signatureBitString = new Asn1BitString(signature.length * 8, signature);

        Asn1DerEncodeBuffer derBuf = new Asn1DerEncodeBuffer();
        signatureBitString.encode(derBuf);

        // Cached so writeSignature can emit the same bytes later without signing a second time.
        signatureValue = derBuf.getMsgCopy();

        return signatureValue.length;
    }

    /**
     * Writes the BIT STRING cached by computeSignature; it relies on computeLength having run
     * earlier in the same streameYaz call.
     */
    private void writeSignature() throws Asn1Exception, IOException {
        berOutput.write(signatureValue);
    }
    
    /**
     * getNext returns null once the list is exhausted, and reset restarts it from the first entry;
     * each walk must yield the same sequence of entries.
     */
    public interface RevokedListFetcher {
        public ERevokedCertificateElement getNext() throws ESYAException;
        public void reset() throws ESYAException;
    }
}
