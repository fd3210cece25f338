/*
 * Models a CHOICE between a certificate to add and one to remove, told apart on the wire by
 * context tags [0] and [1]. decode reads the tag itself, builds the matching element and stores it
 * with setElement under choice id 1 or 2, then checks the consumed byte count against the tag's
 * length. encode switches on the stored choice id and writes the element and then its tag, while
 * print nests the chosen element under its choice name.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNKokSertifika extends Asn1Choice
{
	private static final long serialVersionUID = 55;  

	/**
	 * Leaves no choice selected, so encode throws until a setter or decode picks one.
	 */
	public DepoASNKokSertifika()
    {
    }

    public DepoASNKokSertifika(byte id, Asn1Type element)
    {
        setElement(id, element);
    }

    @Override
    public String getElemName()
    {
        // Choice id 1 maps to label 2 and id 2 to label 1; an unset or unknown id gives label 3.
        switch (choiceID)
        {
            case _EKLENECEKSERTIFIKA:
                return lookupStrings[2];
            case _SILINECEKSERTIFIKA:
                return lookupStrings[1];
        }
        return lookupStrings[3];
    }

    public void set_eklenecekSertifika(DepoASNEklenecekKokSertifika eklenecekSertifika)
    {
        setElement(_EKLENECEKSERTIFIKA, eklenecekSertifika);
    }

    public void set_silinecekSertifika(DepoASNSilinecekKokSertifika silinecekSertifika)
    {
        setElement(_SILINECEKSERTIFIKA, silinecekSertifika);
    }

	@Override
	public void decode(Asn1BerDecodeBuffer berDecodeBuffer,
			boolean explicit,
			int implicitLen) throws Asn1Exception, IOException
	{

		// Decode the choice
		int length = implicitLen;
		Asn1Tag tag = new Asn1Tag();
		// The tag is always read here, so explicit is not consulted and implicitLen is replaced by
		// the length read from the buffer.
		berDecodeBuffer.mark(8);
		length = berDecodeBuffer.decodeTagAndLength(tag);
		int startCount = berDecodeBuffer.getByteCount();
		boolean controlFlag = KokSertifikaTipi.controlFlag;
		decoded: {
			// Tag [0] selects the certificate to add and tag [1] the one to remove; any other tag
			// raises the invalid-option error carrying that tag.
			if (tag.equals((short) 128, (short) 32, 0))
			{
				DepoASNEklenecekKokSertifika eklenecekSertifika = new DepoASNEklenecekKokSertifika();
				eklenecekSertifika.decode(berDecodeBuffer, false, length);
				setElement(_EKLENECEKSERTIFIKA, eklenecekSertifika);

				if (!controlFlag)
					break decoded;
			}
			// decode second option
			if (tag.equals((short) 128, (short) 32, 1)) {
				DepoASNSilinecekKokSertifika silinecekSertifika = new DepoASNSilinecekKokSertifika();
				silinecekSertifika.decode(berDecodeBuffer, false, length);
				setElement(_SILINECEKSERTIFIKA, silinecekSertifika);

				if (!controlFlag)
					break decoded;
			}
			throw new Asn1InvalidChoiceOptionException(berDecodeBuffer, tag);
		}
		// A length of -9999 skips the check; otherwise, for example, a length of 40 with 38 bytes
		// consumed throws.
		int byteCount = berDecodeBuffer.getByteCount() - startCount;
		if (  (length != -9999) && (length != byteCount)  )
			throw new Asn1InvalidLengthException();
	}

	@Override
	public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean explicit)
			throws Asn1Exception
	{
		int totalLen = 0;
		boolean controlFlag = KokSertifikaTipi.controlFlag;
		// No outer tag is written, whatever explicit says; the element body is written first and
		// its tag ends up in front because the buffer grows backwards.
		switch (choiceID)
		{
			case _EKLENECEKSERTIFIKA:
				int enc_len = ((DepoASNEklenecekKokSertifika) getElement())
						.encode(berEncodeBuffer, false);
				enc_len += berEncodeBuffer.encodeTagAndLength((short) 128,
						(short) 32, 0, enc_len);
				totalLen += enc_len;

				if (!controlFlag)
					return totalLen;

			case _SILINECEKSERTIFIKA:
				enc_len = ((DepoASNSilinecekKokSertifika) getElement()).encode(
						berEncodeBuffer, false);
				enc_len += berEncodeBuffer.encodeTagAndLength((short) 128,
						(short) 32, 1, enc_len);
				totalLen += enc_len;

				if (!controlFlag)
					return totalLen;

		}

		// Reached when choiceID matches neither constant, such as before any setter runs.
		throw new Asn1InvalidChoiceOptionException();
	}

    @Override
    public void print(PrintStream stream, String varName, int level)
    {
        indent(stream, level);
        stream.println(varName + lookupStrings[0]);
        // An unset choice prints only the header and the blank line.
        if (element != null)
        {
            Object elemObj = getElement();
            Asn1Type elem = (Asn1Type) elemObj;
            elem.print(stream, getElemName(), level + 1);
        }
        indent(stream, level);
        stream.println("");
    }

    /**
     * Choice ids differ from tag numbers: id 1 goes with tag [0] and id 2 with tag [1].
     */
    public static final byte _EKLENECEKSERTIFIKA = 1;
    public static final byte _SILINECEKSERTIFIKA = 2;
    private static final String lookupStrings[];

	static
	{
		// Each label is XOR-ed character by character with this class's own key pattern and
		// interned before setKey runs.
		String encoded[] = { "", "", "", "" };
		String strings[] = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char ach[] = encoded[index].toCharArray();
			for (int i = 0; i < ach.length; i++)
			{
				ach[i] = (char) (ach[i] ^ keyChar(i));
			}
			strings[index] = new String(ach).intern();
		}
		lookupStrings = strings;
		setKey(SigningKeys.KeyMaterial);
	}

	private static int keyChar(int index)
	{
		switch (index % 5)
		{
		case 0:
			return 103;
		case 1:
			return 84;
		case 2:
			return 125;
		case 3:
			return 110;
		default:
			return 76;
		}
	}
	
}
