/*
 * Encodes, decodes, compares and prints a BER SET with two optional members: a nested
 * printable-address value and a T61 teletex string limited to 1 to 180 characters. Decoding reads
 * tagged elements in any order until the enclosing length is used up, and it rejects repeated or
 * unknown tags. Encoding writes the members in reverse, because the BER encode buffer fills from
 * the end, and then adds the SET tag when explicit. A static string table, built once at class
 * load, supplies member names for printing and messages for constraint errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for <b>UnformattedPostalAddress</b> SET type
 */
public class UnformattedPostalAddress extends Asn1Type {

	private static final long serialVersionUID = 55;
	/** Value for <b>printable_address</b> */
	public UnformattedPostalAddress_printable_address printable_address;
	/** Value for <b>teletex_string</b> */
	public Asn1T61String teletex_string;
	/** Table of constant strings for naming SET members */
	private static final String postalAddressStrings[];

	static {
		postalAddressStrings = new String[] { decodeConstant(""), decodeConstant(""), decodeConstant(""),
			decodeConstant(""), decodeConstant("") };
		setKey(RuntimeKey.KEY);
	}

	/** Decodes an entry of the constant string table */
	private static String decodeConstant(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		// Each character is XORed with one of five keys picked by its position modulo 5, so
		// positions 0 and 5 use 61, and positions 3 and 4 both use 101; interning lets equal
		// results share one instance.
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0: key = 61; break;
			case 1: key = 51; break;
			case 2: key = 79; break;
			case 3: key = 101; break;
			default: key = 101; break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	/** Create a UnformattedPostalAddress structure */
	public UnformattedPostalAddress()

	{
		init();
	}

	/**
	 * Create and initialize a UnformattedPostalAddress object
	 *
	 * @param printable_address_  the value to use for printable_address
	 * @param teletex_string_  the value to use for teletex_string
	 */
	public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address_, Asn1T61String teletex_string_)

	{
		printable_address = printable_address_;
		teletex_string = teletex_string_;
	}

	/**
	 * Create and initialize a UnformattedPostalAddress object as assign a char* to teletex_string
	 *
	 * @param teletex_string_  the char* to assign to teletex_string
	 */
	public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address_, String teletex_string_)

	{
		printable_address = printable_address_;
		teletex_string = new Asn1T61String(teletex_string_);
	}

	/** Initialize the members of a UnformattedPostalAddress structure */
	public void init() {
		printable_address = null;
		teletex_string = null;
	}

	@Override
	public boolean equals(Object _t_) {
		// A member absent on both sides counts as equal, while a member present on only one side
		// makes the objects differ.
		if (this == _t_) return true;
		if (!(_t_ instanceof UnformattedPostalAddress)) return false;
		UnformattedPostalAddress _that_ = (UnformattedPostalAddress) _t_;
		if (printable_address == null) {
			if (_that_.printable_address != null) return false;
		}
		else
			if (!printable_address.equals(_that_.printable_address)) return false;
		if (teletex_string == null) {
			if (_that_.teletex_string != null) return false;
		}
		else
			if (!teletex_string.equals(_that_.teletex_string)) return false;
		return true;
	}

	/** Combine the hash codes of the present members */
	@Override
	public int hashCode() {
		// Absent members are skipped rather than hashed as zero, so an object holding only
		// teletex_string with hash h yields 31*1 + h.
		int _h_ = 1;
		if (printable_address != null) {
			_h_ = 31*_h_ + printable_address.hashCode();
		}
		if (teletex_string != null) {
			_h_ = 31*_h_ + teletex_string.hashCode();
		}
		return _h_;
	}

	/** Decode ASN.1 SET UnformattedPostalAddress from the input stream. */
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit,
		int implicitLen)
		throws Asn1Exception, IOException
	{
		int _l_ = implicitLen;
		Asn1BerDecodeContext _bc = null;
		Asn1Tag _t_ = new Asn1Tag();
		// With explicit tagging the outer SET tag is consumed and its length bounds the loop;
		// otherwise the caller's implicitLen does.
		if (explicit) _l_ = matchTag(_bb, Asn1Tag.SET);

		int _tl_;

		// Clearing both members first keeps a reused object from carrying a value from an earlier
		// decode into this one.
		init();
		_bc = new Asn1BerDecodeContext (_bb, _l_);

		while (!_bc.expired()) {
			// The mark lets reset() rewind past the tag just read, so the member decoder can read
			// its own tag and length again.
			_bb.mark(8); 
			_tl_ = _bb.decodeTagAndLength(_t_);

			if (_t_.equals((short) 0, (short) 32, 16)) {
				// A SET may hold each member once; the context records the tags seen, so a second
				// SEQUENCE (universal constructed tag 16) is rejected.
				if (_bc.hasDecoded(_t_)) throw
					new Asn1SetDuplicateException(_bb, _t_);
				try {
					_bc.addTag(_t_);
					_bb.reset();
					printable_address = new UnformattedPostalAddress_printable_address();
					printable_address.decode(_bb, true, _tl_);
				} catch (com.objsys.asn1j.runtime.Asn1Exception _ex) {
					throw _ex;
				}
			} else
			if (_t_.equals((short) 0, (short) 0, 20)) {
				// Universal tag 20 is a T61String, and the same one-occurrence rule applies to it.
				if (_bc.hasDecoded(_t_)) throw
					new Asn1SetDuplicateException(_bb, _t_);
				try {
					_bc.addTag(_t_);
					_bb.reset();
					teletex_string = new Asn1T61String();
					teletex_string.decode(_bb, true, _tl_);
					// The length is checked after decoding, so a string of 0 or 181 characters
					// fails even though its bytes were read.
					if (teletex_string.getLength() < 1 || teletex_string.getLength() > 180)
						throw new Asn1ConsVioException(postalAddressStrings[3], teletex_string.getLength());
				} catch (com.objsys.asn1j.runtime.Asn1Exception _ex) {
					throw _ex;
				}
			} else
				throw new Asn1NotInSetException(_bb, _t_);
		}
	}


	/** Encode ASN.1 SET UnformattedPostalAddress to the output stream. */
	@Override
	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
		throws Asn1Exception
	{
		int _tl_ = 0;

		// The teletex string is written first because the buffer grows backwards, which places it
		// after printable_address in the output; it uses the same 1 to 180 rule as decode.
		if (teletex_string != null) {
			if (teletex_string.getLength() < 1 || teletex_string.getLength() > 180)
				throw new Asn1ConsVioException(postalAddressStrings[4], teletex_string.getLength());
			_tl_ += teletex_string.encode(_bb, true);
		}

		if (printable_address != null) {
			_tl_ += printable_address.encode(_bb, true);
		}

		// Before this line _tl_ is the content length only; the value returned includes the tag
		// and length bytes when explicit.
		if (explicit) _tl_ += _bb.encodeTagAndLength(Asn1Tag.SET, _tl_);
		return _tl_;
	}

	@Override
	public void print(PrintStream _out, java.lang.String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + postalAddressStrings[0]);

		// Absent members are not printed, and present ones are indented one level deeper between
		// the header and the closing line.
		if (printable_address != null)
			printable_address.print(_out, postalAddressStrings[1], _level + 1);

		if (teletex_string != null)
			teletex_string.print(_out, postalAddressStrings[2], _level + 1);

		indent(_out, _level);
		_out.println("");
	}
}
