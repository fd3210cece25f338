/*
 * Encodes, decodes and prints a BER SEQUENCE of five optional members, each wrapped in a
 * context-specific constructed tag [0] to [4]. Decoding reads the members in tag order, checks
 * that each inner decode used exactly the bytes its tag declared, and rejects any of the five tags
 * found after that pass as out of order. Encoding handles the members from [4] down to [0] and
 * writes each body before its tag, which suits the runtime's back-to-front BER buffer. A null
 * field means the member is absent.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Each public field is null when its member is absent; init resets all five, so a reused instance
 * keeps nothing from an earlier decode.
 */
public class TimestampTrustCondition extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public CertificateTrustTrees ttsCertificateTrustTrees;
	public CertRevReq ttsRevReq;
	public NameConstraints ttsNameConstraints;
	public DeltaTime cautionPeriod;
	public DeltaTime signatureTimestampDelay;


	public TimestampTrustCondition() {
		init();
	}

	public TimestampTrustCondition(
		CertificateTrustTrees ttsCertificateTrustTrees_, CertRevReq ttsRevReq_, NameConstraints ttsNameConstraints_, DeltaTime cautionPeriod_, DeltaTime signatureTimestampDelay_) {

		ttsCertificateTrustTrees = ttsCertificateTrustTrees_;
		ttsRevReq = ttsRevReq_;
		ttsNameConstraints = ttsNameConstraints_;
		cautionPeriod = cautionPeriod_;
		signatureTimestampDelay = signatureTimestampDelay_;
	}

	public void init() {
		ttsCertificateTrustTrees = null;
		ttsRevReq = null;
		ttsNameConstraints = null;
		cautionPeriod = null;
		signatureTimestampDelay = null;
	}

	/**
	 * With _explicit true the outer SEQUENCE tag is read here; otherwise the caller has already
	 * read it and passes the content length in _implicitLen.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLen) throws Asn1Exception, IOException  {
		int  _seqLen;
	
		try {
			if (_explicit) {
				_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} else {
				_seqLen = _implicitLen;
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		// Fields are cleared only after the outer tag has matched, so a failed tag match leaves
		// the previous values in place.
		init();

		// The context limits member matching to _seqLen bytes, so a member past the end of this
		// SEQUENCE is never taken as one of its fields.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _implTag = new IntHolder();
	
		try {
			// Class 128 is context-specific and 32 is constructed, so this matches [0] (byte
			// 0xA0); if the tag is absent the member stays null and decoding moves on to [1].
			if (_context.matchElemTag((short)128, (short)32, 0, _implTag, true)) {
		        int currentByteCount = _b.getByteCount();
			ttsCertificateTrustTrees = new CertificateTrustTrees();
			ttsCertificateTrustTrees.decode(_b, true, _implTag.value);
		        // diffCount is how many bytes the inner decode used; for [0] with declared length
		        // 12 it must be exactly 12, or the length exception is thrown.
		        int diffCount = _b.getByteCount() - currentByteCount;
		        try {
		            if(diffCount == _implTag.value || _implTag.value == -9999) {
		                //all fine
		            } else {
		                throw new Asn1InvalidLengthException();
		            }
		        } catch (Asn1Exception e) {
		            throw e;
		        }
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		try {
			if (_context.matchElemTag((short)128, (short)32, 1, _implTag, true)) {
		        int currentByteCount = _b.getByteCount();
			ttsRevReq = new CertRevReq();
			ttsRevReq.decode(_b, true, _implTag.value);
		        int diffCount = _b.getByteCount() - currentByteCount;
		        try {
		            if(diffCount == _implTag.value || _implTag.value == -9999) {
		                //all fine
		            } else {
		                throw new Asn1InvalidLengthException();
		            }
		        } catch (Asn1Exception e) {
		            throw e;
		        }
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		try {
			if (_context.matchElemTag((short)128, (short)32, 2, _implTag, true)) {
		        int currentByteCount = _b.getByteCount();
			ttsNameConstraints = new NameConstraints();
			ttsNameConstraints.decode(_b, true, _implTag.value);
		        int diffCount = _b.getByteCount() - currentByteCount;
		        try {
		            if(diffCount == _implTag.value || _implTag.value == -9999) {
		                //all fine
		            } else {
		                throw new Asn1InvalidLengthException();
		            }
		        } catch (Asn1Exception e) {
		            throw e;
		        }
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		try {
			// Both DeltaTime members share one type and differ only by tag, [3] for cautionPeriod
			// and [4] for signatureTimestampDelay, so swapping the two tags would swap the values
			// without any error.
			if (_context.matchElemTag((short)128, (short)32, 3, _implTag, true)) {
		        int currentByteCount = _b.getByteCount();
			cautionPeriod = new DeltaTime();
			cautionPeriod.decode(_b, true, _implTag.value);
		        int diffCount = _b.getByteCount() - currentByteCount;
		        try {
		            if(diffCount == _implTag.value || _implTag.value == -9999) {
		                //all fine
		            } else {
		                throw new Asn1InvalidLengthException();
		            }
		        } catch (Asn1Exception e) {
		            throw e;
		        }
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		try {
			if (_context.matchElemTag((short)128, (short)32, 4, _implTag, true)) {
		        int currentByteCount = _b.getByteCount();
			signatureTimestampDelay = new DeltaTime();
			signatureTimestampDelay.decode(_b, true, _implTag.value);
		        int diffCount = _b.getByteCount() - currentByteCount;
		        try {
		            if(diffCount == _implTag.value || _implTag.value == -9999) {
		                //all fine
		            } else {
		                throw new Asn1InvalidLengthException();
		            }
		        } catch (Asn1Exception e) {
		            throw e;
		        }
			}
		} catch (Asn1Exception e) {
		    throw e;
		}
	
		// If bytes remain after the five optional matches and the next tag is one of [0] to [4],
		// that member appeared out of order or twice, for example [2] following [3], and the
		// SEQUENCE is rejected.
		if (!_context.expired()) {
			Asn1Tag  _peekedTag;
			_peekedTag = _b.peekTag();
			try {
				if (_peekedTag.equals((short)128, (short)32, 0)
				      || _peekedTag.equals((short)128, (short)32, 1)
				      || _peekedTag.equals((short)128, (short)32, 2)
				      || _peekedTag.equals((short)128, (short)32, 3)
				      || _peekedTag.equals((short)128, (short)32, 4)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
			    throw e;
			}
		}
	}

	/**
	 * Returns the bytes written, including the outer SEQUENCE header only when _explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
		int  _totalLen = 0;
	
	      // Members go from last to first because the buffer fills back to front; the finished
	      // output then reads [0] through [4].
	      if (signatureTimestampDelay != null) {
	          int _numBytes = signatureTimestampDelay.encode(_b, true);
	          // The body is written first so its length is known for the header; a 5-byte body
	          // with tag [4] adds the header bytes 0xA4 0x05, giving 7.
	          _totalLen += _numBytes + _b.encodeTagAndLength((short)128, (short)32, 4, _numBytes);
	      }

	      if (cautionPeriod != null) {
	          int _numBytes = cautionPeriod.encode(_b, true);
	          _totalLen += _numBytes + _b.encodeTagAndLength((short)128, (short)32, 3, _numBytes);
	      }

	      if (ttsNameConstraints != null) {
	          int _numBytes = ttsNameConstraints.encode(_b, true);
	          _totalLen += _numBytes + _b.encodeTagAndLength((short)128, (short)32, 2, _numBytes);
	      }

	      if (ttsRevReq != null) {
	          int _numBytes = ttsRevReq.encode(_b, true);
	          _totalLen += _numBytes + _b.encodeTagAndLength((short)128, (short)32, 1, _numBytes);
	      }

	      if (ttsCertificateTrustTrees != null) {
	          int _numBytes = ttsCertificateTrustTrees.encode(_b, true);
	          _totalLen += _numBytes + _b.encodeTagAndLength((short)128, (short)32, 0, _numBytes);
	      }

    	
		// _totalLen holds the summed members at this point, which is the content length the
		// SEQUENCE header needs.
		if (_explicit) {
			_totalLen = _totalLen + _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	/**
	 * Holds the text that print puts after each variable name; the indexes print uses do not
	 * follow field order.
	 */
	private static final String labels[];

	static {
		labels = new String[] {
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel(""),
			decodeLabel("")
		};
		setKey(RuntimeKey.KEY);
	}

	// Reverses the XOR obfuscation of the stored label strings
	private static String decodeLabel(String s) {
		// Each character is XORed with one of five values chosen by its position modulo 5, and the
		// result is interned; an empty input returns an empty string.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Prints the header line at _level and each present member one level deeper, skipping null
	 * members, then an indented closing line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		this.indent(_out, _level);
		_out.println(_varName + labels[4]);

       try {
         if (ttsCertificateTrustTrees != null) {
             ttsCertificateTrustTrees.print(_out, labels[3], _level + 1);
         }
       } catch (Asn1InvalidLengthException e) {
           throw e;
       }

       try {
         if (ttsRevReq != null) {
             ttsRevReq.print(_out, labels[1], _level + 1);
         }
       } catch (Asn1InvalidLengthException e) {
           throw e;
       }

       try {
         if (ttsNameConstraints != null) {
             ttsNameConstraints.print(_out, labels[0], _level + 1);
         }
       } catch (Asn1InvalidLengthException e) {
           throw e;
       }

       try {
         if (cautionPeriod != null) {
             cautionPeriod.print(_out, labels[2], _level + 1);
         }
       } catch (Asn1InvalidLengthException e) {
           throw e;
       }

       try {
         if (signatureTimestampDelay != null) {
             signatureTimestampDelay.print(_out, labels[5], _level + 1);
         }
       } catch (Asn1InvalidLengthException e) {
           throw e;
       }

		this.indent(_out, _level);
		_out.println("");
	}

}
