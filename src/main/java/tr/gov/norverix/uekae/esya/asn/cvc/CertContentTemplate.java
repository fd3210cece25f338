/*
 * Holds the seven elements of an application-class, constructed ASN.1 structure (tag number 78)
 * and converts them to and from BER through the ASN1J runtime. decode clears every field with
 * init, then reads the elements in a fixed nested order: the first five are required, and the last
 * two are read only if present. encode writes the same elements back to front and throws for any
 * required one left null. Both directions enforce fixed octet lengths (1 for cpi, 6 for ced and
 * cxd) and take their exception texts from the shared errorMessages table, which print also uses
 * for its labels.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class CertContentTemplate extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Class 64 is APPLICATION and form 32 is constructed, so this outer tag wraps the content
	 * whenever decode or encode is called with explicit set.
	 */
	public static final Asn1Tag TAG = new Asn1Tag ((short) 64, (short) 32, 78);


	public Asn1OctetString cpi;

	public Asn1OctetString car;

	/**
	 * Unlike the octet-string fields, puk and chat are coded with explicit true, so each writes
	 * and matches its own tag and length.
	 */
	public ElcPuK puk;
	
	public Asn1OctetString chr;

	public Chat chat;

	/**
	 * ced and cxd are optional: null means absent, encode skips them, and decode leaves them null
	 * when their tags do not appear.
	 */
	public Asn1OctetString ced;

	public Asn1OctetString cxd;

	/**
	 * decode uses entries 16 to 23, encode uses 0 to 7, and print uses 8 to 15 as field labels.
	 */
	private static final String[] errorMessages;
	static {
		// Each message is stored XOR-masked with a repeating five-character key.
		String[] masked = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] messages = new String[24];
		// The mask character is chosen by position modulo 5, so output keeps the input length;
		// each result is interned so equal texts share one instance.
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = '[';
					break;
				case 1:
					mask = 'k';
					break;
				case 2:
					mask = '\005';
					break;
				case 3:
					mask = 'g';
					break;
				default:
					mask = 'N';
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			messages[index] = (new String(chars)).intern();
		}
		errorMessages = messages;
		setKey(CvcKeyConstants.KeyMaterial);
	}


	/**
	 * Starts with every field null, ready for decode to fill.
	 */
	public CertContentTemplate () {
		init();
	}


	public CertContentTemplate (Asn1OctetString cpi_,
				  Asn1OctetString car_,
				  ElcPuK puk_,
				  Asn1OctetString chr_,
				  Chat chat_,
				  Asn1OctetString ced_,
				  Asn1OctetString cxd_) {
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
		ced = ced_;
		cxd = cxd_;
	}


	/**
	 * ced and cxd stay null, so encode omits both optional elements.
	 */
	public CertContentTemplate (Asn1OctetString cpi_,
			  Asn1OctetString car_,
			  ElcPuK puk_,
			  Asn1OctetString chr_,
			  Chat chat_) {
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
	}


	/**
	 * Each array is wrapped in an Asn1OctetString; encode later rejects a cpi that is not 1 octet
	 * and a ced or cxd that is not 6.
	 */
	public CertContentTemplate (byte[] cpi_,
								byte[] car_,
								ElcPuK puk_,
								byte[] chr_,
								Chat chat_,
								byte[] ced_,
							  	byte[] cxd_) {
		cpi = new Asn1OctetString(cpi_);
		car = new Asn1OctetString(car_);
		puk = puk_;
		chr = new Asn1OctetString(chr_);
		chat = chat_;
		ced = new Asn1OctetString(ced_);
		cxd = new Asn1OctetString(cxd_);
	}

	public CertContentTemplate (byte[] cpi_,
	byte[] car_,
	ElcPuK puk_,
	byte[] chr_,
	Chat chat_) {
		cpi = new Asn1OctetString(cpi_);
		car = new Asn1OctetString(car_);
		puk = puk_;
		chr = new Asn1OctetString(chr_);
		chat = chat_;
	}

	/**
	 * decode calls this first so that optional fields from an earlier decode of the same object do
	 * not survive into a new result.
	 */
	public void init() {
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}


	/**
	 * Decode from the basic encoding rules.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
					   int implicitLength)
	throws Asn1Exception, IOException {
		int len;
		int startLen;
		boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
		// With explicit set, matchTag consumes the outer tag and returns the content length;
		// otherwise the caller has already read the tag and passes the length in.
		try { if (explicit) len = matchTag(buf, TAG);
			  else len = implicitLength; }
		catch (Asn1Exception e) { throw e; }
		init();

		// The context limits matching to len bytes, which is what lets expired() later tell
		// whether content remains.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
		IntHolder elemLen = new IntHolder();

		// The nesting makes each required element conditional on the one before, so a missing
		// element is reported at the first gap with its own message.
		if (context.matchElemTag((short) 64,
								 (short) 0, 41,
								 elemLen, true)) {
			startLen = buf.getByteCount();
			try {
				cpi = new Asn1OctetString();
				cpi.decode(buf, false, elemLen.value);
				if(cpi.getLength() != 1)
					throw new Asn1ConsVioException(errorMessages[16], cpi.getLength());
			}
			catch (Asn1Exception e) { throw e; }
			// Byte counts taken before and after decoding must differ by the declared length: with
			// startLen 100 and elemLen 1, the count must reach 101. The -9999 value skips the
			// check.
			if ( ((buf.getByteCount() - startLen) != elemLen.value) && (elemLen.value != -9999) ) {
				try { throw new Asn1InvalidLengthException(); }
				catch (Asn1Exception e) { throw e; }
			}

			if(ignoreChecks) {
				BaseASNWrapper.ignoredCheckCount++;
				throw new Asn1MissingRequiredException(buf, errorMessages[18]);
			}

			if (context.matchElemTag((short) 64,
									 (short) 0, 2,
									 elemLen, true)) {
				startLen = buf.getByteCount();
				car = new Asn1OctetString();
				car.decode(buf, false, elemLen.value);
				if ( ((buf.getByteCount() - startLen) != elemLen.value) && (elemLen.value != -9999) ) {
					try { throw new Asn1InvalidLengthException(); }
					catch (Asn1Exception e) { throw e; }
				}

				if (ignoreChecks) {
					throw new Asn1MissingRequiredException(buf, errorMessages[22]);
			    }

				// puk decodes with explicit true, so ElcPuK matches its own tag and length here,
				// the same way this class does for TAG.
				if (context.matchElemTag((short) 64,
										 (short) 32, 73,
										 elemLen, false)) {
					puk = new ElcPuK();
					puk.decode (buf, true, elemLen.value);
					if (ignoreChecks) {
						throw new Asn1MissingRequiredException(buf, errorMessages[23]);
					}

					if (context.matchElemTag((short) 64,
											 (short) 0, 32,
											 elemLen, true)) {
						startLen = buf.getByteCount();
						chr = new Asn1OctetString();
						chr.decode(buf, false, elemLen.value);
						if ( ((buf.getByteCount() - startLen) != elemLen.value) && (elemLen.value != -9999) ) {
							try { throw new Asn1InvalidLengthException(); }
							catch (Asn1Exception e) { throw e; }
						}
						if (ignoreChecks) {
							throw new Asn1MissingRequiredException(buf, errorMessages[20]);
						}
						if (context.matchElemTag((short) 64,
												 (short) 32, 76,
												 elemLen, false)) {
							chat = new Chat();
							chat.decode (buf, true, elemLen.value);
							if (ignoreChecks) {
								throw new Asn1MissingRequiredException(buf, errorMessages[19]);
							}

							// When ced is absent, control falls through to the cxd check, so
							// either optional element may appear without the other.
							if (context.matchElemTag((short) 64,
													 (short) 0, 37,
													 elemLen, true)) {
								startLen = buf.getByteCount();
								try {
									ced = new Asn1OctetString();
									ced.decode(buf, false, elemLen.value);
									// Exactly 6 octets are accepted; a 5-octet value raises
									// Asn1ConsVioException carrying 5.
									if(ced.getLength() != 6)
										throw new Asn1ConsVioException(errorMessages[21], ced.getLength());
								}
								catch (Asn1Exception e) { throw e; }
								if ( ((buf.getByteCount() - startLen) != elemLen.value) && (elemLen.value != -9999) ) {
									try { throw new Asn1InvalidLengthException(); }
									catch (Asn1Exception e) { throw e; }
								}
							}

							if (context.matchElemTag((short) 64,
													 (short) 0, 36,
													 elemLen, true)) {
								startLen = buf.getByteCount();
								try {
									cxd = new Asn1OctetString();
									cxd.decode(buf, false, elemLen.value);
									if(cxd.getLength() != 6)
										throw new Asn1ConsVioException(errorMessages[17], cxd.getLength());
								}
								catch (Asn1Exception e) { throw e; }
								if ( ((buf.getByteCount() - startLen) != elemLen.value) && (elemLen.value != -9999) ) {
									try { throw new Asn1InvalidLengthException(); }
									catch (Asn1Exception e) { throw e; }
								}
							}
						}
						else {
							try { throw new Asn1MissingRequiredException(buf, errorMessages[19]); }
							catch (Asn1Exception e) { throw e; }
						}
					}
					else {
						try { throw new Asn1MissingRequiredException(buf, errorMessages[20]); }
						catch (Asn1Exception e) { throw e; }
					}
				}
				else {
					try { throw new Asn1MissingRequiredException(buf, errorMessages[23]); }
					catch (Asn1Exception e) { throw e; }
				}
			}
			else {
				try { throw new Asn1MissingRequiredException(buf, errorMessages[22]); }
				catch (Asn1Exception e) { throw e; }
			}
		}
		else {
			try { throw new Asn1MissingRequiredException(buf, errorMessages[18]); }
			catch (Asn1Exception e) { throw e; }
		}

		// If content bytes remain, the next tag is only peeked, not consumed; a repeat of any of
		// the seven element tags raises Asn1SeqOrderException, while other tags are left unread.
		if ((context.expired() == false)) {

			Asn1Tag tag = buf.peekTag();

				try {
					// A known element after the last decoded one is out of order
					if (tag.equals((short) 64,
									 (short) 0, 41) ||
						tag.equals((short) 64,
							 (short) 0, 2) ||
						tag.equals((short) 64,
								 (short) 32, 73) ||
						tag.equals((short) 64,
							 (short) 0, 32) ||
						tag.equals((short) 64,
							 (short) 32, 76) ||
						tag.equals((short) 64,
							 (short) 0, 37) ||
						tag.equals((short) 64,
							 (short) 0, 36))
					{
						try { throw new Asn1SeqOrderException(); }
						catch (Asn1Exception e) { throw e; }
					}
				}
				catch (Asn1Exception e) { throw e; }

		}

		// A length of -9999 marks indefinite-length content, which must close with an
		// end-of-contents tag that is matched here.
		if ((explicit == true) &&
			(len == -9999)) {
			try { matchTag(buf, Asn1Tag.EOC); }
			catch (Asn1Exception e) { throw e; }
		}
	}

	/**
	 * Encode to the basic encoding rules.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
	throws Asn1Exception {
		// Elements go in from last to first because the encode buffer fills from its end, so the
		// output still reads cpi, car, puk, chr, chat, ced, cxd; dataLen totals the bytes written.
		int dataLen = 0;
		boolean ignoreChecks = NonSelfDescCVCwithHeader.ignoreChecks;
		if (cxd != null) {
			if(cxd.getLength() != 6)
				try { throw new Asn1ConsVioException(errorMessages[2], cxd.getLength()); }
				catch(Asn1Exception e) { throw e; }
			// Content is encoded first and then its tag and length are prepended using tmpLen: for
			// 6 octets, 6 content bytes plus 2 tag bytes (number 36 needs the long tag form) plus
			// 1 length byte adds 9 to dataLen.
			int tmpLen = cxd.encode(buf, false);
			dataLen += tmpLen;
			dataLen += buf.encodeTagAndLength((short) 64,
											  (short) 0,
											  36, tmpLen);
		}

		if (ced != null) {
			if(ced.getLength() != 6)
				try { throw new Asn1ConsVioException(errorMessages[5], ced.getLength()); }
				catch(Asn1Exception e) { throw e; }
			int tmpLen = ced.encode(buf, false);
			dataLen += tmpLen;
			dataLen += buf.encodeTagAndLength((short) 64,
											  (short) 0,
											  37, tmpLen);
		}

		if (chat != null) {
			// chat encodes explicitly, so its return value already counts its own tag and length.
			dataLen += chat.encode(buf, true);
		}
		else
			try { throw new Asn1MissingRequiredException(errorMessages[7]); }
			catch (Asn1Exception e) { throw e; }
		
		if(ignoreChecks)
			throw new Asn1MissingRequiredException(errorMessages[7]);
		
		if (chr != null) {
			int tmpLen = chr.encode(buf, false);
			dataLen += tmpLen;
			dataLen += buf.encodeTagAndLength((short) 64,
					  (short) 0,
					  32, tmpLen);
		}
		else
			try { throw new Asn1MissingRequiredException(errorMessages[0]); }
			catch (Asn1Exception e) { throw e; }
		
		if(ignoreChecks)
			throw new Asn1MissingRequiredException(errorMessages[0]);
		
		if (puk != null) {
			dataLen += puk.encode(buf, true);
		}
		else
			try { throw new Asn1MissingRequiredException(errorMessages[1]); }
			catch (Asn1Exception e) { throw e; }

		if(ignoreChecks)
			throw new Asn1MissingRequiredException(errorMessages[1]);

		if (car != null) {
			int tmpLen = car.encode(buf, false);
			dataLen += tmpLen;
			dataLen += buf.encodeTagAndLength((short) 64,
											  (short) 0,
											  2, tmpLen);
		}
		else
			try { throw new Asn1MissingRequiredException(errorMessages[3]); }
			catch (Asn1Exception e) { throw e; }

		if(ignoreChecks)
			throw new Asn1MissingRequiredException(errorMessages[3]);

		// cpi is written last because it must come first in the output; a 1-octet value adds 1 + 2
		// + 1 = 4 bytes.
		if (cpi != null) {
			if(cpi.getLength() != 1)
				try { throw new Asn1ConsVioException(errorMessages[6], cpi.getLength()); }
				catch(Asn1Exception e) { throw e; }
			int tmpLen = cpi.encode(buf, false);
			dataLen += tmpLen;
			dataLen += buf.encodeTagAndLength((short) 64,
											  (short) 0,
											  41, tmpLen);
		}
		else
			try { throw new Asn1MissingRequiredException(errorMessages[4]); }
			catch (Asn1Exception e) { throw e; }

		if(ignoreChecks)
			throw new Asn1MissingRequiredException(errorMessages[4]);

		if (explicit) {
			// The outer tag wraps all elements: a dataLen of 100 gains 2 tag bytes (number 78
			// needs the long form) and 1 length byte (100 is below 128), so 103 is returned.
			dataLen += buf.encodeTagAndLength(TAG, dataLen);
			return dataLen;
		}
		return dataLen;
	}


	/**
	 * Internal print debugging routine.
	 *
	 * @param _out    The stream on which to print the data.
	 * @param _varName The name of this variable in the printout.
	 * @param _level   The indentation level of the printout.
	 */
	@Override
	public void print(PrintStream _out, String _varName,
					  int _level) {

		// Prints a header of _varName followed by errorMessages[10], then each non-null field one
		// level deeper, in sequence order.
		try { indent(_out, _level); _out.println(_varName + errorMessages[10]); }
		catch (Asn1ConsVioException ee) {
			throw ee;
		}

		if (cpi != null) {
			try { cpi.print
				  (_out, errorMessages[8], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}

		if (car != null) {
			try { car.print
				  (_out, errorMessages[11], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}

		if (puk != null) {
			try { puk.print
				  (_out, errorMessages[12], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}
		
		if (chr != null) {
			try { chr.print
				  (_out, errorMessages[14], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}
		
		if (chat != null) {
			try { chat.print
				  (_out, errorMessages[13], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}

		if (ced != null) {
			try { ced.print
				  (_out, errorMessages[9], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}

		if (cxd != null) {
			try { cxd.print
				  (_out, errorMessages[15], _level + 1); }
			catch (Asn1ConsVioException ee) {
				throw ee;
			}
		}

		// Closes the block at the caller's indentation level.
		indent(_out, _level); _out.println("");
	}

}
