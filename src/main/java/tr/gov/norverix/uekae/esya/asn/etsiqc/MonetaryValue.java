/*
 * Models a SEQUENCE of a currency choice, an INTEGER amount and an INTEGER exponent, with BER
 * decode, encode and print. Decode reads the components in order: Iso4217CurrencyCode.decode reads
 * the currency and may invert the static decodeFlag, and then both integers are read. Encode
 * writes the components in reverse order, exponent first and currency last, and the SEQUENCE
 * header after them. Both methods read decodeFlag once at entry: while it is set, each stops with
 * a missing-component exception after the first component it handles, and decode also increments
 * BaseASNWrapper.decodeCounter.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Class constructor.
     */
    public MonetaryValue ()
    {
        // Starts with every component null, so encode throws until all three are set.
        init ();
    }

    /**
     * Class constructor with values.
     * @param currency Component of type Iso4217CurrencyCode.
     * @param amount Component of type Asn1Integer.
     * @param exponent Component of type Asn1Integer.
     */
    public MonetaryValue (Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent)
    {
        // Stores the given objects as they are, null included; encode checks them for null.
        this.currency = currency;
        this.amount = amount;
        this.exponent = exponent;
    }

    /**
     * Wraps the two primitive values in new Asn1Integer objects.
     */
    public MonetaryValue (Iso4217CurrencyCode currency, long amount, long exponent)
    {
        this.currency = currency;
        this.amount = new Asn1Integer(amount);
        this.exponent = new Asn1Integer(exponent);
    }

    /**
     * Initialize structure.
     */
    public void init ()
    {
        currency = null;
        amount = null;
        exponent = null;
    }

    /**
     * Decodes the value of the type from the ASN.1 encoded buffer passed as
     * a parameter.
     *
     * @param bytes The ASN.1 encoded buffer.
     * @param berElem If true, the SEQUENCE tag and length are read from the
     *                buffer; if false, len gives the length of the contents.
     * @param len The length of the encoded contents.
     */
    public void decode (Asn1BerDecodeBuffer bytes,
        boolean berElem, int len)
        throws Asn1Exception, java.io.IOException
    {

        // Check the header
        if (berElem)
            len = matchTag (bytes, Asn1Tag.SEQUENCE);

        // Initialize structure
        init ();

        // Setup local variables
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (bytes, len);
        // decFlag holds the flag's value at entry, so an inversion made by currency.decode is not
        // seen by the checks below.
        Asn1Tag elemTag;
        IntHolder elemLen = new IntHolder();
        boolean decFlag = decodeFlag;

        // Decode tag from buffer

        if ( context.expired() )
        {
            // Contents that are empty or already used up are reported as a missing currency
            // component.
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[1]);
        }

        // Peeking does not consume the tag, because Iso4217CurrencyCode.decode reads the tag
        // itself and ignores the length passed to it.
        elemTag = bytes.peekTag ();
        if ( !elemTag.equals((short)0, (short)0, 2)
             && !elemTag.equals((short)0, (short)0, 19) )
        {
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[0]);
        }

        currency = new Iso4217CurrencyCode ();
        currency.decode (bytes, true, elemLen.value);
        // With the flag set, the currency is fully decoded and stored, and then the counter is
        // incremented and the call stops here.
        if (decFlag) {
            BaseASNWrapper.decodeCounter++;
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[0]);
        }

        // matchElemTag requires an INTEGER tag inside the SEQUENCE and stores its length in
        // elemLen for the decode that follows.
        if ( !context.matchElemTag ((short)0, (short)0, 2, elemLen,
                false) )
        {
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[2]);
        }
        amount = new Asn1Integer ();
        amount.decode (bytes, true, elemLen.value);
        // With decFlag set, the currency check above has already thrown, so the checks here and
        // for exponent throw only if that check is passed.
        if (decFlag)
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[2]);

        if ( !context.matchElemTag ((short)0, (short)0, 2, elemLen,
                false) )
        {
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[3]);
        }
        exponent = new Asn1Integer ();
        exponent.decode (bytes, true, elemLen.value);
        if (decFlag)
            throw new Asn1MissingRequiredException(bytes,
                monetaryMessages[3]);

        // Any remaining content that begins with another INTEGER is treated as an out-of-order
        // element; content with other tags is left unread.
        if (!context.expired()) {
            elemTag = bytes.peekTag();
            if (elemTag.equals((short)0, (short)0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Encodes the value of the type into the ASN.1 stream passed as a parameter.
     *
     * @param bytes The ASN.1 encoded stream.
     * @param berElem If true, the SEQUENCE tag and length are encoded as well.
     */
    public int encode (Asn1BerEncodeBuffer bytes, boolean berElem)
        throws Asn1Exception
    {
        int encodedLength = 0;
        // Read once; with it set, encode stops after the exponent, since that component is written
        // first.
        boolean encFlag = decodeFlag;

        // Components are written exponent, amount, currency, the reverse of decode order, because
        // the encode buffer is filled from its end.
        if (exponent != null)
        {
            encodedLength += exponent.encode (bytes, true);
            // The flag check comes after the exponent bytes are already written, so the buffer may
            // hold partial output when the exception is thrown.
            if (encFlag) throw new
                Asn1MissingRequiredException(monetaryMessages[8]);
        }
            else throw new
                Asn1MissingRequiredException(monetaryMessages[8]);
        if (amount != null)
        {
            encodedLength += amount.encode (bytes, true);
            if (encFlag) throw new
                Asn1MissingRequiredException(monetaryMessages[9]);
        }
            else throw new
                Asn1MissingRequiredException(monetaryMessages[9]);
        // Iso4217CurrencyCode.encode applies its own range and length checks and may throw.
        if (currency != null)
        {
            encodedLength += currency.encode (bytes, true);
            if (encFlag) throw new
                Asn1MissingRequiredException(monetaryMessages[10]);
        }
            else throw new
                Asn1MissingRequiredException(monetaryMessages[10]);

        // Encode header
        if (berElem) {
            // The header length is the sum of the three component lengths; for example, 3 + 3 + 3
            // bytes gives a header encoding length 9.
            encodedLength +=
                bytes.encodeTagAndLength (Asn1Tag.SEQUENCE, encodedLength);
        }

        return encodedLength;
    }

    /**
     * Prints the ASN.1 value of the type.
     *
     * @param  out   The stream to write data to.
     * @param  varName The variable name used when printing.
     */
    public void print (java.io.PrintStream out, String varName, int level)
    {
        try {
        // Prints the header line, then each non-null component one level deeper under its label
        // from monetaryMessages; null components are skipped.
        indent (out, level);
        out.println (varName + monetaryMessages[5]);
        if (currency != null)
            currency.print (out, monetaryMessages[6], level+1);
        } catch (Asn1MissingRequiredException ex) {
            throw (ex);
        }
        try {
        if (amount != null)
            amount.print (out, monetaryMessages[4], level+1);
        } catch (Asn1MissingRequiredException ex) {
            throw (ex);
        }
        try {
        if (exponent != null)
            exponent.print (out, monetaryMessages[7], level+1);
        } catch (Asn1MissingRequiredException ex) {
            throw (ex);
        }
        indent (out, level);
        out.println ("");
    }

    /**
     * Public and non-final: decode replaces all three components, and encode requires each to be
     * non-null.
     */
    public Iso4217CurrencyCode currency;
    public Asn1Integer amount;
    public Asn1Integer exponent;

    /**
     * Filled once by the static block below with 11 entries, used as component names, print labels
     * and exception messages.
     */
    private static final String[] monetaryMessages;

    static {
        // The first pass runs the default case with current = -1 and fills index 0. Case k fills
        // index k + 1, so case 9 fills index 10, the last of the 11 slots.
        String[] z2 = new String[11];
        String[] z1 = z2;
        int to0 = 0;
        String from0 = "";
        int to1 = -1;
translationLoop:
        while (true) {
            int current = to1;
            char[] buf1 = from0.toCharArray();
            int len1 = buf1.length;
            int i = 0;
            boolean b = true;
            while(true) {
                if (!b) {
                    // XOR each character with a repeating five-value key
                    int index = i;
                    for (;;) {
                        char ch = buf1[index];
                        int digit;
                        // Positions 3 and 4 share the default key value, so there are four
                        // distinct key values across the five positions.
                        switch (i % 5) {
                            case 0:
                                digit = 42;
                                break;
                            case 1:
                                digit = 121;
                                break;
                            case 2:
                                digit = 81;
                                break;
                            default:
                                digit = 127;
                                break;
                        }
                        buf1[index] = (char) (ch ^ digit);
                        i++;
                        if (len1 != 0)
                            break;
                        index = len1;
                    }
                    b = true;
                    continue;
                }
                // When all characters have been processed, the buffer is interned and stored in
                // the slot given by to0.
                if (len1 <= i) {
                    String to2 = new String(buf1).intern();
                    switch (current) {
                        case 0:
                            z1[to0] = to2;
                            to0 = 2;
                            from0 = "";
                            to1 = 1;
                            continue translationLoop;
                        case 1:
                            z1[to0] = to2;
                            to0 = 3;
                            from0 = "";
                            to1 = 2;
                            continue translationLoop;
                        case 2:
                            z1[to0] = to2;
                            to0 = 4;
                            from0 = "";
                            to1 = 3;
                            continue translationLoop;
                        case 3:
                            z1[to0] = to2;
                            to0 = 5;
                            from0 = "";
                            to1 = 4;
                            continue translationLoop;
                        case 4:
                            z1[to0] = to2;
                            to0 = 6;
                            from0 = "";
                            to1 = 5;
                            continue translationLoop;
                        case 5:
                            z1[to0] = to2;
                            to0 = 7;
                            from0 = "";
                            to1 = 6;
                            continue translationLoop;
                        case 6:
                            z1[to0] = to2;
                            to0 = 8;
                            from0 = "";
                            to1 = 7;
                            continue translationLoop;
                        case 7:
                            z1[to0] = to2;
                            to0 = 9;
                            from0 = "";
                            to1 = 8;
                            continue translationLoop;
                        case 8:
                            z1[to0] = to2;
                            to0 = 10;
                            from0 = "";
                            to1 = 9;
                            continue translationLoop;
                        case 9:
                            z1[to0] = to2;
                            // The array becomes visible only after index 10 is filled, and setKey
                            // runs once afterwards.
                            monetaryMessages = z2;
                            setKey(SigningKeys.KeyMaterial);
                            break translationLoop;
                        default:
                            z1[to0] = to2;
                            to0 = 1;
                            from0 = "";
                            to1 = 0;
                            continue translationLoop;
                    }
                }
                b = false;
            }
        }
    }

    /** Shared switch that selects alternate paths in decoding and encoding. */
    public static boolean decodeFlag;

}
