/*
 * Holds a password-based recipient entry as four fields and converts it to and from BER. decode
 * reads the fields in sequence order from a buffer, after init clears them so an absent optional
 * key-derivation algorithm stays null. encode writes them back in reverse, because the encode
 * buffer is filled from the end. A missing required field raises Asn1MissingRequiredException in
 * both directions. print writes a labelled tree of the fields that are set, taking labels and
 * exception messages from the shared strings table built once in the static block.
 */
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

public class PasswordRecipientInfo extends Asn1Type {

	private static final long	serialVersionUID	= 55L;
	
	/** Required */
	public CMSVersion 				version;
	/** Optional */
	public AlgorithmIdentifier 		keyDerivationAlgorithm;
	/** Required */
	public AlgorithmIdentifier 		keyEncryptionAlgorithm;
	/** Required */
	public Asn1OctetString 			encryptedKey;

	/**
	 * Leaves every field null; version, keyEncryptionAlgorithm and encryptedKey must be set before
	 * encode, or it throws.
	 */
	public PasswordRecipientInfo () {
		init();
	}

	public PasswordRecipientInfo (
			CMSVersion version_,
			AlgorithmIdentifier keyDerivationAlgorithm_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			Asn1OctetString encryptedKey_
	) {
		this.version = version_;
		this.keyDerivationAlgorithm = keyDerivationAlgorithm_;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		this.encryptedKey = encryptedKey_;
	}

	/**
	 * Omits the optional key-derivation algorithm, which then stays null and is skipped by encode
	 * and print.
	 */
	public PasswordRecipientInfo (
			CMSVersion version_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			Asn1OctetString encryptedKey_
	) {
		this.version = version_;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		this.encryptedKey = encryptedKey_;
	}

	/**
	 * Wraps the raw version number and key bytes in their ASN.1 types.
	 */
	public PasswordRecipientInfo (
			long version_,
			AlgorithmIdentifier keyDerivationAlgorithm_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			byte[] encryptedKey_
	) {
		this.version = new CMSVersion   (version_);
		this.keyDerivationAlgorithm = keyDerivationAlgorithm_;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		this.encryptedKey = new Asn1OctetString   (encryptedKey_);
	}

	public PasswordRecipientInfo (
			long version_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			byte[] encryptedKey_
	) {
		this.version = new CMSVersion   (version_);
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		this.encryptedKey = new Asn1OctetString   (encryptedKey_);
	}

