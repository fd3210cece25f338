/*
 * Represents a timestamp accuracy made of up to three optional integers (seconds, millis, micros)
 * and converts it to and from BER. decode reads seconds as a universal INTEGER and millis and
 * micros under context tags [0] and [1]. Each element is read only if its tag appears in that
 * order; millis and micros must fall within 1..999, and a repeated or out-of-order element left in
 * the sequence is rejected. encode writes the present fields last to first into a buffer filled
 * from the end, applies the same range check, and puts the SEQUENCE header in front when explicit
 * is true. print shows only the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * Accuracy
 *
 *
 * Accuracy ::= SEQUENCE {
 * seconds             INTEGER           OPTIONAL,
 * millis          [0] INTEGER  (1..999) OPTIONAL,
 * micros          [1] INTEGER  (1..999) OPTIONAL  }
 */
public class Accuracy extends Asn1Type {

	private static final long serialVersionUID = 55L;
    /**
     * Each field is optional. A null means the element is omitted by encode, or was absent in the
     * input after decode.
     */
    public Asn1Integer seconds;

    public Asn1Integer millis;

    public Asn1Integer micros;
    public Accuracy() {
        init();
    }
    /**
     * Stores the references as given; any of them may be null to mark an absent element.
     */
    public Accuracy(Asn1Integer seconds,
                    Asn1Integer millis,
                    Asn1Integer micros) {

        this.seconds = seconds;
        this.millis = millis;
        this.micros = micros;
    }
    /**
     * seconds is always set, even when 0, but a millis or micros of 0 becomes null and is omitted,
     * since 0 lies outside 1..999. For example, (1, 0, 500) encodes seconds 1 and micros 500 with
     * no millis. Negative values or values above 999 are kept and make encode throw
     * Asn1ConsVioException.
     */
    public Accuracy(long seconds,
                    long millis,
                    long micros){
        this.seconds = new Asn1Integer(seconds);
        this.millis = millis == 0 ? null : new Asn1Integer(millis);
        this.micros = micros == 0 ? null : new Asn1Integer(micros);
    }
    /**
     * Run at the start of decode so elements missing from the input read as null rather than
     * keeping earlier values.
     */
    public void init() {
        seconds = null;
        millis = null;
        micros = null;
    }
    /**
     *
     * Decoder Accuracy
     *
     * Syntax:
     *
     * Accuracy ::= SEQUENCE {
     * seconds             INTEGER           OPTIONAL,
     * millis          [0] INTEGER  (1..999) OPTIONAL,
     * micros          [1] INTEGER  (1..999) OPTIONAL  }
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen) throws Asn1Exception, java.io.IOException {

        int tlvByteCount;

        try {
            // With explicit true the SEQUENCE tag and length are read here; otherwise implicitLen
            // is the content length supplied by the caller.
            if (explicit) {
                tlvByteCount = matchTag(__b, Asn1Tag.SEQUENCE);
            } else {
                tlvByteCount = implicitLen;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, tlvByteCount);
        IntHolder lenHolder = new IntHolder();

        // decode seconds
        // Universal tag 2, primitive
        try {
            // When the next tag is not a universal INTEGER nothing is read, and seconds stays null
            // from init.
            if (__c.matchElemTag((short)0x00, (short)0x00, 2, lenHolder, false)) {
                seconds = new Asn1Integer();
                seconds.decode(__b, true, lenHolder.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // decode millis
        // Context-specific tag 0, primitive

        if (__c.matchElemTag((short)0x80, (short)0x00, 0x00, lenHolder, true)) {
            int millis_startByteCount = __b.getByteCount();
            try {
                millis = new Asn1Integer();
                millis.decode(__b, false, lenHolder.value);

                // Values outside 1..999 raise Asn1ConsVioException carrying the offending value.
                if ((millis.value < 1) || (millis.value > 999)) {
                    throw new Asn1ConsVioException( elementNames[0], millis.value);
                }

                // The bytes the integer consumed are compared with the declared length. For
                // example, a declared length of 2 holding 500 (01 F4) consumes 2 bytes and passes,
                // while a mismatch throws Asn1InvalidLengthException.
                int millis_byteCount = __b.getByteCount() - millis_startByteCount;
                // -9999 marks an indefinite length
                if ((millis_byteCount != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // decode micros
        // Context-specific tag 1, primitive
        if (__c.matchElemTag((short)0x80, (short)0x00, 0x01, lenHolder, true)) {
            int micros_startByteCount = __b.getByteCount();
            try {
                micros = new Asn1Integer();
                micros.decode(__b, false, lenHolder.value);

                if ((micros.value < 1) || (micros.value > 999)) {
                    throw new Asn1ConsVioException( elementNames[1], micros.value);
                }

                int micros_byteCount = __b.getByteCount() - micros_startByteCount;
                // -9999 marks an indefinite length
                if ((micros_byteCount != lenHolder.value) && (lenHolder.value != -9999)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // If bytes remain in the sequence, a next tag that matches any of the three elements means
        // that element is repeated or out of order, so Asn1SeqOrderException is thrown. Any other
        // tag is left unread.
        if (!__c.expired()) {
            Asn1Tag next = __b.peekTag();

            try {
                if (next.equals((short)0x00, (short)0x00, 2)) // seconds
                    throw new Asn1SeqOrderException();
                if (next.equals((short)0x80, (short)0x00, 0x00)) // millis
                    throw new Asn1SeqOrderException();

                if (next.equals((short)0x80, (short)0x00, 0x01)) // micros
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    /**
     *
     * ASN1 encoder for Accuracy type.
     *
     * Syntax:
     *
     * Accuracy ::= SEQUENCE {
     * seconds             INTEGER           OPTIONAL,
     * millis          [0] INTEGER  (1..999) OPTIONAL,
     * micros          [1] INTEGER  (1..999) OPTIONAL  }
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {

        int __valueLen = 0;

        // encode micros
        // Context-specific tag 1, primitive
        try {
            // Elements are written as micros, millis, then seconds because the buffer fills from
            // the end. Each range check runs before any byte of its element is written.
            if (micros != null) { // micros is OPTIONAL

                int __componentLen;
                if ((micros.value < 1) || (micros.value > 999)) {
                    throw new Asn1ConsVioException(elementNames[7], micros.value);
                }

                // Encoding with explicit false writes only the integer content, and the [1] tag
                // and length go in front of it. For example, micros 250 gives 2 content bytes (00
                // FA) plus the header 81 02, adding 4 to __valueLen.
                __componentLen = micros.encode(__b, false);
                __valueLen += __componentLen;
                __valueLen += __b.encodeTagAndLength((short)0x80, (short)0x00, 0x01, __componentLen);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // encode millis
        // Context-specific tag 0, primitive
        try {
            if (millis != null) { // millis is OPTIONAL

                int __componentLen;
                if ((millis.value < 1) || (millis.value > 999)) {
                    throw new Asn1ConsVioException(elementNames[6], millis.value);
                }

                __componentLen = millis.encode(__b, false);
                __valueLen += __componentLen;
                // The [0] header goes in front of the millis content written just before it, and
                // both lengths are added into __valueLen.
                __valueLen += __b.encodeTagAndLength((short)0x80, (short)0x00, 0x00, __componentLen);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // encode seconds
        // Universal tag 2, primitive
        if (seconds != null) { // seconds is OPTIONAL

            int __componentLen;

            // seconds keeps its universal INTEGER tag, so it is encoded with explicit true and
            // needs no extra header.
            __componentLen = seconds.encode(__b, true);
            __valueLen += __componentLen;
        }


        // For example, seconds 1 (02 01 01, 3 bytes), millis 500 (80 02 01 F4, 4 bytes) and no
        // micros give 7 content bytes. explicit true then adds 30 07, and the method returns 9.
        if (explicit) {
            // Encode tag and length
            __valueLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __valueLen);
        }

        // With explicit false the count covers the content only, and the caller must write the
        // enclosing tag.
        return (__valueLen);
    }
    /**
     * Prints Accuracy
     */
    @Override
    public void print(java.io.PrintStream _ps, String varName, int level) {
        try {
            indent(_ps, level);
            // The outer label is appended to varName; fields that are set print one level deeper,
            // in the order seconds, millis, micros.
            _ps.println(varName + elementNames[4]);

            try {

                if (seconds != null) {// seconds
                    seconds.print(_ps, elementNames[2], level + 1);
                }
            } catch (Asn1ConsVioException e) {throw e;}

            try {
                if (millis != null) {// millis
                    millis.print(_ps, elementNames[5], level + 1);
                }
            } catch (Asn1ConsVioException e) {throw e;}

            try {
                if (micros != null) {// micros
                    micros.print(_ps, elementNames[3], level + 1);
                }
            } catch (Asn1ConsVioException e) {throw e;}


        } catch (Asn1ConsVioException e) {throw e;}
        indent(_ps, level);
        _ps.println("");
    }

