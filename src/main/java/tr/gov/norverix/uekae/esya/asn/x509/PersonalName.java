/*
 * Holds an X.509 personal name as four PrintableString fields and converts it to and from BER as a
 * SET with context tags 0 to 3: surname is required and limited to 1..40 characters, and the given
 * name (1..16), initials (1..5) and generation qualifier (1..3) are optional. decode clears the
 * fields, then fills them from the tagged elements in any order, rejecting duplicate or unknown
 * tags. encode writes the same elements, checks each length first, and can wrap them in a SET
 * header. equals, hashCode and print all treat a null field as an absent element.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**

   <PRE>
   PersonalName  ::=  SET  {
           surname            	[0] PrintableString(SIZE(1..40)),
           given-name         	[1] PrintableString(SIZE(1..16)) OPTIONAL,
           initials           	[2] PrintableString(SIZE(1..5)) OPTIONAL,
           generation-qualifier	[3] PrintableString(SIZE(1..3)) OPTIONAL }
   </PRE>
*/

public class PersonalName extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required element: a null value makes encode throw, and a decode that never meets tag 0
	 * throws too.
	 */
	public Asn1PrintableString surname;
	/**
	 * Optional elements: null means the element is left out when encoding, and it stays null after
	 * a decode that lacks its tag.
	 */
	public Asn1PrintableString given_name;
	public Asn1PrintableString initials;
	public Asn1PrintableString generation_qualifier;

	/**
	 * Starts with every field null; the other constructors leave any field they are not given at
	 * Java's default of null.
	 */
	public PersonalName () {
		init();
	}

	public PersonalName (Asn1PrintableString surname_, Asn1PrintableString given_name_, Asn1PrintableString initials_, Asn1PrintableString generation_qualifier_) {
		surname = surname_;
		given_name = given_name_;
		initials = initials_;
		generation_qualifier = generation_qualifier_;
	}

	public PersonalName (Asn1PrintableString surname_) {
		surname = surname_;
	}

	/**
	 * Only the optional arguments are checked for null, so a null one leaves its element absent;
	 * surname is always wrapped.
	 */
	public PersonalName(String surname_, String given_name_, String initials_, String generation_qualifier_) {
		surname = new Asn1PrintableString(surname_);
		given_name = given_name_ == null ? null : new Asn1PrintableString(given_name_);
		initials = initials_ == null ? null : new Asn1PrintableString(initials_);
		generation_qualifier = generation_qualifier_ == null ? null : new Asn1PrintableString(generation_qualifier_);
	}

	public PersonalName(String surname_) {
		surname = new Asn1PrintableString(surname_);
	}



	/**
	 * decode calls this first, so a reused instance never keeps a field from an earlier value.
	 */
	public void init () {
		surname = null;
		given_name = null;
		initials = null;
		generation_qualifier = null;
	}

	/**
	 * Compares the four fields pairwise, and two nulls count as equal, so an absent element
	 * matches only another absent element.
	 */
	public boolean equals (Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PersonalName))
			return false;

		PersonalName other = (PersonalName) o;
		if (surname == null) {
			if (other.surname != null)
				return false;
		}
		else if (!surname.equals(other.surname))
			return false;
		if (given_name == null) {
			if (other.given_name != null)
				return false;
		}
		else if (!given_name.equals(other.given_name))
			return false;
		if (initials == null) {
			if (other.initials != null)
				return false;
		}
		else if (!initials.equals(other.initials))
			return false;
		if (generation_qualifier == null) {
			if (other.generation_qualifier != null)
				return false;
		}
		else if (!generation_qualifier.equals(other.generation_qualifier))
			return false;
		return true;
	}

	/**
	 * A null field is skipped and adds nothing, so objects that equals accepts, which have the
	 * same fields null, still get the same hash.
	 */
	public int hashCode () {
		int _hashCode = 1;

		if (surname != null)
			_hashCode = 31*_hashCode + surname.hashCode();
		if (given_name != null)
			_hashCode = 31*_hashCode + given_name.hashCode();
		if (initials != null)
			_hashCode = 31*_hashCode + initials.hashCode();
		if (generation_qualifier != null)
			_hashCode = 31*_hashCode + generation_qualifier.hashCode();
		return _hashCode;
	}


	/**
	 * With explicit true the SET tag is read from the buffer and gives the length; otherwise the
	 * caller has already read the tag and passes its length in lenImplicit.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int lenImplicit)
		throws Asn1Exception, IOException
	{
		boolean controlFlag = AlgorithmIdentifier.controlFlag;

		int len = explicit ? matchTag(buffer, Asn1Tag.SET) : lenImplicit;

    init();
    // The context limits the loop to len bytes and records which tags have been seen, which is how
    // a second copy of any element is caught.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
    Asn1Tag asn1Tag = new Asn1Tag();
    int el_len;

    while (!context.expired()) {
        buffer.mark(8);
        el_len = buffer.decodeTagAndLength(asn1Tag);

        // 0x80 is the context-specific class in primitive form, so these four tests match [0] to
        // [3]; element order is free because the type is a SET.
        if (asn1Tag.equals((short)0x80, (short)0x0000, 0)) {
            if (context.hasDecoded(asn1Tag))
                throw new Asn1SetDuplicateException(buffer, asn1Tag);
            else
                context.addTag(asn1Tag);
            surname = new Asn1PrintableString();
            surname.decode(buffer, false, el_len);
            // The size limit is checked after the value is decoded. For example, a 41-character
            // surname decodes fully and then throws Asn1ConsVioException.
            if (surname.getLength() < 1 || surname.getLength() > 40)
                throw new Asn1ConsVioException(STRINGS[8], surname.getLength());
        }

        else if (asn1Tag.equals((short)0x80, (short)0x0000, 1)) {
            if (context.hasDecoded(asn1Tag))
                throw new Asn1SetDuplicateException(buffer, asn1Tag);
            else
                context.addTag(asn1Tag);
            given_name = new Asn1PrintableString();
            given_name.decode(buffer, false, el_len);
            if (given_name.getLength() < 1 || given_name.getLength() > 16)
                throw new Asn1ConsVioException(STRINGS[6], given_name.getLength());
        }

        else if (asn1Tag.equals((short)0x80, (short)0x0000, 2)) {
            if (context.hasDecoded(asn1Tag))
                throw new Asn1SetDuplicateException(buffer, asn1Tag);
            else
                context.addTag(asn1Tag);
            initials = new Asn1PrintableString();
            initials.decode(buffer, false, el_len);
            if (initials.getLength() < 1 || initials.getLength() > 5)
                throw new Asn1ConsVioException(STRINGS[5], initials.getLength());
        }

        else if (asn1Tag.equals((short)0x80, (short)0x0000, 3)) {
            if (context.hasDecoded(asn1Tag))
                throw new Asn1SetDuplicateException(buffer, asn1Tag);
            else
                context.addTag(asn1Tag);
            generation_qualifier = new Asn1PrintableString();
            generation_qualifier.decode(buffer, false, el_len);
            if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
                throw new Asn1ConsVioException(STRINGS[7], generation_qualifier.getLength());
        }

        else
            throw new Asn1NotInSetException(buffer, asn1Tag);

        // When AlgorithmIdentifier.controlFlag is set, the loop stops after the first element,
        // whatever bytes the context still has left.
        if (controlFlag)
            break;
    }
		// The required check runs only after the loop, because surname may come at any position in
		// the SET.
		if (null == surname)
			throw new Asn1MissingRequiredException(buffer);
	}

	/**
	 * Returns the number of bytes written. The elements go in from tag 3 down to tag 0 because
	 * this buffer fills from its end, so the output reads in tag order 0, 1, 2, 3.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int size = 0;
		if (generation_qualifier == null)
			;   // OPTIONAL Field
		else {
			if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3)
				throw new Asn1ConsVioException(STRINGS[1], generation_qualifier.getLength());
			int ElemLen = generation_qualifier.encode(buffer, false);
			// Each element is its value with an implicit [n] tag and a length header in front, and
			// size adds up both parts for the SET length.
			size += ElemLen + buffer.encodeTagAndLength((short)0x80, (short)0x0000, 3, ElemLen);
		}   // optional

		if (initials == null)
			;   // OPTIONAL Field
		else {
			if (initials.getLength() < 1 || initials.getLength() > 5)
				throw new Asn1ConsVioException(STRINGS[0], initials.getLength());
			int ElemLen = initials.encode(buffer, false);
			size += ElemLen + buffer.encodeTagAndLength((short)0x80, (short)0x0000, 2, ElemLen);
		}   // optional

		if (given_name == null)
			;   // OPTIONAL Field
		else {
			if (given_name.getLength() < 1 || given_name.getLength() > 16)
				throw new Asn1ConsVioException(STRINGS[2], given_name.getLength());
			int ElemLen = given_name.encode(buffer, false);
			size += ElemLen + buffer.encodeTagAndLength((short)0x80, (short)0x0000, 1, ElemLen);
		}   // optional

		// The required element is checked last because it is written last, which puts it first in
		// the output.
		if (surname == null)
		    throw new Asn1MissingRequiredException(STRINGS[4]);
        else {
			if (surname.getLength() < 1 || surname.getLength() > 40)
				throw new Asn1ConsVioException(STRINGS[3], surname.getLength());
			int ElemLen = surname.encode(buffer, false);
			size += ElemLen + buffer.encodeTagAndLength((short)0x80, (short)0x0000, 0, ElemLen);
			if (AlgorithmIdentifier.controlFlag)
				throw new Asn1MissingRequiredException(STRINGS[4]);
		}

		// The outer SET header covers the total of every element written above; with explicit
		// false the caller adds its own tag.
		if (explicit)
			size += buffer.encodeTagAndLength(Asn1Tag.SET, size);
		return size;
	}

  	/**
	 * Prints this <code>Asn1Type</code> value into the given stream with
	 * <code>level</code> levels of indentations.
	 *
	 * @param  _out  The stream to print the <code>Asn1Value</code> value into
	 * @param  _level  The number of levels of indentation
	 *
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints the variable name line, each present field one indent level deeper, and then a
		// blank line at the starting level.
		indent(_out, _level); _out.println(_varName + STRINGS[9]);
		if (surname != null)
			surname.print(_out, STRINGS[11], _level + 1);
		if (given_name != null)
			given_name.print(_out, STRINGS[10], _level + 1);
		if (initials != null)
			initials.print(_out, STRINGS[12], _level + 1);
		if (generation_qualifier != null)
			generation_qualifier.print(_out, STRINGS[13], _level + 1);
		indent(_out, _level); _out.println("");
    }


    /**
     * Holds the fourteen messages and labels used by the exceptions and by print.
     */
    private static final String[] STRINGS;
    static {
        String[] s = new String[14];
        int i = 0;
        String s1 = "";
        int j = -1;
        // The loop fills all fourteen slots: it starts with i 0 and j -1, each pass sets i to j
        // plus one, and it breaks once the slot at index 13 is filled, when j is 12.
        while (true) {
            char ac[] = s1.toCharArray();
            int i1 = ac.length;
            // each character is XORed with a five-value repeating key
            for (int k = 0; k < i1; k++) {
                int c1;
                switch (k % 5) {
                    case 0: c1 = 51; break;
                    case 1: c1 = 97; break;
                    case 2: c1 = 57; break;
                    case 3: c1 = 109; break;
                    default:
                            c1 = 34; break;
                }
                ac[k] = (char) (ac[k] ^ c1);
            }
            s1 = new String(ac).intern();
            s[i] = s1;
            if (j == 12)
                break;
            j++;
            i = j + 1;
            s1 = "";
        }
        STRINGS = s;
        setKey(CommonNameKeys.KeyMaterial);
    }

}