	/**
	 * Called at the start of decode so no field keeps a value from an earlier decode when the
	 * input omits it.
	 */
	public void init () {
		this.version = null;
		this.keyDerivationAlgorithm = null;
		this.keyEncryptionAlgorithm = null;
		this.encryptedKey = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // When explicit, the outer SEQUENCE tag is read here and its length used; otherwise the
        // caller has already consumed the tag and passes the length in implicitLen. A length of
        // -9999 marks indefinite-length encoding.
        int sosLen = 0;

        if (explicit) {
            try {
                sosLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            sosLen = implicitLen;
        }

		// Initialize the optional stuff
		init();
		
		// The context tracks how much of sosLen remains, so the optional field and trailing
		// elements can be detected.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, sosLen);
		IntHolder lenHolder = new IntHolder();

		try {
			// Tag (0,0,2) is a universal primitive INTEGER; passing false leaves the tag in the
			// buffer, which is why version is then decoded with explicit true.
			if (context.matchElemTag ((short)0,(short)0, 2, lenHolder, false)) {				
				version = new CMSVersion ();
				version.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException (buffer, strings[5] );
			}
			

			// (128,32,0) is the context-specific constructed tag [0]; passing true consumes it, so
			// the algorithm is decoded implicitly from the content length. If the tag is absent
			// the field stays null from init.
			if (context.matchElemTag ((short)128, (short)32, 0, lenHolder, true)) {
				
				keyDerivationAlgorithm = new AlgorithmIdentifier ();
				keyDerivationAlgorithm.decode(buffer, false, lenHolder.value);

				// indefinite length
				if (lenHolder.value == -9999) {
					// An indefinite-length [0] wrapper ends with an end-of-contents marker that
					// must be consumed before the next field is matched.
					matchTag(buffer, Asn1Tag.EOC);
				}
	
			}
			

			// (0,32,16) is a universal constructed SEQUENCE, the encoding of the key-encryption
			// AlgorithmIdentifier.
			if (context.matchElemTag ((short)0,(short)32, 16, lenHolder, false)) {				
				keyEncryptionAlgorithm = new AlgorithmIdentifier ();
				keyEncryptionAlgorithm.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException (buffer, strings[6] );
			}

			// (0,0,4) is a universal OCTET STRING holding the encrypted key.
			if (context.matchElemTag ((short)0,(short)0, 4, lenHolder, false)) {				
				encryptedKey = new Asn1OctetString   ();
				encryptedKey.decode(buffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException (buffer, strings[7] );
			}
	
			// If bytes remain, a repeat of any of the four known tags means a duplicated or
			// out-of-order element; any other tag is left unread.
			if (!context.expired ()) { 
	
				Asn1Tag peekTag = buffer.peekTag ();
				if (		(peekTag.equals ((short)0, (short)0, 2))
						|| 	(peekTag.equals ((short)128, (short)32, 0))
						||	(peekTag.equals ((short)0, (short)32, 16))
						||	(peekTag.equals ((short)0, (short)0, 4))
					)
				{
					throw new Asn1SeqOrderException ();
				}
	
			}
			

			// The outer end-of-contents is read only when this method matched the SEQUENCE itself;
			// in the implicit case the caller handles it.
			if (explicit) {
				// indefinite length
				if (sosLen == -9999) {
					try {
						matchTag(buffer, Asn1Tag.EOC);
					} catch (Asn1Exception e) {
						throw e;
					}
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}

	}

	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// Returns the total bytes written, including the SEQUENCE header when explicit.
		int bytesEncoded = 0;
		try {
		// Fields go last to first, so encryptedKey is written before version yet appears after it
		// in the output.
		if (encryptedKey == null) {
		throw new Asn1MissingRequiredException (strings[9] );
		}
		bytesEncoded += encryptedKey.encode(buffer, true);
		if (keyEncryptionAlgorithm == null) {
		throw new Asn1MissingRequiredException (strings[10] );
		}
		bytesEncoded += keyEncryptionAlgorithm.encode(buffer, true);
		
		if (keyDerivationAlgorithm != null) {
		
			// The [0] wrapper replaces the AlgorithmIdentifier's own SEQUENCE tag: content is
			// written untagged, then a tag and length cover it. For example, 13 content bytes plus
			// a two-byte header give modBytesEncoded 15.
			int modBytesEncoded = 0;
			modBytesEncoded += keyDerivationAlgorithm.encode(buffer, false);
			modBytesEncoded += buffer.encodeTagAndLength ((short)128,(short)32, 0, modBytesEncoded);
			bytesEncoded += modBytesEncoded;
		}
		
		if (version == null) {
		throw new Asn1MissingRequiredException (strings[8]);
		}
		bytesEncoded += version.encode(buffer, true);
		
		if (explicit) {
			// bytesEncoded here is the content length the SEQUENCE header must announce.
			bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		} catch (Asn1Exception e) {
		throw e;
		}
		return bytesEncoded;
	}
	
	 @Override
	 public void print (PrintStream _out, String _varName, int _level) {
	 	try {
	 		indent (_out, _level);
			_out.println (_varName+strings[0]);
			
			if (version != null) {
				version.print (_out, strings[3],_level+1);
			}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
			try {
			if (keyDerivationAlgorithm != null) {
				keyDerivationAlgorithm.print (_out, strings[2],_level+1);
			}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
			try {
			if (keyEncryptionAlgorithm != null) {
				keyEncryptionAlgorithm.print (_out, strings[1],_level+1);
			}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
			try {
			if (encryptedKey != null) {
				encryptedKey.print (_out, strings[4],_level+1);
			}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
			indent (_out, _level); _out.println ("");
	}

	/**
	 * Labels for print and messages for the missing-field exceptions, indexed by position.
	 */
	private final static String[] strings;

	static {
		String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] unmasked = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			unmasked[i] = unmask(masked[i]);
		}
		strings = unmasked;
		setKey(RuntimeKey.KEY);
	}

	// XORs every character with a repeating five-value mask
	private static String unmask(String value) {
		char[] data = value.toCharArray();
		for (int low = 0; low < data.length; low++) {
			int mask;
			switch ( low % 5 ) {
			case 0: mask = 95;
			break;
			case 1: mask = 119;
			break;
			case 2: mask = 55;
			break;
			case 3: mask = 47;
			break;
			default: mask = 17;
			}
			data[low] = (char) (data[low] ^ mask);
		}
		return new String(data).intern();
	}

}