    /**
     * Built once by the static initializer below. Indexes 0 and 1 name elements in decode range
     * errors, 2 to 5 are print labels, and 6 and 7 name elements in encode range errors.
     */
    private static final String[] elementNames;
    static {
        // The loop runs eight times, with e from 0 to 7. Each pass XORs every character of s with
        // a key that repeats every five positions, interns the result and stores it at pieces[e].
        String[] pieces = new String[8];
        int i = 0, j = 0, e = -1;
        String s = "";
        while (true) {
            e++;
            char[] _c = s.toCharArray();
            int _k = _c.length;
            j = 0;
            if (_k > 0) {
                while (true) {
                    int _key;
                    switch (j % 5) {
                    case 0:
                        _key = 78;
                        break;
                    case 1:
                        _key = 112;
                        break;
                    case 2:
                        _key = 10;
                        break;
                    case 3:
                        _key = 56;
                        break;
                    default:
                        _key = 93;
                        break;
                    }
                    _c[j] = (char) (_c[j] ^ _key);
                    j++;
                    if (j >= _k) break;
                }
            }
            String _s = new String(_c).intern();
            switch (e) {
            case 0:
                pieces[i] = _s;
                i = 1;
                s = "";
                break;
            case 1:
                pieces[i] = _s;
                i = 2;
                s = "";
                break;
            case 2:
                pieces[i] = _s;
                i = 3;
                s = "";
                break;
            case 3:
                pieces[i] = _s;
                i = 4;
                s = "";
                break;
            case 4:
                pieces[i] = _s;
                i = 5;
                s = "";
                break;
            case 5:
                pieces[i] = _s;
                i = 6;
                s = "";
                break;
            case 6:
                pieces[i] = _s;
                i = 7;
                s = "";
                break;
            default:
                pieces[i] = _s;
                break;
            }
            if (e >= 7) break;
        }
        elementNames = pieces;
        setKey(SigningKeys.KeyMaterial);
    }

}
