/*
 * Models a certificate as an ASN.1 SEQUENCE of a to-be-signed body, a signature
 * AlgorithmIdentifier and a BIT STRING signature, with BER decoding and encoding through the ASN1C
 * runtime. decode reads the three elements in order, while encode writes them in reverse and adds
 * the outer tag last. Both read the static AlgorithmIdentifier.strictMode flag and throw
 * Asn1MissingRequiredException with a message from decodedStrings, which the static initializer
 * fills when the class loads. equals and hashCode compare the three fields and treat two nulls as
 * equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Certificate extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public TBSCertificate tbsCertificate;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;

	/**
	 * Shared lookup table: indices 0 to 2 are field labels and 3 the header suffix for print, 4 to
	 * 6 are decode errors and 7 to 9 are encode errors.
	 */
	private static final String[] decodedStrings;

	// Element names and error messages are stored XOR-encoded and decoded once here
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decodeString(encoded[i]);
		}
		decodedStrings = strings;
		setKey(StringKey.value);
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so the key cycle
	 * repeats every five characters; the result is interned.
	 */
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Certificate() {
		init();
	}

	public Certificate(TBSCertificate tbsCertificate, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
		this.tbsCertificate = tbsCertificate;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	/**
	 * decode calls this first, so a reused object starts blank instead of keeping fields from an
	 * earlier decode.
	 */
	public void init() {
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		try {
			if (!(obj instanceof Certificate)) {
				return false;
			}

			Certificate other = (Certificate) obj;

            if (tbsCertificate == null) {
                if (other.tbsCertificate != null) return false;
            }
            else if (!tbsCertificate.equals(other.tbsCertificate))
                return false;

            if (signatureAlgorithm == null) {
                if (other.signatureAlgorithm != null) return false;
            }
            else if (!signatureAlgorithm.equals(other.signatureAlgorithm))
                return false;

            if (signature == null) {
                if (other.signature != null) return false;
            }
            else if (!signature.equals(other.signature))
                return false;

            return true;
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
	}

    /**
     * A null field adds no term at all, so with only signature set the result is 31 * 1 +
     * signature.hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (tbsCertificate != null) {
            result = prime * result + tbsCertificate.hashCode();
        }
        if (signatureAlgorithm != null) {
            result = prime * result + signatureAlgorithm.hashCode();
        }
        if (signature != null) {
            result = prime * result + signature.hashCode();
        }
        return result;
    }

    public void decode(Asn1BerDecodeBuffer __b, boolean explicit,
			int implLength) throws Asn1Exception, IOException {
		boolean __explicit = AlgorithmIdentifier.strictMode;

		// With explicit tagging the outer SEQUENCE tag is matched here and its content length
		// used; otherwise the caller has already read the tag and passes the length in implLength.
		int bytesDecoded = explicit ? matchTag(__b, Asn1Tag.SEQUENCE)
				: implLength;

		init();

		// The context limits matching to bytesDecoded bytes, which lets expired() below report
		// when the SEQUENCE content is used up.
		Asn1BerDecodeContext __bctx = new Asn1BerDecodeContext(__b, bytesDecoded);
		IntHolder lenHolder = new IntHolder();

		// Class 0, form 32, number 16 is the universal constructed SEQUENCE tag; a miss falls
		// through to the missing-required throw.
		if (__bctx.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			tbsCertificate = new TBSCertificate();
			tbsCertificate.decode(__b, true, lenHolder.value);

			if (!__explicit) {
				if (__bctx.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
					signatureAlgorithm = new AlgorithmIdentifier();
					signatureAlgorithm.decode(__b, true, lenHolder.value);

					if (!__explicit) {

						// Universal primitive tag 3 is BIT STRING.
						if (__bctx.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
							signature = new Asn1BitString();
							signature.decode(__b, true, lenHolder.value);

							if (!__explicit) {

								// Leftover content starting with a SEQUENCE or BIT STRING tag
								// means a repeated or misplaced element; other trailing tags are
								// not rejected here.
								if (!__bctx.expired()) {
									Asn1Tag nextTag = __b.peekTag();
									if (nextTag.equals((short) 0, (short) 32, 16) || nextTag.equals((short) 0, (short) 0, 3)) {
										throw new Asn1SeqOrderException();
									}
								}
								return;
							}
						}
						throw new Asn1MissingRequiredException(__b, decodedStrings[5]);
					}
				}
				throw new Asn1MissingRequiredException(__b, decodedStrings[4]);
			}
		}
		throw new Asn1MissingRequiredException(__b, decodedStrings[6]);
	}

	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
			throws Asn1Exception {
		boolean __explicit = AlgorithmIdentifier.strictMode;

		int encodedLength = 0;

		// The encode buffer fills from its end, so elements are written last to first and their
		// returned lengths are summed into the SEQUENCE length.
		if (signature != null) {
			encodedLength += signature.encode(__b, true);

			if (!__explicit) {

				if (signatureAlgorithm != null) {
					encodedLength += signatureAlgorithm.encode(__b, true);

					if (!__explicit) {

						if (tbsCertificate != null) {
							encodedLength += tbsCertificate.encode(__b, true);

							if (!__explicit) {

								// The outer tag and length come after the content because they
								// need its total length; when explicit is false the caller writes
								// its own tag.
								if (explicit) {
									encodedLength += __b.encodeTagAndLength(
											Asn1Tag.SEQUENCE, encodedLength);
								}
								return encodedLength;
							}
						}
						throw new Asn1MissingRequiredException(decodedStrings[9]);
					}
				}
				throw new Asn1MissingRequiredException(decodedStrings[8]);
			}
		}
		throw new Asn1MissingRequiredException(decodedStrings[7]);
	}

	/**
	 * Prints a header line at level, each non-null field one level deeper under its label, then an
	 * indented empty line.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);

		out.println(varName + decodedStrings[3]);

		if (tbsCertificate != null) {
			tbsCertificate.print(out, decodedStrings[0], level + 1);
		}

		if (signatureAlgorithm != null) {
			signatureAlgorithm.print(out, decodedStrings[1], level + 1);
		}

		if (signature != null) {
			signature.print(out, decodedStrings[2], level + 1);
		}

		indent(out, level);
		out.println("");
	}
}
