/*
 * Applies RSA OAEP padding for smart-card encryption. It either asks the token for its native OAEP
 * mechanism or, when only raw RSA is available, pads and unpads in software. The constructor
 * resolves the digest, the mask-generation digest and the label from an OAEPParameterSpec.
 * getMechanism then picks the token mechanism from the supported list, preferring native OAEP.
 * init must set the direction before getResult, which encodes or decodes only for raw RSA and
 * passes data through otherwise; error texts come from a static messages table filled once at
 * class load.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.CK_RSA_PKCS_OAEP_PARAMS;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.util.ConstantsUtil;

public class RSAOAEP_ES implements IEncryptionScheme {

    private static String decodedString;
    private static String[] messages;

    // decodes the message table
    static {
        // Runs one loop pass per phase: phase 17 fills decodedString, the next pass (default)
        // fills entry 0, and phases 0 to 16 fill entries 1 to 17, after which the full array is
        // published to messages and the loop exits.
        String[] strings = new String[18];
        String[] target = strings;
        int index = 0;
        String buffer = "";
        int phase = 17;
        decoding:
        while (true) {
            String result;
            int currentPhase = phase;
            char[] chars = buffer.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] work = chars;
            int needsDecode = 1;
            while (true) {
                if (needsDecode != 0) {
                    if ((end = end) > pos) {
                        needsDecode = 0;
                        continue;
                    }
                    result = new String(work).intern();
                    int start = end;
                    break;
                }
                char[] chars2 = work;
                int start = pos;
                while(true) {
                    char ch = chars2[start];
                    int key;
                    switch (pos % 5) {
                        case 0: key = 24; break;
                        case 1: key = 6; break;
                        case 2: key = 13; break;
                        case 3: key = 93; break;
                        default: key = 59; break;
                    }
                    chars2[start] = (char) (ch ^ key);
                    pos++;
                    if ((end = end) != 0) {
                        needsDecode = 1;
                        break;
                    } else {
                        chars2 = work;
                        start = end;
                    }
                }
            }
            switch (currentPhase) {
                case 0:
                    target[index] = result;
                    target = strings;
                    index = 2;
                    buffer = "";
                    phase = 1;
                    break;
                case 1:
                    target[index] = result;
                    target = strings;
                    index = 3;
                    buffer = "";
                    phase = 2;
                    break;
                case 2:
                    target[index] = result;
                    target = strings;
                    index = 4;
                    buffer = "";
                    phase = 3;
                    break;
                case 3:
                    target[index] = result;
                    target = strings;
                    index = 5;
                    buffer = "";
                    phase = 4;
                    break;
                case 4:
                    target[index] = result;
                    target = strings;
                    index = 6;
                    buffer = "";
                    phase = 5;
                    break;
                case 5:
                    target[index] = result;
                    target = strings;
                    index = 7;
                    buffer = "";
                    phase = 6;
                    break;
                case 6:
                    target[index] = result;
                    target = strings;
                    index = 8;
                    buffer = "";
                    phase = 7;
                    break;
                case 7:
                    target[index] = result;
                    target = strings;
                    index = 9;
                    buffer = "";
                    phase = 8;
                    break;
                case 8:
                    target[index] = result;
                    target = strings;
                    index = 10;
                    buffer = "";
                    phase = 9;
                    break;
                case 9:
                    target[index] = result;
                    target = strings;
                    index = 11;
                    buffer = "";
                    phase = 10;
                    break;
                case 10:
                    target[index] = result;
                    target = strings;
                    index = 12;
                    buffer = "";
                    phase = 11;
                    break;
                case 11:
                    target[index] = result;
                    target = strings;
                    index = 13;
                    buffer = "";
                    phase = 12;
                    break;
                case 12:
                    target[index] = result;
                    target = strings;
                    index = 14;
                    buffer = "";
                    phase = 13;
                    break;
                case 13:
                    target[index] = result;
                    target = strings;
                    index = 15;
                    buffer = "";
                    phase = 14;
                    break;
                case 14:
                    target[index] = result;
                    target = strings;
                    index = 16;
                    buffer = "";
                    phase = 15;
                    break;
                case 15:
                    target[index] = result;
                    target = strings;
                    index = 17;
                    buffer = "";
                    phase = 16;
                    break;
                case 16:
                    target[index] = result;
                    messages = strings;
                    break decoding;
                case 17:
                    decodedString = result;
                    buffer = "";
                    phase = -1;
                    break;
                default:
                    target[index] = result;
                    target = strings;
                    index = 1;
                    buffer = "";
                    phase = 0;
                    break;
            }
        }
    }

	OAEPParameterSpec oaepParams;

	int modulusBytes; // public key length in octets
	/**
	 * Set by init; false until then, so getResult decodes unless init(true) was called first.
	 */
	boolean encryptMode;

	String digestName;
	String mgfName;
	String mgfDigestName;
	
	byte[] label;
	
	/**
	 * Mechanism ids reported by the token; searched by getMechanism and printed in its error
	 * texts.
	 */
	long supportedMechs[];
	
	public RSAOAEP_ES(OAEPParameterSpec aOaepParams, int aModulusBits, long abstractTokenInfo[]) throws SmartCardException
	{
		oaepParams = aOaepParams;
		// Rounds bits up to whole bytes: 2048 bits gives 256, and 2047 gives (2047+7)/8 = 256.
		modulusBytes = (aModulusBits + 7) / 8;
		supportedMechs = abstractTokenInfo;
		// Must run after oaepParams is set; it fills digestName, mgfDigestName and label, and
		// throws for an unsupported MGF, MGF parameter or label source.
		applyParameters();
	}
	
	public byte[] encode(byte[] aMessage) throws SmartCardException
	{
		int length = aMessage.length;

		int hLen = Algorithms.getLengthofDigestAlg(digestName);
		// The message must leave room for two digests and two marker bytes: a 256-byte key with
		// SHA-1 (hLen 20) allows at most 256 - 40 - 2 = 214 bytes.
		if (length > modulusBytes - 2 * hLen - 2)
		{
			throw new SmartCardException(messages[4]);
		}

		byte[] hLabel = labelDigest();
		// The data block holds lHash, zero padding, 0x01 and the message; a new array is
		// zero-filled, so the padding needs no explicit writes. With 256 bytes and hLen 20 it
		// holds 235 bytes.
		byte []dataBlock = new byte[modulusBytes-hLen-1];

		// build data block: lHash || PS || 0x01 || M

		System.arraycopy(hLabel, 0, dataBlock, 0, hLen);
		// The 0x01 marker sits just before the message: for a 10-byte message it lands at 256 - 20
		// - 10 - 2 = 224 and the message fills 225 to 234; at the 214-byte limit it lands at 20,
		// right after lHash, leaving no padding.
		dataBlock[modulusBytes-hLen-length-2] = 1;
		System.arraycopy(aMessage, 0, dataBlock, modulusBytes-hLen-1-length, length);
		
		byte []seed = new byte[hLen];
		// A fresh random seed per call makes each encoding of the same message differ.
		new SecureRandom().nextBytes(seed);

		MessageDigest dig = null;
		MGF1 mgf = null;
		byte []dbMask = null; 
		byte []seedMask = null;
		
		try
		{
			dig = MessageDigest.getInstance(mgfDigestName);
        	mgf = new MGF1(dig);
        	// The mask derived from the seed is XORed into the data block in place, so dbMask ends
        	// up holding the masked data block.
        	dbMask = mgf.generateMask(seed, modulusBytes - hLen - 1);
        	for (int i = 0; i < modulusBytes - hLen - 1; i++)
        		dbMask[i] ^= dataBlock[i];
            
        	// calculate seedMask
        	dig.reset();
        	// The seed mask is derived from the masked data block, so this step has to follow the
        	// previous loop; seedMask then holds the masked seed.
        	seedMask = mgf.generateMask(dbMask, hLen); 
        	for (int i = 0; i < hLen; i++)
        		seedMask[i] ^= seed[i];
		}
		catch (Exception ex)
		{
			throw new SmartCardException(messages[3], ex);
		}
		
		// concatenate: 0x00 || maskedSeed || maskedDB
    	byte []result = new byte[modulusBytes];
		result[0] = 0;
		System.arraycopy(seedMask, 0, result, 1, seedMask.length);
		System.arraycopy(dbMask, 0, result, seedMask.length + 1, dbMask.length);

		return result;
	}
	
	public byte[] decode(byte[] aEncodedMessage) throws SmartCardException
	{
		// Brings the token output to exactly modulusBytes before any offsets are computed.
		byte []encodedMessage = normalizeBlock(aEncodedMessage); 
		
		int hLen = Algorithms.getLengthofDigestAlg(digestName);
		// Rejects key sizes too small to hold two digests plus two marker bytes.
		if (modulusBytes < 2 * hLen + 2)
		{
			throw new SmartCardException(messages[12]);
		}
	
		// leading zero byte is checked together with the rest of the padding
		boolean leadingZero = encodedMessage[0] == 0;
	
		// split maskedDB and maskedSeed from block 
	    byte []maskedSeed = new byte[hLen];
	    byte []maskedBD = new byte[modulusBytes - hLen - 1];
	    System.arraycopy(encodedMessage, 1, maskedSeed, 0, maskedSeed.length);
	    System.arraycopy(encodedMessage, maskedSeed.length + 1, maskedBD, 0, maskedBD.length);
	
	    
		MessageDigest dig = null;
		MGF1 mgf = null;
		byte []seedMask = null;
		byte []bdMask = null;
		
		try
		{
			// regenerate seedMask and use it to extract seed
			dig = MessageDigest.getInstance(mgfDigestName);			
			mgf = new MGF1(dig);     
	        // Undoes encode in reverse order: the seed mask comes from the masked block, which is
	        // still intact here, and the XOR recovers the seed inside maskedSeed.
	        seedMask = mgf.generateMask(maskedBD, hLen); 
	
	        for (int i = 0; i < hLen; i++)
	        	maskedSeed[i] ^= seedMask[i];
	
	        // regenerate dbMask and use it to extract data block
	        dig.reset();
	        // With the seed recovered, the block mask is regenerated and XORed in place, leaving
	        // the plain data block in maskedBD.
	        bdMask = mgf.generateMask(maskedSeed, modulusBytes - hLen - 1); 
	        for (int i = 0; i < modulusBytes - hLen - 1; i++)
	        	maskedBD[i] ^= bdMask[i];
		}
		catch (Exception ex)
		{
			throw new SmartCardException(messages[11], ex);
		}
		
		// extract message by parsing data block
		byte []lHash = new byte[hLen];
		System.arraycopy(maskedBD, 0, lHash, 0, hLen);
		
		// The result is kept rather than acted on, so all checks fail together below.
		boolean labelValid = verifyLabelHash(lHash);
			
        // scan the whole block: PS must be zeros followed by a single 0x01
        int index = -1;
        boolean psValid = true;
        // The loop has no early exit. index records the first 0x01 after lHash, and psValid turns
        // false if any byte before it is neither 0 nor 1; bytes after the marker are message and
        // are unchecked. For a block tail of 00 00 01 41 42, index is hLen + 2 and the message is
        // 41 42.
        for (int i = hLen; i < maskedBD.length; i++)
        {
            boolean notFound = index < 0;
            boolean isOne = maskedBD[i] == 1;
            boolean isZero = maskedBD[i] == 0;
            if (notFound & isOne)
                index = i;
            psValid &= !(notFound & !isOne & !isZero);
        }

        // The non-short-circuit & evaluates every condition, and one exception covers a bad
        // leading byte, a bad label hash, bad padding or a missing marker (index stays -1 when the
        // block after lHash is all zero).
        if (!(leadingZero & labelValid & psValid & (index >= 0)))
        {
        	throw new SmartCardException(messages[15]);
        }

        // If the marker is the last byte, the result is an empty array.
        byte []M = new byte[maskedBD.length - index - 1];
        System.arraycopy(maskedBD, index + 1, M, 0, maskedBD.length - index - 1);

        return M;
	}

	private void applyParameters() throws SmartCardException
	{
		// A null digest falls back to SHA-1 for both the length check and the label hash.
		String digest = oaepParams.getDigestAlgorithm();
		digestName = (digest != null) ? digest : Algorithms.DIGEST_SHA1; 
		
		String mgfAlgo = oaepParams.getMGFAlgorithm();
		// Only a null MGF name, or one matching table entry 10 ignoring case, is accepted;
		// anything else throws.
		if (mgfAlgo == null || mgfAlgo.equalsIgnoreCase(messages[10]))
		{
			mgfName = messages[8];
		}
		else
		{
			throw new SmartCardException(messages[6]);
		}
		
		AlgorithmParameterSpec mgfParam = oaepParams.getMGFParameters();
		
		// The MGF digest is resolved separately and may differ from digestName; null means SHA-1.
		if (mgfParam == null)
		{
			mgfDigestName = Algorithms.DIGEST_SHA1;
		}
		else if (mgfParam instanceof MGF1ParameterSpec)
		{
			mgfDigestName = ((MGF1ParameterSpec)mgfParam).getDigestAlgorithm();
		}
		else
		{
			throw new SmartCardException(messages[7]);
		}
		
		PSource p = oaepParams.getPSource();
        // No label source means an empty label, whose digest still fills the lHash field.
        if (p == null)
        {
        	label = new byte[0];
        }
        else if (p instanceof PSource.PSpecified)
        {
            label = ((PSource.PSpecified)p).getValue();            
        }
        else 
        {
        	throw new SmartCardException(messages[9]);
        }
	}
	
	private byte[] labelDigest() throws SmartCardException
	{
		MessageDigest hash = null;
		try {
			// Uses the same digest as the length checks, so the result is hLen bytes and fits the
			// copy in encode.
			hash = MessageDigest.getInstance(digestName);
		} catch (NoSuchAlgorithmException e) {
			throw new SmartCardException(messages[0], e);
		}
		
		return hash.digest(label);
	}
	
	private boolean verifyLabelHash(byte[] lHash) throws SmartCardException
	{
		MessageDigest dig = null;
		byte []labelHash = null;
		
		try
		{
			dig = MessageDigest.getInstance(digestName);
			labelHash = dig.digest(label);
		}
		catch (Exception ex)
		{
			throw new SmartCardException(messages[1], ex);
		}
		
		// Compares the whole recovered lHash with the expected digest; different lengths give
		// false.
		return MessageDigest.isEqual(labelHash, lHash);
	}
	
	private byte[] normalizeBlock(byte []aEncodedBlock) throws SmartCardException
	{
		// Shorter input is taken as having lost leading zero bytes and is right-aligned: 255 bytes
		// for a 256-byte key are copied to offset 1.
		if (aEncodedBlock.length < modulusBytes)
		{
			byte []result = new byte[modulusBytes];
			System.arraycopy(aEncodedBlock, 0, result, modulusBytes - aEncodedBlock.length, aEncodedBlock.length);
			return result;
		}
		else if (aEncodedBlock.length > modulusBytes)
		{
			byte []result = new byte[modulusBytes];
			// Longer input is accepted only if every surplus leading byte is zero: 258 bytes for a
			// 256-byte key need bytes 0 and 1 to be zero, and then the last 256 are kept.
			for (int i = 0; i < aEncodedBlock.length - modulusBytes; i++)
			{
				if (aEncodedBlock[i] != 0)
					throw new SmartCardException(messages[16]);
			}
			System.arraycopy(aEncodedBlock, aEncodedBlock.length - modulusBytes, result, 0, modulusBytes);
			return result;
		}
		else
		{
			// Input of exact length is returned without copying; decode only reads from it.
			return aEncodedBlock;
		}
	}
	
	@Override
	public void init(boolean encrypt) 
	{
		encryptMode = encrypt;
	}
	
	@Override
	public byte[] getResult(byte[] data) throws SmartCardException 
	{
		CK_MECHANISM mech = getMechanism();
		// The decision follows getMechanism's choice, so it mirrors what the token will run.
		if (mech.mechanism == PKCS11Constants.CKM_RSA_X_509)
		{
			// raw RSA on the token: apply OAEP padding here
			if (encryptMode)
				return encode(data);
			else
				return decode(data);
		}
		else if (mech.mechanism == PKCS11Constants.CKM_RSA_PKCS_OAEP)
		{
			// The token performs OAEP itself, so the data passes through unchanged.
			return data;
		}
		else
		{
			throw new SmartCardException(messages[2] + Arrays.toString(supportedMechs));
		}
	}

	@Override
	public CK_MECHANISM getMechanism() throws SmartCardException 
	{
		CK_MECHANISM mech = new CK_MECHANISM(0);
				
		// Native OAEP is preferred whenever the token lists it; raw RSA is the fallback that makes
		// getResult pad in software.
		if (SmartOp._in(PKCS11Constants.CKM_RSA_PKCS_OAEP, supportedMechs))
		{
			mech.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;
			CK_RSA_PKCS_OAEP_PARAMS parameter = new CK_RSA_PKCS_OAEP_PARAMS();
			try {
				// hashAlg comes from the spec's own digest name, while the MGF uses the resolved
				// mgfDigestName; conversion failures are rethrown as SmartCardException.
				parameter.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(oaepParams.getDigestAlgorithm());
				parameter.mgf = ConstantsUtil.getMGFAlgorithm(ConstantsUtil.convertHashAlgToPKCS11Constant(mgfDigestName));
				parameter.source = 1;
				// No label bytes are handed to the token.
				parameter.pSourceData = null;
			} catch (ESYAException e) {
				throw new SmartCardException(e);
			}	
			mech.pParameter = parameter;
			
			return mech;	
		}
		else if (SmartOp._in(PKCS11Constants.CKM_RSA_X_509, supportedMechs))
		{
			mech.mechanism = PKCS11Constants.CKM_RSA_X_509;
			return mech;
		}
		else
		{
			throw new SmartCardException(messages[17] + Arrays.toString(supportedMechs));
		}
	}

	@Override
	public byte[] finalize(byte[] data) 
	{
		// There is no trailing step: the data is returned unchanged.
		return data;
	}
	
	/**
	 * Builds a native OAEP mechanism from a digest alone, using that digest's hash constant for
	 * the MGF too, with no check of token support.
	 */
	public static CK_MECHANISM getMechanism(DigestAlg digestAlg) throws ESYAException
	{
		CK_MECHANISM mech = new CK_MECHANISM(0);
		mech.mechanism = PKCS11Constants.CKM_RSA_PKCS_OAEP;
		
		CK_RSA_PKCS_OAEP_PARAMS parameter = new CK_RSA_PKCS_OAEP_PARAMS();
		parameter.hashAlg = ConstantsUtil.convertHashAlgToPKCS11Constant(digestAlg.getName());
		parameter.mgf = ConstantsUtil.getMGFAlgorithm(parameter.hashAlg);
		parameter.source = 1;
		parameter.pSourceData = null;
		
		mech.pParameter = parameter;
		
		return mech;
	}
}
