/*
 * Represents a PrintableString whose length must be exactly two characters, checked after decoding
 * and before encoding. Construction does no check, so a value of the wrong length is rejected only
 * when it is decoded or encoded; the error text comes from errorMessages, which is unmasked when
 * the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

/**
 * Country code, constrained to exactly two characters.
 */
public class CountryOfCitizenship extends Asn1PrintableString {

    public CountryOfCitizenship() {
        super();
    }

    public CountryOfCitizenship(String value_) {
        super(value_);
    }

    /**
     * Decodes fully first, then checks the length, so a value such as "ABC" is read and then
     * rejected with its length 3 attached.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
            throws Asn1Exception, IOException {
        super.decode(buffer, explicit, tlen);
        if (getLength() != 2)
            throw new Asn1ConsVioException(errorMessages[0], getLength());
    }

    /**
     * Checking before super.encode means a value of the wrong length, for example an empty string
     * of length 0, writes nothing to the buffer.
     */
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit)
            throws Asn1Exception {
        if (getLength() != 2)
            throw new Asn1ConsVioException(errorMessages[1], getLength());
        return (super.encode(_berbuf, explicit));
    }

    // The string table is stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        // Character i is XORed with key entry i mod 5; index 6, for example, uses the second
        // value.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Index 0 holds the decode error text and index 1 the encode error text.
     */
    private static final String errorMessages[] = {
            unmask(""),
            unmask("") };
    private static final long serialVersionUID = 55L;

    static {
        setKey(RuntimeKey.VALUE);
    }

}
