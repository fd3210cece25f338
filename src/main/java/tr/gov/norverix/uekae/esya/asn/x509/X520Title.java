/*
 * Represents an X.520 title as a BER choice among five ASN.1 character string types, each allowed
 * from 1 to 128 characters. Callers pick the alternative through a setter or the two-argument
 * constructor, which store a choice id and an element in the inherited choice state. encode later
 * switches on that id and casts the element back to its type. decode works the other way: it reads
 * the next tag to choose which string type to build, checks its length and stores it the same way.
 * A static message table, filled once when the class loads, supplies the exception texts and
 * printed labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520Title extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public X520Title()
	{
		super();	
	}

    /**
     * choiceId should be one of the five constants and element an instance of the matching string
     * class, because encode casts getElement() to the type chosen by the id and getElemName picks
     * its label from the id alone.
     */
    public X520Title(byte choiceId, Asn1Type element)
	{
		setElement(choiceId, element);
	}
	
    @Override
    public String getElemName(){
        // Falls back to entry 15 when choiceID matches none of the five options, for example 0
        // before any element has been set.
        String msg = errorMessages[15];

        switch(choiceID){
        case X520Title._PRINTABLESTRING:
            msg = errorMessages[14];
            break;
        case X520Title._TELETEXSTRING:
            msg = errorMessages[11];
            break;
        case X520Title._UNIVERSALSTRING:
            msg = errorMessages[10];
            break;
        case X520Title._BMPSTRING:
            msg = errorMessages[12];
            break;
        case X520Title._UTF8STRING:
            msg = errorMessages[13];
            break;
        }
    	return msg;
    }
        
    
    public void set_utf8String(Asn1UTF8String utf8String_)
    {
        setElement(_UTF8STRING, utf8String_);
    }
    
    public void set_printableString(Asn1PrintableString printableString_)
    {
        setElement(_PRINTABLESTRING, printableString_);
    }
    
    public void set_teletexString(Asn1T61String teletexString_)
    {
        setElement(_TELETEXSTRING, teletexString_);
    }
    
    public void set_universalString(Asn1UniversalString universalString_)
    {
        setElement(_UNIVERSALSTRING, universalString_);
    }
    
    public void set_bmpString(Asn1BMPString bmpString_)
    {
        setElement(_BMPSTRING, bmpString_);
    }
	
	

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagLen) throws Asn1Exception, java.io.IOException
    {
        Asn1Tag tag = new Asn1Tag();
        // Marks the start so the tag and length just read can be rewound; the chosen string type
        // then decodes with explicit set to true and reads the same tag and length itself.
        decodeBuffer.mark(8);
        int len = decodeBuffer.decodeTagAndLength(tag);
        // len is the content length from the header, and lens is the buffer's byte count right
        // after that header; the end of the method uses lens to measure what the element consumed.
        int lens = decodeBuffer.getByteCount();
        
        // Universal tag 12 is UTF8String. The later branches test 19 (PrintableString), 20
        // (T61/teletex String), 28 (UniversalString) and 30 (BMPString), each as a primitive
        // universal tag, and the first match decides the alternative.
        if (tag.equals((short) 0, (short) 0, 12))
        {
            decodeBuffer.reset();
            Asn1UTF8String x520title_utf8string = new Asn1UTF8String();
            x520title_utf8string.decode(decodeBuffer, true, len);
			// This bound is applied in every branch: a decoded string with 0 characters or more
			// than 128 is rejected before setElement, so a failed decode leaves any earlier
			// element in place.
			if (x520title_utf8string.getLength()<1 || x520title_utf8string.getLength()>128) {
				throw new Asn1ConsVioException(errorMessages[5], x520title_utf8string.getLength());
			}
            this.setElement(X520Title._UTF8STRING, x520title_utf8string);
        }
        else
        if (tag.equals((short) 0, (short) 0, 19))
        {
            decodeBuffer.reset();
            Asn1PrintableString x520title_printablestring = new Asn1PrintableString();
            x520title_printablestring.decode(decodeBuffer, true, len);
			if (x520title_printablestring.getLength()<1 || x520title_printablestring.getLength()>128) {
				throw new Asn1ConsVioException(errorMessages[9], x520title_printablestring.getLength());
			}
            this.setElement(X520Title._PRINTABLESTRING, x520title_printablestring);
        }
        else
        if (tag.equals((short) 0, (short) 0, 20))
        {
            decodeBuffer.reset();
            Asn1T61String x520title_teletexstring = new Asn1T61String();
            x520title_teletexstring.decode(decodeBuffer, true, len);
			if (x520title_teletexstring.getLength()<1 || x520title_teletexstring.getLength()>128) {
				throw new Asn1ConsVioException(errorMessages[7], x520title_teletexstring.getLength());
			}
            this.setElement(X520Title._TELETEXSTRING, x520title_teletexstring);
        }
        else
        if (tag.equals((short) 0, (short) 0, 28))
        {
            decodeBuffer.reset();
            Asn1UniversalString x520title_universalstring = new Asn1UniversalString();
            x520title_universalstring.decode(decodeBuffer, true, len);
			if (x520title_universalstring.getLength()<1 || x520title_universalstring.getLength()>128) {
				throw new Asn1ConsVioException(errorMessages[8], x520title_universalstring.getLength());
			}
            this.setElement(X520Title._UNIVERSALSTRING, x520title_universalstring);
        }
        else
        if (tag.equals((short) 0, (short) 0, 30))
        {
            decodeBuffer.reset();
            Asn1BMPString x520title_bmpstring = new Asn1BMPString();
            x520title_bmpstring.decode(decodeBuffer, true, len);
			if (x520title_bmpstring.getLength()<1 || x520title_bmpstring.getLength()>128) {
				throw new Asn1ConsVioException(errorMessages[6], x520title_bmpstring.getLength());
			}
            this.setElement(X520Title._BMPSTRING, x520title_bmpstring);
        }
        else
        {
            // Any other tag, including a constructed or non-universal one, is not an option of
            // this choice.
            throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
        }

        // Counts the bytes consumed since the point recorded in lens and compares them with the
        // header's len, catching a header whose length disagrees with what the element read. The
        // comparison is skipped when len equals -9999.
        int elemLength = decodeBuffer.getByteCount() - lens;

        if (len != -9999 && len != elemLength)
        {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception
    {
        // Takes the byte count returned by the chosen element's encode, which becomes this
        // method's result. The explicit argument is not consulted, and each element is always
        // written with its own universal tag.
        int sizeBeforeEncode = 0;

        switch (choiceID)
        {
            // Case labels 1 to 5 equal the _UTF8STRING to _BMPSTRING constants. The 1 to 128
            // length check is repeated here, so a value stored through a setter is checked before
            // anything is written to the buffer.
            case 1:
                Asn1UTF8String utf8string = (Asn1UTF8String) getElement();
                if (utf8string.getLength()<1 || utf8string.getLength()>128) {
                    throw new Asn1ConsVioException(errorMessages[1], utf8string.getLength());
                }
                sizeBeforeEncode += utf8string.encode(encodeBuffer, true);
                break;

            case 2:
                Asn1PrintableString printablestring = (Asn1PrintableString) getElement();
                if (printablestring.getLength()<1 || printablestring.getLength()>128) {
                    throw new Asn1ConsVioException(errorMessages[2], printablestring.getLength());
                }
                sizeBeforeEncode += printablestring.encode(encodeBuffer, true);
                break;

            case 3:
                Asn1T61String teletexstring = (Asn1T61String) getElement();
                if (teletexstring.getLength()<1 || teletexstring.getLength()>128) {
                    throw new Asn1ConsVioException(errorMessages[3], teletexstring.getLength());
                }
                sizeBeforeEncode += teletexstring.encode(encodeBuffer, true);
                break;

            case 4:
                Asn1UniversalString universalstring = (Asn1UniversalString) getElement();
                if (universalstring.getLength()<1 || universalstring.getLength()>128) {
                    throw new Asn1ConsVioException(errorMessages[0], universalstring.getLength());
                }
                sizeBeforeEncode += universalstring.encode(encodeBuffer, true);
                break;

            case 5:
                Asn1BMPString bmpstring = (Asn1BMPString) getElement();
                if (bmpstring.getLength()<1 || bmpstring.getLength()>128) {
                    throw new Asn1ConsVioException(errorMessages[4], bmpstring.getLength());
                }
                sizeBeforeEncode += bmpstring.encode(encodeBuffer, true);
                break;

            // An unset choice (id 0) or any unknown id throws instead of producing output.
            case 0:
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return sizeBeforeEncode;
    }

    @Override
    public void print(PrintStream out, String fieldName, int indentLevel)
	{
        indent(out, indentLevel);
        // Prints the field name followed by entry 16, then the element one level deeper under the
        // label from getElemName, then an indented blank line. With no element, only the name line
        // and the blank line appear.
        out.println(fieldName + errorMessages[16]);
        if (element != null) {
            element.print(out, getElemName(), indentLevel + 1);
        }
        indent(out, indentLevel);
        out.println("");
    }

    private static final String[] errorMessages;


    /**
     * Runs once at class load, before any method here can read errorMessages, so the table is
     * ready even though it is declared after the methods that use it.
     */
    static
    {
        String[] masked = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        errorMessages = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            errorMessages[i] = unmask(masked[i]);
        }
        setKey(CommonNameKeys.KeyMaterial);
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String unmask(String value)
    {
        // Position i is combined with the key value at i % 5; in a 7-character string, positions 0
        // and 5 use the first value and positions 1 and 6 use the second. Applying XOR with the
        // same key restores the input, and the result is interned so equal messages share one
        // instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
