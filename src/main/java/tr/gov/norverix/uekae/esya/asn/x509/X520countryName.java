/*
 * Holds a country name as a PrintableString that must be exactly two characters long. decode lets
 * the inherited PrintableString logic read the value and then rejects any other length. encode
 * applies the same check before delegating, so a value of the wrong length never reaches the
 * buffer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

public class X520countryName extends Asn1PrintableString
{
    private static final long serialVersionUID = 55L;
    

    public X520countryName()
	{                
		super();
	}    
       
    
    public X520countryName(String value){
    	super(value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagLen) throws Asn1Exception, java.io.IOException
    {
    	try {
            super.decode(decodeBuffer, explicit, implicitTagLen);
            // This check runs after the inherited decode has already stored the value. "TR"
            // (length 2) passes, while "TUR" (length 3) throws with length 3, and the rejected
            // value stays set on this object.
            if (getLength() != 2) {
                throw new Asn1ConsVioException(lengthErrorMessages[0], getLength());
            }
    	} catch (Asn1Exception e) {throw e;}
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception{
    	try {
            // Checked before super.encode, so a failing value leaves the encode buffer untouched.
            if (getLength() != 2) {
                throw new Asn1ConsVioException(lengthErrorMessages[1], getLength());
            }
    	} catch (Asn1Exception e) {throw e;}
        return super.encode(encodeBuffer, explicit);
    }

    private static final String[] lengthErrorMessages;
    
    /**
     * Fills the message table once at class load, before decode or encode can read it.
     */
    static
    {
        String[] masked = { "", "" };
        lengthErrorMessages = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            lengthErrorMessages[i] = unmask(masked[i]);
        }
        setKey(CommonNameKeys.KeyMaterial);
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String unmask(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
