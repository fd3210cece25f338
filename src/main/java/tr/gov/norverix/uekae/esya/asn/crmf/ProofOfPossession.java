/*
 * Holds one of four proof-of-possession alternatives and converts it to and from BER, each under
 * its own constructed context tag, [0] to [3]. decode reads the header once, picks the alternative
 * from the tag number and builds the matching element. encode switches on choiceID and wraps the
 * encoded element in the same tag. raVerified carries an ASN.1 NULL inside an explicit [0], while
 * [1] to [3] replace the inner element's own tag. keyEncipherment and keyAgreement both hold a
 * POPOPrivKey and differ only in choiceID and tag. getElemName and print take their labels from
 * the elemNames table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 Choice type ProofOfPossession.
 */
public class ProofOfPossession extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    public static final byte _RAVERIFIED = 1;

    public static final byte _SIGNATURE = 2;

    public static final byte _KEYENCIPHERMENT = 3;

    public static final byte _KEYAGREEMENT = 4;

	/**
	 * Default constructor.
	 */
	public ProofOfPossession ()
	{
	}

	/**
	 * Constructor that sets the chosen element.
	 */
	public ProofOfPossession (byte choiceID_, Asn1Type element_)
	{
		setElement (choiceID_, element_);
	}

	/**
	 * choiceIDs 1 to 4 map to elemNames entries 0, 3, 2 and 4. Entry 1 is the fallback for any
	 * other value, and print uses entry 5 as its heading.
	 */
	public String getElemName ()
	{
		try {		
			switch (choiceID)
			{
			case 1: return elemNames [0];
			case 2: return elemNames [3];
			case 3: return elemNames [2];
			case 4: return elemNames [4];
			}
			return elemNames [1];
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
	}

	public void set_raVerified ()
	{
		// Takes no argument: raVerified carries no data, so the shared NULL value is stored.
		setElement (_RAVERIFIED, Asn1Null.NULL_VALUE);
	}
	public void set_signature (POPOSigningKey value)
	{
		setElement (_SIGNATURE, value);
	}
	public void set_keyEncipherment (POPOPrivKey value)
	{
		setElement (_KEYENCIPHERMENT, value);
	}
	public void set_keyAgreement (POPOPrivKey value)
	{
		setElement (_KEYAGREEMENT, value);
	}
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implLength_)
    	throws Asn1Exception, IOException
	{
		int exVarx0, exVal0, exVarByteCnt0;
		Asn1Tag exVarTag0 = new Asn1Tag ();

		// Keeps the header position. No branch here rewinds, because every alternative sits inside
		// a context tag that is read only once.
		buffer.mark (8);
		exVal0 = buffer.decodeTagAndLength (exVarTag0);
		exVarByteCnt0 = buffer.getByteCount ();
		exVarx0 = exVal0;
		try {
			if (exVarTag0.equals ((short)128, (short)32, 0))
			{
				// [0] is explicit: the NULL's own tag and length follow inside it, so it decodes
				// with explicit set to true.
				Asn1Null element_ = new Asn1Null ();
				element_.decode (buffer, true, exVal0);
				setElement (_RAVERIFIED, element_);
			} else if (exVarTag0.equals ((short)128, (short)32, 1))
			{
				// Tags [1] to [3] are implicit, so these elements decode only their content,
				// bounded by the length from the outer header.
				POPOSigningKey element_ = new POPOSigningKey ();
				element_.decode (buffer, false, exVal0);
				setElement (_SIGNATURE, element_);
			} else if (exVarTag0.equals ((short)128, (short)32, 2))
			{
				POPOPrivKey element_ = new POPOPrivKey ();
				element_.decode (buffer, false, exVal0);
				setElement (_KEYENCIPHERMENT, element_);
			} else if (exVarTag0.equals ((short)128, (short)32, 3))
			{
				// This is the same type as [2]; only the tag number separates keyAgreement from
				// keyEncipherment, so swapping the tags would swap the meaning without any error.
				POPOPrivKey element_ = new POPOPrivKey ();
				element_.decode (buffer, false, exVal0);
				setElement (_KEYAGREEMENT, element_);
			} else {
				throw new Asn1InvalidChoiceOptionException
					(buffer, exVarTag0);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}

		// -9999 marks an indefinite length
		if (exVarx0 != -9999) {
			// With a definite length, the content consumed after the header must match the
			// declared length exactly or decoding fails. An indefinite length skips this check.
			int fieldLen = buffer.getByteCount () - exVarByteCnt0;
			if (exVarx0 != fieldLen) {
				throw new Asn1InvalidLengthException ();
			}
		}
	}
	/**
	 * The explicit flag is not read; every alternative is written with its context tag.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    	throws Asn1Exception
	{
		int exVarlen0 = 0;

		try {
			switch (choiceID)
			{
			case _RAVERIFIED:
				// The NULL is encoded with its own tag, 05 00, then wrapped in [0]. This gives A0
				// 02 05 00, and 4 is added to the total.
				int exVarlen1 =
					((Asn1Null)getElement ()).encode (buffer, true);
				exVarlen0 += exVarlen1 +
				buffer.encodeTagAndLength ((short)128, (short)32, 0, exVarlen1);
				break;
			case _SIGNATURE:
				// exVarlen1 is declared in the first case and reused here, because all switch
				// cases share one scope.
				exVarlen1 =
					((POPOSigningKey)getElement ()).encode (buffer, false);
				exVarlen0 += exVarlen1 +
				buffer.encodeTagAndLength ((short)128, (short)32, 1, exVarlen1);
				break;
			case _KEYENCIPHERMENT:
				exVarlen1 =
					((POPOPrivKey)getElement ()).encode (buffer, false);
				exVarlen0 += exVarlen1 +
				buffer.encodeTagAndLength ((short)128, (short)32, 2, exVarlen1);
				break;
			case _KEYAGREEMENT:
				exVarlen1 =
					((POPOPrivKey)getElement ()).encode (buffer, false);
				exVarlen0 += exVarlen1 +
				buffer.encodeTagAndLength ((short)128, (short)32, 3, exVarlen1);
				break;
			// A choiceID outside 1 to 4 makes encoding fail.
			default: 				throw new Asn1InvalidChoiceOptionException ();
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		return exVarlen0;
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
		try {
			Asn1Type.indent (_out, _level);
			// elemNames[5] is appended to the variable name as the heading, and the chosen element
			// is printed one level deeper under its label.
			_out.println (_varName + elemNames [5]);
			if (element != null)
				element.print (_out, getElemName (), _level + 1);
		}
		catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		Asn1Type.indent (_out, _level);
		_out.println ("");
	}

	private static final String [] elemNames;
	// Element names are stored masked and unmasked here by a cycling XOR
	static {
	 // Built the same way as the authInfo table: each character is XORed with a five-entry mask
	 // that cycles, then the result is interned. The six entries are the four alternative labels,
	 // the fallback and the heading.
	 String encoded[] = { "", "", "", "", "", "" };
	 int mask[] = { 95, 61, 18, 119, 124 };

	 elemNames = new String[encoded.length];
	 for (int p_i = 0; p_i < elemNames.length; p_i++)
	 {
	  char p_val[] = encoded[p_i].toCharArray();
	  for (int s_i = 0; s_i < p_val.length; s_i++)
	  {
	   p_val[s_i] = (char)(p_val[s_i] ^ mask[s_i % 5]);
	  }
	  elemNames[p_i]=new String(p_val).intern();
	 }

	 setKey (SigningKeys.KeyMaterial);
	}
}
