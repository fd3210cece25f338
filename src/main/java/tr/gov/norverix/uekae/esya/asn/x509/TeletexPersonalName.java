/*
 * Represents an ASN.1 SET of up to four T61String name parts, each carrying a context-specific tag
 * from 0 to 3, of which only surname is required. Decoding reads the tagged elements in any order,
 * rejects duplicate or unknown tags, and checks each part's length range. Encoding checks the same
 * ranges and writes the parts last to first, each tag and length after its content, as the buffer
 * builds the encoding from its end. The componentNames_ table built at class load supplies the
 * labels used by print and by the constraint and missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class TeletexPersonalName extends Asn1Type
{
	private static final long serialVersionUID=0x0000000037L;

	/**
	 * Required part under tag 0; decode and encode both reject a length outside 1 to 40.
	 */
	public Asn1T61String surname;
	/**
	 * Optional parts, where null means absent; the allowed lengths are 1 to 16 here, 1 to 5 for
	 * initials and 1 to 3 for generation_qualifier.
	 */
	public Asn1T61String given_name; 
	public Asn1T61String initials; 
	public Asn1T61String generation_qualifier; 

	/**
	 * Indexed by fixed positions in print, decode and encode, so the order of entries must not
	 * change.
	 */
	private static final String componentNames_[];

	static
	{
		// component names are stored XOR-encoded with a five-value rolling key
		String[] names = {
			"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		// Each character is XORed with a key chosen by its position modulo 5; for example, the
		// character at index 7 gives 7 % 5 = 2 and uses key 6, and every name is interned
		// afterwards.
		for (int n = 0; n < names.length; n++) {
			char[] chars = names[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 30;
						break;
					case 1:
						key = 49;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 72;
						break;
					default:
						key = 80;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			names[n] = new String(chars).intern();
		}
		componentNames_ = names;
		setKey(RuntimeKey.key);
	}

	/**
	 * Constructor. Creates an instance of the TeletexPersonalName ASN.1 type.
	 */
	public TeletexPersonalName ()
	{
		// All four parts are left null, so surname must be assigned before encode, or encode
		// throws.
		init ();
	}

	/**
	 * Constructor. Creates an instance of the TeletexPersonalName ASN.1
	 * type with the specified values.
	 */
	public TeletexPersonalName (
				    	Asn1T61String v_surname, 
				    	Asn1T61String v_given_name, 
				    	Asn1T61String v_initials, 
				    	Asn1T61String v_generation_qualifier
				   			    ) 
	{
		surname = v_surname;

		given_name = v_given_name;

		initials = v_initials;

		generation_qualifier = v_generation_qualifier;
	}

	/**
	 * Constructor. Creates an instance of the TeletexPersonalName ASN.1
	 * type with the specified values.
	 */
	public TeletexPersonalName (
				    	Asn1T61String v_surname 				   			    ) 
	{
		// The optional parts stay null, so only surname is encoded.
		surname = v_surname;
	}

	/**
	 * Constructor. Creates an instance of the TeletexPersonalName ASN.1
	 * type with the specified values.
	 */
	public TeletexPersonalName (
				    	String v_surname, 
				    	String v_given_name, 
				    	String v_initials, 
				    	String v_generation_qualifier
				   			    ) 
	{
		// Every part is wrapped, including the optional ones, so encode writes and range-checks
		// all four.
		surname = new Asn1T61String(v_surname);

		given_name = new Asn1T61String(v_given_name);

		initials = new Asn1T61String(v_initials);

		generation_qualifier = new Asn1T61String(v_generation_qualifier);
	}

	/**
	 * Constructor. Creates an instance of the TeletexPersonalName ASN.1
	 * type with the specified values.
	 */
	public TeletexPersonalName (
				    	String v_surname 				   			    ) 
	{
		surname = new Asn1T61String(v_surname);
	}

    /**
     * Sets all fields to their initial values.
     */
	public void init ()
	{
		surname= null;

		given_name= null;

		initials= null;

		generation_qualifier= null;
	}

	/**
	 * Compares two instances of the TeletexPersonalName type.
	 */
	public boolean equals (Object obj) {


		// Each part is compared with null-safe logic, so two parts that are both null count as
		// equal.
		if (this == obj)
			return true;
		
		if (!(obj instanceof TeletexPersonalName))
			return false;

		TeletexPersonalName cmp = (TeletexPersonalName) obj;
	
		
		if (this.surname == null) {
			if (cmp.surname != null)
			return false;
		}
		else if (!this.surname.equals(cmp.surname))
			return false;
		
		
		if (this.given_name == null) {
			if (cmp.given_name != null)
			return false;
		}
		else if (!this.given_name.equals(cmp.given_name))
			return false;
		
		
		if (this.initials == null) {
			if (cmp.initials != null)
			return false;
		}
		else if (!this.initials.equals(cmp.initials))
			return false;
		
		
		if (this.generation_qualifier == null) {
			if (cmp.generation_qualifier != null)
			return false;
		}
		else if (!this.generation_qualifier.equals(cmp.generation_qualifier))
			return false;
		
		
		return true;
	}



	/**
	 * returns the hash code value for this object.
	 */
	public int hashCode() {

		// Null parts are skipped, which keeps this consistent with equals; with only surname set
		// the result is 31 + surname.hashCode().
		int hash = 1;
		if (this.surname != null)
			hash = hash * 31 + this.surname.hashCode();
		
		if (this.given_name != null)
			hash = hash * 31 + this.given_name.hashCode();
		
		if (this.initials != null)
			hash = hash * 31 + this.initials.hashCode();
		
		if (this.generation_qualifier != null)
			hash = hash * 31 + this.generation_qualifier.hashCode();
		
		return hash;
	}






	/**
	 * Decodes an instance of this ASN.1 type from a BER buffer
	 * containing the encoded form of the type.
	 */
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _implicitLength) throws Asn1Exception, IOException {

		boolean _strict = AlgorithmIdentifier.strictMode;
		int _elemLen = 0;
		int _len; 
		Asn1Tag _tmpTag;
		_tmpTag = new Asn1Tag();

		// In explicit mode the universal SET tag is matched and its length read; otherwise the
		// caller supplies the content length.
		_len = _explicit? matchTag(_b, Asn1Tag.SET) : _implicitLength;


		// Clearing the fields first keeps parts from an earlier decode on this object from
		// surviving into the new result.
		init();

		// The context tracks how many content bytes remain and which tags have already been seen.
		Asn1BerDecodeContext _ctxt =
		new Asn1BerDecodeContext(_b, _len);

		for (;;) {
			if (_ctxt.expired()) break;

			_b.mark(8);

			// The returned length covers the element's content only, and is passed on as the
			// implicit length of the part decoder.
			_elemLen = _b.decodeTagAndLength(_tmpTag);	

			// Class 128 is context-specific and form 0 is primitive, so tag numbers 0 to 3 select
			// surname, given_name, initials and generation_qualifier in any order.
			if (_tmpTag.equals((short)128, (short)0, 0)) {	

				// A SET may hold each tag only once, so a repeated tag throws.
				if (_ctxt.hasDecoded(_tmpTag)) {
					throw new Asn1SetDuplicateException(_b, _tmpTag);
				}
				else {
					_ctxt.addTag(_tmpTag);
				}

				surname= new Asn1T61String();
				surname.decode(_b, false, _elemLen);

				// The range is checked after decoding, so a length violation throws even though
				// the bytes were well formed.
				if (surname.getLength() < 1 || surname.getLength() > 40) {
					throw new Asn1ConsVioException(componentNames_[8], surname.getLength());
				}
				
			}
			else if (_tmpTag.equals((short)128, (short)0, 1)) {	

				if (_ctxt.hasDecoded(_tmpTag)) {
					throw new Asn1SetDuplicateException(_b, _tmpTag);
				}
				else {
					_ctxt.addTag(_tmpTag);
				}

				given_name= new Asn1T61String();
				given_name.decode(_b, false, _elemLen);

				if (given_name.getLength() < 1 || given_name.getLength() > 16) {
					throw new Asn1ConsVioException(componentNames_[7], given_name.getLength());
				}
				
			}
			else if (_tmpTag.equals((short)128, (short)0, 2)) {	

				if (_ctxt.hasDecoded(_tmpTag)) {
					throw new Asn1SetDuplicateException(_b, _tmpTag);
				}
				else {
					_ctxt.addTag(_tmpTag);
				}

				initials= new Asn1T61String();
				initials.decode(_b, false, _elemLen);

				if (initials.getLength() < 1 || initials.getLength() > 5) {
					throw new Asn1ConsVioException(componentNames_[5], initials.getLength());
				}
				
			}
			else if (_tmpTag.equals((short)128, (short)0, 3)) {	

				if (_ctxt.hasDecoded(_tmpTag)) {
					throw new Asn1SetDuplicateException(_b, _tmpTag);
				}
				else {
					_ctxt.addTag(_tmpTag);
				}

				generation_qualifier= new Asn1T61String();
				generation_qualifier.decode(_b, false, _elemLen);

				if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
					throw new Asn1ConsVioException(componentNames_[6], generation_qualifier.getLength());
				}
				
			}
			else {
				// Any tag other than the four context tags is rejected.
				throw new Asn1NotInSetException(_b, _tmpTag);
			}

			if (_strict) break;

		} //end loop

		// Only surname is mandatory; a SET that lacks tag 0 fails here once the loop ends.
		if (surname == null) {
			throw new Asn1MissingRequiredException(_b);
		}
		return;
	}



	/**
	 * Encodes this type into the specified BER encode buffer.
	 */
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {

		int _totalLen = 0, _seqLen = 0;

		int _retLen = 0;



		// The parts are written in reverse tag order because the buffer is filled from the end,
		// which leaves tag 0 first in the output.
		if (generation_qualifier != null) {
			if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
				throw new Asn1ConsVioException(componentNames_[12], generation_qualifier.getLength());
			}

			_seqLen = generation_qualifier.encode(_b, false);
			// The tag and length go in after the content, and their header size is added to the
			// running total.
			_totalLen += _seqLen + _b.encodeTagAndLength((short)128, (short)0, 3, _seqLen);
		}

		if (initials != null) {
			if (initials.getLength() < 1 || initials.getLength() > 5) {
				throw new Asn1ConsVioException(componentNames_[10], initials.getLength());
			}

			_seqLen = initials.encode(_b, false);
			_totalLen += _seqLen + _b.encodeTagAndLength((short)128, (short)0, 2, _seqLen);
		}

		if (given_name != null) {
			if (given_name.getLength() < 1 || given_name.getLength() > 16) {
				throw new Asn1ConsVioException(componentNames_[13], given_name.getLength());
			}

			_seqLen = given_name.encode(_b, false);
			_totalLen += _seqLen + _b.encodeTagAndLength((short)128, (short)0, 1, _seqLen);
		}

		if (surname != null) {
			if (surname.getLength() < 1 || surname.getLength() > 40) {
				throw new Asn1ConsVioException(componentNames_[9], surname.getLength());
			}

			_seqLen = surname.encode(_b, false);
			_totalLen += _seqLen + _b.encodeTagAndLength((short)128, (short)0, 0, _seqLen);
		}
		else {
			// Any optional parts encoded above are already in the buffer when this throws.
			throw new Asn1MissingRequiredException(componentNames_[11]);
		}

		if (AlgorithmIdentifier.strictMode )	{
			throw new Asn1MissingRequiredException(componentNames_[11]);
		}

		// Explicit mode adds the outer SET header; for example, a 5-byte surname alone with a
		// 2-byte header gives 7, and the SET header makes it 9.
		if (_explicit) {
			_retLen = _totalLen;
			_retLen += (_b.encodeTagAndLength(Asn1Tag.SET, _totalLen));
			return _retLen;
		}

		return _totalLen;
	}




	/**
	 * Prints a plain Java representation of the decoded message
	 */
	public void print(PrintStream _out, String _varName, int _level) {

		// Prints a header line at the given level, then each present part one level deeper, then a
		// closing blank line.
		indent(_out, _level);
		_out.println(_varName + componentNames_[3]);

		if (surname != null) {
			surname.print(_out, componentNames_[4], _level + 1);
		}
		

		if (given_name != null) {
			given_name.print(_out, componentNames_[0], _level + 1);
		}
		

		if (initials != null) {
			initials.print(_out, componentNames_[1], _level + 1);
		}
		

		if (generation_qualifier != null) {
			generation_qualifier.print(_out, componentNames_[2], _level + 1);
		}
		

		indent(_out, _level);
		_out.println("");
	}


}
