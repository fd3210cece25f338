/*
 * Represents a sequence of one to six DirectoryString entries and converts it to and from BER.
 * decode collects entries until the enclosing length is used up, then copies them into the
 * elements array and rejects counts outside 1..6. encode checks the same bound before writing
 * anything. print writes each entry with its index appended to the given name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class PostalAddress extends Asn1Type {

	private static final long	serialVersionUID	= 55L;
	
	/**
	 * Entries in output order; null after the no-argument constructor, and must be non-null before
	 * encode or getLength.
	 */
	public DirectoryString[] elements;

	public PostalAddress () {
		this.elements =  null;
	}
	/**
	 * Allocates num null slots; each must be filled before encode.
	 */
	public PostalAddress (int num) {
		this.elements =  new DirectoryString   [num];
	}
	public PostalAddress (DirectoryString [] el) {
		this.elements =  el;
	}

	@Override
	public int getLength() {
		return this.elements.length;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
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

		LinkedList elements_sq = new LinkedList ();
		
		// Reads until sosLen bytes are consumed; an empty sequence exits at once and is then
		// rejected by the size check.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, sosLen);
		
		int elCount = 0;
		
		while (!context.expired ()) {
			DirectoryString elElement = new DirectoryString   ();
			// Explicit is true, so each entry reads its own tag and length from the buffer.
			elElement.decode (buffer, true, elCount);
			elements_sq.add (elElement);
		}
		
		try {
		elements = new DirectoryString [elements_sq.size ()];
		elements_sq.toArray (elements);

		// Size bound 1..6: zero or seven decoded entries raise Asn1ConsVioException with the
		// actual count, after elements has already been replaced.
		if ((elements.length < 1) || (elements.length > 6))
			throw new Asn1ConsVioException (strings[0], elements.length);

		} catch (Asn1Exception e) {
		throw e;
		}

	}

	@Override
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int bytesEncoded = 0;
		try {
		if ((elements.length < 1) || (elements.length > 6))
			throw new Asn1ConsVioException (strings[1], elements.length);

		// Entries are written from last to first because the buffer fills from the back, so
		// elements[0] comes first in the output.
		for (int i=(elements.length-1); i>=0; i--) {
			bytesEncoded += elements[i].encode (buffer, true);
		 }
		
		
		if (explicit) {
			bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		} catch (Asn1Exception e) {
		throw e;
		}
		return bytesEncoded;
	}

	 @Override
	 public void print (PrintStream _out, String _varName, int _level) {
 		if (elements != null) {
 			for (int i=0; i<elements.length; i++) {
 				String key = "";
 				// For example, name addr and index 2 give the label addr2; entries print at the
 				// caller's level, with no header line.
 				key += _varName+""+i+"";
 				elements[i].print (_out, key, _level);
 			}
 		}
 	}

	/**
	 * Messages for the decode and encode size-violation exceptions, built once at class load.
	 */
	private final static String[] strings;

	static {
		String[] masked = { "", "" };
		String[] unmasked = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			unmasked[i] = unmask(masked[i]);
		}
		strings = unmasked;
		setKey(AddressRuntimeKey.KEY);
	}

	// XORs every character with a repeating five-value mask
	private static String unmask(String value) {
		char[] data = value.toCharArray();
		for (int low = 0; low < data.length; low++) {
			int mask;
			switch ( low % 5 ) {
			case 0: mask = 119;
			break;
			case 1: mask = 85;
			break;
			case 2: mask = 84;
			break;
			case 3: mask = 65;
			break;
			default: mask = 30;
			}
			data[low] = (char) (data[low] ^ mask);
		}
		return new String(data).intern();
	}

}
