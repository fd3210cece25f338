/*
 * Represents an ASN.1 SEQUENCE of two optional non-negative integers, requireExplicitPolicy and
 * inhibitPolicyMapping, carried under implicit context-specific tags [0] and [1]. A null field
 * means the component is absent. decode clears both fields and then reads each one in tag order,
 * within the length of the sequence. It rejects a [0] or [1] that turns up after that pass. encode
 * writes each value before its tag, so the buffer fills back to front and the fields are written
 * in reverse order. equals and hashCode treat two absent fields as equal.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * ASN.1 Type : PolicyConstraints
 */
public class PolicyConstraints extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Null means absent. Encode and decode both reject a negative value.
	 */
	public Asn1Integer requireExplicitPolicy = null;
	public Asn1Integer inhibitPolicyMapping = null;
	private static final String labels[];
			
	static
	{	
		// Index use: 0 and 1 are encode errors, 2 and 3 are decode errors, 4 and 5 are print field
		// names, and 6 is the print suffix.
		String[] str = { "", "", "", "", "", "", "" };
		String[] s = new String[str.length];
		for (int i = 0; i < str.length; i++)
			s[i] = decodeLabel(str[i]);
		labels = s;
		setKey(DecodeKeys.KEY);
	}

	// Removes the XOR mask from an encoded label.
	private static String decodeLabel(String str1)
	{
		char[] ch = str1.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			int k;
			// Same position-cycling scheme with different keys. For example, position 6 gives 6 %
			// 5 = 1, which is key 47.
			switch (i % 5) {
				case 0:
					k = 75;
					break;
				case 1:
					k = 47;
					break;
				case 2:
					k = 5;
					break;
				case 3:
					k = 123;
					break;
				default:
					k = 47;
					break;
			}
			ch[i] = (char) (ch[i] ^ k);
		}
		return (new String(ch)).intern();
	}

	public PolicyConstraints()
	{
		init();
	}

	/**
	 * Does not call init; either argument may be null to leave that component out.
	 */
	public PolicyConstraints(Asn1Integer requireExplicitPolicy_,
		Asn1Integer inhibitPolicyMapping_)
	{
		requireExplicitPolicy = requireExplicitPolicy_;
		inhibitPolicyMapping = inhibitPolicyMapping_;
	}
	public PolicyConstraints(long requireExplicitPolicy_,
		long inhibitPolicyMapping_)
	{
		requireExplicitPolicy =
			new Asn1Integer
			(requireExplicitPolicy_);
		inhibitPolicyMapping =
			new Asn1Integer
			(inhibitPolicyMapping_);
	}

	public void init()
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	/**
	 * Two fields match when both are null, or when Asn1Integer.equals holds for them.
	 */
	public boolean equals(Object compareObj_)
	{
		PolicyConstraints compareElement;

		try {
			if (this == compareObj_)
				return true;
			if (!(compareObj_ instanceof PolicyConstraints))
				return false;
		}
		catch (Asn1ConsVioException _v) {
			throw _v;
		}
		
		compareElement = (PolicyConstraints)compareObj_;
		try {
			if (requireExplicitPolicy == null) {
				if (compareElement.requireExplicitPolicy != null)
					return false;
			}
			else {
				if (!requireExplicitPolicy.equals
					(compareElement.requireExplicitPolicy))
					return false;
			}
		} catch (Asn1ConsVioException _v) {
			throw _v;
		}
		
		try {
			if (inhibitPolicyMapping == null) {
				if (compareElement.inhibitPolicyMapping != null)
					return false;
			}
			else {
				if (!inhibitPolicyMapping.equals
					(compareElement.inhibitPolicyMapping))
					return false;
			}
		} catch (Asn1ConsVioException _v) {
			throw _v;
		}
		
		return true;
	}

	/**
	 * Absent fields are skipped. With none present the result is 1, and with only
	 * inhibitPolicyMapping of hash h it is 31 + h.
	 */
	public int hashCode()
	{
		int result = 1;
		if (requireExplicitPolicy != null)
			result = 31 * result + requireExplicitPolicy.hashCode();
		if (inhibitPolicyMapping != null)
			result = 31 * result + inhibitPolicyMapping.hashCode();
		return result;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _length)
		throws Asn1Exception, java.io.IOException
	{
	int _seqLen = 0;

		try {
			// With explicit, the SEQUENCE header is read here. Otherwise the caller's length is
			// taken as the content length.
			if (_explicit)
				_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
			else
				_seqLen = _length;
		} catch (Asn1Exception _v) {
			throw _v;
		}
		
		// Clears values from any earlier decode so that an absent component ends up null.
		init();
		// The context limits element matching to the seqLen bytes of this sequence.
		Asn1BerDecodeContext _c =
			new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _lenHolder = new IntHolder();

		try {
			// The tag is [0] with class 128 and primitive form. Because it is implicit, the
			// integer is decoded without a tag, using the length that matchElemTag stored.
			if (_c.matchElemTag((short)128, (short)0, 0, _lenHolder, true)) {
				requireExplicitPolicy = new Asn1Integer();
				requireExplicitPolicy.decode (_b, false, _lenHolder.value);
				if (requireExplicitPolicy.value < 0)
					throw new Asn1ConsVioException (labels[3], requireExplicitPolicy.value);
			}
		} catch (Asn1Exception _v) {
			throw _v;
		}
		
		try {
			if (_c.matchElemTag((short)128, (short)0, 1, _lenHolder, true)) {
			
				inhibitPolicyMapping = new Asn1Integer();
				inhibitPolicyMapping.decode (_b, false, _lenHolder.value);
				if (inhibitPolicyMapping.value < 0)
					throw new Asn1ConsVioException (labels[2], inhibitPolicyMapping.value);
			}
		} catch (Asn1Exception _v) {
			throw _v;
		}
		
		// Catches elements out of order. Input [1] then [0] skips [0], reads [1], then finds [0]
		// left over and throws. Any other leftover tag is left unread.
		if (!_c.expired()) {
			Asn1Tag _tag = _b.peekTag();
			try {
				if (_tag.equals((short)128, (short)0, 0) ||
					_tag.equals((short)128, (short)0, 1))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception _v) {
				throw _v;
			}
			
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
	int _totalLength_ = 0;
	int _vlen_;

		{
			try {
				// Encoded before requireExplicitPolicy because each value is written ahead of its
				// tag, which puts [0] first in the output.
				if (inhibitPolicyMapping != null) {
					if (inhibitPolicyMapping.value < 0)
						throw new Asn1ConsVioException (labels[0], inhibitPolicyMapping.value);
					_vlen_  = inhibitPolicyMapping.encode(_b, false);
					// Adds the value length plus the size of the [1] tag and length header.
					_totalLength_ += _vlen_ + _b.encodeTagAndLength
						((short)128, (short)0, 1, _vlen_);
				}
			} catch (Asn1Exception _v) {
				throw _v;
			}
			
		}
		{
			try {
				if (requireExplicitPolicy != null) {
					if (requireExplicitPolicy.value < 0)
						throw new Asn1ConsVioException (labels[1], requireExplicitPolicy.value);
					_vlen_  = requireExplicitPolicy.encode(_b, false);
					_totalLength_ += _vlen_ + _b.encodeTagAndLength
						((short)128, (short)0, 0, _vlen_);
				}
			} catch (Asn1Exception _v) {
				throw _v;
			}
			
		}
		// Only the explicit form gets a SEQUENCE header; the returned total counts every byte
		// written.
		if (_explicit)
			_totalLength_ += _b.encodeTagAndLength (Asn1Tag.SEQUENCE,
				_totalLength_);

		return _totalLength_;
	}

	public void print(java.io.PrintStream _out, String _varName, int _level)
	{
		try {
			indent (_out, _level);
			// Prints the header line, then each present field one level deeper.
			_out.println(_varName + labels[6]);
			if (requireExplicitPolicy != null)
				requireExplicitPolicy.print (_out,
					labels[5], _level + 1);
		} catch (Asn1ConsVioException _v) {
			throw _v;
		}
		
		try {
			if (inhibitPolicyMapping != null)
				inhibitPolicyMapping.print (_out, labels[4],
					_level + 1);
		} catch (Asn1ConsVioException _v) {
			throw _v;
		}
		
		indent (_out, _level);
		_out.println("");
	}
}
