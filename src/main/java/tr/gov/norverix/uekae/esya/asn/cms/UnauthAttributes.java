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

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
* UnauthAttributes ::= SET SIZE (1 .. MAX) OF Attribute
*
* Base types (e.g. if defined as INTEGER, REAL or BIT STRING) and size
* constraints for this SET OF are;
* <li> elements is an array of Attribute..
*/
public class UnauthAttributes extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public Attribute[] elements;

	/**
	 * Constructor from ASN.1 syntax 'UnauthAttributes' : SIZE value. Base types (e.g. if defined as INTEGER, REAL or BIT STRING) and size constraints for this SET OF are; elements is an array of Attribute.
	 * @param numRecords constraint size of array
	 */
	public UnauthAttributes(int numRecords) {
		elements = new Attribute[numRecords]; 
	}

	/**
	 * Constructor from ASN.1 syntax 'UnauthAttributes' : instance 
	 * @param elements Initializer
	 */
	public UnauthAttributes(Attribute elements[]) {
		this.elements = elements;
	}

	/**
	 * Constructor from ASN.1 syntax 'UnauthAttributes' : Base types (e.g. if defined as INTEGER, REAL or BIT STRING) and size constraints for this SET OF are; elements is an array of Attribute.
	 */
	public UnauthAttributes() {
		elements = null; 
	}

	private static final String[] messages;
	static {
		char[] cArray;
		String[] s;
		String tempStr;
		int i;
	 s = new String[2];
	 tempStr = "";
	 cArray = tempStr.toCharArray();
	 for (i=0; i<cArray.length; i++) {
	  cArray[i] = (char)
	    (cArray[i] ^ ((i%5==0) ? 0x09 :
	    (i%5==1) ? 0x41 : (i%5==2) ? 'w' : (i%5==3) ? 'r' : 'i'));
	 } /*for*/
	 s[0] = new String(cArray).intern();
	 tempStr = "";
	 cArray = tempStr.toCharArray();
	 for (i=0; i<cArray.length; i++) {
	  cArray[i] = (char)
	    (cArray[i] ^ ((i%5==0) ? 0x09 :
	    (i%5==1) ? 0x41 : (i%5==2) ? 'w' : (i%5==3) ? 'r' : 'i'));
	 } /*for*/
	 s[1] = new String(cArray).intern();		
		messages = s;
		setKey(tr.gov.norverix.uekae.esya.asn.cms.KeyConstants.KeyMaterial);
	};



	/**
	 * Method to decode UnauthAttributes from encoded BER encoded data.
	 * @param buffer raw BER encoded data
	 * @param berTlv set if tag and length are present
	 * @param berLength read length of the BER encoding
	 * @throws Asn1Exception
	 * @throws IOException
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean berTlv, int berLength) throws Asn1Exception, IOException {
		boolean expectedEOC = berTlv;
		Asn1BerDecodeContext context;
		int elementsLen0 = 0;

		if (berTlv)
			berLength = matchTag(buffer, Asn1Tag.SET);

		LinkedList v = new LinkedList();
		context = new Asn1BerDecodeContext(buffer, berLength);
		while (!context.expired()) {
			Attribute asn1 = new Attribute();
			asn1.decode(buffer, true, elementsLen0);
			v.add(asn1);
		} // while
		elements = new Attribute[v.size()];
		v.toArray(elements);
		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[0],elements.length);

		if (expectedEOC) {
			// -9999 marks an indefinite length, closed by an end-of-contents tag
			if (berLength == -9999) 
				matchTag(buffer, Asn1Tag.EOC);
		}
		return;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalCodeLength = 0;
		int i;

		if (elements.length < 1)
			throw new Asn1ConsVioException(messages[1],elements.length);
		for (i=elements.length - 1; i >= 0; i--) {
			totalCodeLength += elements[i].encode(buffer, true);
		}
		if (explicit)
			totalCodeLength += buffer.encodeTagAndLength(Asn1Tag.SET, totalCodeLength);
		return totalCodeLength;
	} // encode

	/**
	 * Prints the elements to the given stream.
	 * @param out stream to print to
	 * @param var_name ASN.1 name of the type
	 * @param indent_level recursive indent level
	 */
	@Override
	public void print(PrintStream out, String var_name, int indent_level) {
		String var;
		for (int i=0; elements!=null && i<elements.length; i++) {
			var = var_name
							+ "" + i  + "";
			elements[i].print(out, var, indent_level);
		} // for
	}
}
