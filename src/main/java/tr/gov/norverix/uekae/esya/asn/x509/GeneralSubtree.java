/*
 * Holds a GeneralName base with an optional [0] minimum that defaults to zero and an optional [1]
 * maximum, and converts it to and from a BER SEQUENCE using the runtime library's buffers. decode
 * resets the fields through init, then reads base and each tagged integer that is present,
 * rejecting negative values. encode writes the same fields in reverse and adds a SEQUENCE header
 * when explicit. equals and hashCode compare the three fields with null handling, and print dumps
 * them as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GeneralSubtree extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public GeneralName base;

	public Asn1Integer minimum;

	public Asn1Integer maximum;

	/**
	 * Labels for print and messages for the exceptions thrown by decode and encode, picked by
	 * fixed index.
	 */
	private static final String[] strings;

	static {
		// XOR-decodes each entry of the string table with a five-value rolling key
		String[] tmp = new String[11];
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < tmp.length; index++) {
			char[] cs = encoded[index].toCharArray();
			int pos = 0;
			while (pos < cs.length) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 36;
					break;
				}
				cs[pos] = (char) (cs[pos] ^ key);
				pos++;
			}
			tmp[index] = new String(cs).intern();
		}
		strings = tmp;
		setKey(DecodeKeys.key);
	}

	public GeneralSubtree() {
		init();
	}

	/**
	 * Stores the three values as given, without init, so a null minimum or maximum is kept and
	 * then left out by encode.
	 */
	public GeneralSubtree(GeneralName base_, Asn1Integer minimum_, Asn1Integer maximum_) {
		this.base = base_;
		this.minimum = minimum_;
		this.maximum = maximum_;
	}

	/**
	 * Leaves maximum null, so encode omits it, and sets minimum to the default zero, which encode
	 * also omits.
	 */
	public GeneralSubtree(GeneralName base_) {
		this.base = base_;
		this.minimum = new Asn1Integer(0L);
	}

	public GeneralSubtree(GeneralName base_, long minimum_, long maximum_) {
		this.base = base_;
		this.minimum = new Asn1Integer(minimum_);
		this.maximum = new Asn1Integer(maximum_);
	}

	/**
	 * Restores the defaults decode relies on: a missing [0] element leaves minimum at 0 and a
	 * missing [1] element leaves maximum null.
	 */
	public void init() {
		this.base = null;
		this.minimum = new Asn1Integer(0L);
		this.maximum = null;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GeneralSubtree))
			return false;
		GeneralSubtree other = (GeneralSubtree) o;
		if (this.base == null) {
			if (other.base != null)
				return false;
		} else if (!this.base.equals(other.base))
			return false;
		if (this.minimum == null) {
			if (other.minimum != null)
				return false;
		} else if (!this.minimum.equals(other.minimum))
			return false;
		if (this.maximum == null) {
			if (other.maximum != null)
				return false;
		} else if (!this.maximum.equals(other.maximum))
			return false;
		return true;
	}

	/**
	 * Starts at 1 and folds in each non-null field with factor 31; a null field is skipped, so
	 * objects that equals treats as equal, with nulls matching only nulls, get equal hashes.
	 */
	public int hashCode() {
		int i = 1;
		if (this.base != null)
			i = 31 * i + this.base.hashCode();
		if (this.minimum != null)
			i = 31 * i + this.minimum.hashCode();
		if (this.maximum != null)
			i = 31 * i + this.maximum.hashCode();
		return i;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		boolean flag = AlgorithmIdentifier.flowFlag;
		// With explicit true the outer SEQUENCE tag is read and its length used; otherwise the
		// caller supplies the content length.
		int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
		init();
		// Bounds reading to this SEQUENCE's content so expired() reports when every element has
		// been consumed.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder holder = new IntHolder();
		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, strings[9]);
		Asn1Tag tag = buffer.peekTag();
		// base must start with one of the GeneralName choice tags
		if (!(tag.equals((short) 128, (short) 32, 0)
				|| tag.equals((short) 128, (short) 0, 1)
				|| tag.equals((short) 128, (short) 0, 2)
				|| tag.equals((short) 128, (short) 32, 3)
				|| tag.equals((short) 128, (short) 32, 4)
				|| tag.equals((short) 128, (short) 32, 5)
				|| tag.equals((short) 128, (short) 0, 6)
				|| tag.equals((short) 128, (short) 0, 7)
				|| tag.equals((short) 128, (short) 0, 8)))
			throw new Asn1MissingRequiredException(buffer, strings[7]);
		this.base = new GeneralName();
		this.base.decode(buffer, true, holder.value);
		if (flag)
			throw new Asn1MissingRequiredException(buffer, strings[7]);
		// The [0] and [1] elements are implicitly tagged, so the integer is decoded with explicit
		// false and the length matched into holder.
		if (context.matchElemTag((short) 128, (short) 0, 0, holder, true)) {
			this.minimum = new Asn1Integer();
			this.minimum.decode(buffer, false, holder.value);
			// Distances must be non-negative; a negative value fails as a constraint violation
			// carrying that value.
			if (this.minimum.value < 0L)
				throw new Asn1ConsVioException(strings[10], this.minimum.value);
		}
		if (context.matchElemTag((short) 128, (short) 0, 1, holder, true)) {
			this.maximum = new Asn1Integer();
			this.maximum.decode(buffer, false, holder.value);
			if (this.maximum.value < 0L)
				throw new Asn1ConsVioException(strings[8], this.maximum.value);
		}
		// A leftover [0] or [1] means the elements came out of order: for [1] then [0], the [0]
		// check fails, [1] is read, and the remaining [0] triggers this error.
		if (!context.expired()) {
			Asn1Tag nextTag = buffer.peekTag();
			if (nextTag.equals((short) 128, (short) 0, 0) || nextTag.equals((short) 128, (short) 0, 1))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Fields are written last to first, maximum, then minimum, then base, because the buffer fills
	 * from its end; each length is summed into i so the SEQUENCE header, added last, carries the
	 * total content length.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int i = 0;
		try {
			try {
				if (this.maximum != null) {
					if (this.maximum.value < 0L)
						throw new Asn1ConsVioException(strings[5], this.maximum.value);
					int encodedLength = this.maximum.encode(buffer, false);
					i += encodedLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, encodedLength);
				}
				try {
					// A minimum of zero equals the default and is not written, so a subtree with
					// minimum 0 and maximum 5 encodes only base and the [1] element.
					if (this.minimum != null && !this.minimum.equals(0L)) {
						if (this.minimum.value < 0L)
							throw new Asn1ConsVioException(strings[4], this.minimum.value);
						int encodedLength = this.minimum.encode(buffer, false);
						i += encodedLength + buffer.encodeTagAndLength((short) 128, (short) 0,
								0, encodedLength);
					}
					try {
						// base is required; a null base fails the encoding with a missing-element
						// error.
						if (this.base != null) {
							i += this.base.encode(buffer, true);
							if (AlgorithmIdentifier.flowFlag)
								throw new Asn1MissingRequiredException(strings[6]);
						} else
							throw new Asn1MissingRequiredException(strings[6]);
					} catch (Asn1Exception e) {
						throw e;
					}
				} catch (Asn1Exception e) {
					throw e;
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		if (explicit)
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	/**
	 * Prints varName and a label, then each present field one level deeper, and a blank line to
	 * close.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + strings[2]);
		if (this.base != null)
			this.base.print(out, strings[1], level + 1);
		if (this.minimum != null)
			this.minimum.print(out, strings[0], level + 1);
		if (this.maximum != null)
			this.maximum.print(out, strings[3], level + 1);
		indent(out, level);
		out.println("");
	}
}
