/*
 * Defines the enumerated OCSP response status with six allowed codes, 0 to 3, 5 and 6; code 4 is
 * not among them. Each code has one shared instance, and valueOf maps a decoded integer to it or
 * throws Asn1InvalidEnumException. encode checks the held value against the same set before
 * handing it to the base ENUMERATED encoder. toString and print turn the value into a label from a
 * table filled once at class load, and the nested Decoder lets generic decoding code build
 * instances through valueOf.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

public class OCSPResponseStatus extends Asn1Enumerated   {

    private static final long serialVersionUID = 55L;

	public static final int _SUCCESSFUL = 0;

	public static final int _MALFORMEDREQUEST = 1;

	public static final int _INTERNALERROR = 2;

	public static final int _TRYLATER = 3;

	public static final int _SIGREQUIRED = 5;

	public static final int _UNAUTHORIZED = 6;

    // value labels used for printing
    private static final String[] labels;

    static {
        // toString uses indices 0 to 5 for the six codes, but not in code order: successful maps
        // to 1 and malformedRequest to 0, internalError to 3 and tryLater to 2. Index 6 is the
        // text for an unknown value and 7 is the separator in print, so a change to the array must
        // keep these indices matched.
        labels = new String[] {
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel (""),
            decodeLabel ("")
        };
        setKey (LicenseKey.KEY);
    }

    // XOR-decodes an encoded label string
    private static String decodeLabel (String s) {
        char[] cs = s.toCharArray ();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 77; break;
                case 1: k = 27; break;
                case 2: k = 96; break;
                case 3: k = 39; break;
                default: k = 38; break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String (cs).intern ();
    }

	/**
	 * Every status that valueOf returns is one of these six shared instances.
	 */
	protected static final OCSPResponseStatus _successful =
        new OCSPResponseStatus (_SUCCESSFUL);
	protected static final OCSPResponseStatus _malformedRequest =
        new OCSPResponseStatus (_MALFORMEDREQUEST);
	protected static final OCSPResponseStatus _internalError =
        new OCSPResponseStatus (_INTERNALERROR);
	protected static final OCSPResponseStatus _tryLater =
        new OCSPResponseStatus (_TRYLATER);
	protected static final OCSPResponseStatus _sigRequired =
        new OCSPResponseStatus (_SIGREQUIRED);
	protected static final OCSPResponseStatus _unauthorized =
        new OCSPResponseStatus (_UNAUTHORIZED);

	/**
	 * A shared stateless decoder; each call builds its result through valueOf.
	 */
	public static final OCSPResponseStatus.Decoder DECODER = new OCSPResponseStatus.Decoder();

    /**
     * No range check happens here; an out-of-range value is only rejected when it is encoded.
     */
    protected OCSPResponseStatus (int value_) {
        super (value_);
    }

    public static OCSPResponseStatus successful () {
        return _successful;
    }
     
    public static OCSPResponseStatus malformedRequest () {
        return _malformedRequest;
    }
     
    public static OCSPResponseStatus internalError () {
        return _internalError;
    }
     
    public static OCSPResponseStatus tryLater () {
        return _tryLater;
    }
     
    public static OCSPResponseStatus sigRequired () {
        return _sigRequired;
    }
     
    public static OCSPResponseStatus unauthorized () {
        return _unauthorized;
    }
     

    /**
     * Codes map one-to-one onto the shared instances; any other code, such as 4 or -1, throws
     * Asn1InvalidEnumException with that code.
     */
    public static OCSPResponseStatus valueOf (int _value)
	throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
                case _SUCCESSFUL: return successful ();
                case _MALFORMEDREQUEST: return malformedRequest ();
                case _INTERNALERROR: return internalError ();
                case _TRYLATER: return tryLater ();
                case _SIGREQUIRED: return sigRequired ();
                case _UNAUTHORIZED: return unauthorized ();

                default: throw new Asn1InvalidEnumException (_value);
            } // switch
        } catch (Asn1InvalidEnumException asn1_e) {
            throw asn1_e;
        } // catch (Asn1InvalidEnumException asn1_e)
    }
     
    /**
     * Only the six defined codes reach the base encoder; any other held value throws
     * Asn1InvalidEnumException before a byte is written.
     */
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
	throws Asn1Exception
    {
        try {
            switch (value) {
                case _SUCCESSFUL:
                case _MALFORMEDREQUEST:
                case _INTERNALERROR:
                case _TRYLATER:
                case _SIGREQUIRED:
                case _UNAUTHORIZED:
                    return super.encode (_b, explicit);
    
                default: throw new Asn1InvalidEnumException (value);
            } // switch
        } catch (Asn1Exception asn1_e) {
            throw asn1_e;
        } // catch (Asn1Exception asn1_e)
    }


    public int getValue () {
        return value;    
    }

    /**
     * An unknown value gives the label at index 6 instead of throwing, so printing never fails on
     * a bad code.
     */
    public String toString () {
        switch (value) {
            case _SUCCESSFUL: return labels[1];
            case _MALFORMEDREQUEST: return labels[0];
            case _INTERNALERROR: return labels[3];
            case _TRYLATER: return labels[2];
            case _SIGREQUIRED: return labels[4];
            case _UNAUTHORIZED: return labels[5];

            default: return labels[6];
        } // switch
    }


   /**
    * Prints one line at the given indent: variable name, separator label, then the status label.
    */
   public void print(java.io.PrintStream _out, String _varName, int _level)
   {
        indent (_out, _level);
        _out.println (_varName + labels[7] + toString ());
    } // print()


    /**
     * Reads the enumerated integer with the given tagging mode and length, then passes it through
     * valueOf, so undefined codes fail during decoding.
     */
    public static class Decoder implements Asn1BerDecoder {
        public Asn1Type decode (Asn1BerDecodeBuffer _b, boolean explicit,
                                int implicitLength)
        throws Asn1Exception, java.io.IOException
        { 
            return OCSPResponseStatus.valueOf (_b.decodeEnumValue (explicit,implicitLength));
        } // decode()
    } // class Decoder

}
