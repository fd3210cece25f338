/*
 * Models a BER SEQUENCE with one required member, crls, and converts it between Java objects and
 * bytes with the asn1j runtime. decode reads the SEQUENCE header, or takes a length the caller
 * already read. It then clears state through init and hands the inner list to
 * _SeqOfCrlValidatedID. encode writes the list and then its header, and print writes an indented
 * dump. decode and encode both read the shared static CMSVersion.versionFlag and succeed only
 * while it is zero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class CRLListID extends Asn1Type {

   //////////////////////////////////////
   // Fields
   //////////////////////////////////////
   private static final long serialVersionUID = 55L;

    /**
     * Required member: encode throws Asn1MissingRequiredException while it is null.
     */
    public _SeqOfCrlValidatedID crls;


   //////////////////////////////////////
   // Constructors
   //////////////////////////////////////
   public CRLListID() {
        init();
      }

    /**
     * Stores the list as given; a null here only surfaces when encode runs.
     */
    public CRLListID( _SeqOfCrlValidatedID crls_ ) {
        this.crls = crls_;
    }

   //////////////////////////////////////
   // Initialize
   //////////////////////////////////////
    public void init(){
        // Called at the start of decode, so no list from an earlier decode survives into a new
        // one.
        this.crls = null;
    }

    //////////////////////////////////////
    // Methods
    //////////////////////////////////////

    //////////////
    // Decoding
    //////////////

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer berBuf, boolean explicit, int implicitLength)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException{

        int sL = 0;

            int sL_ = 0;
            if ( explicit ) {
                // With explicit tagging the universal SEQUENCE header is consumed here and its
                // content length returned; otherwise the caller has already read a tag and passes
                // the length in.
                sL_ = matchTag( berBuf, Asn1Tag.SEQUENCE );
            } else {
                sL_ = implicitLength;
            }
            sL = sL_;
            init();
            // The context limits reads to sL content bytes, so expired() can tell whether anything
            // follows the list.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext( berBuf, sL );
            IntHolder taggedLen = new IntHolder();

				  // Class 0, form 32, id 16 is a universal constructed SEQUENCE, the tag of the
				  // list; without it the required member is missing.
				  if (context.matchElemTag((short) 0, (short) 32, 16, taggedLen, false)) {

					  crls = new _SeqOfCrlValidatedID();
					crls.decode(berBuf, true, taggedLen.value);
					// Checked after the list is decoded, so a nonzero flag still consumes the
					// input before failing.
					if (CMSVersion.versionFlag != 0)
						throw new Asn1MissingRequiredException(berBuf, fieldNames[0]);
					if (!context.expired()) {
						Asn1Tag nextTag = berBuf.peekTag();
						// A second SEQUENCE after the list cannot belong to this one-member type,
						// so it is an ordering error; other trailing tags are not checked.
						if (nextTag.equals((short) 0, (short) 32, 16))
							throw new Asn1SeqOrderException();
					} //if
				} else
                    throw new Asn1MissingRequiredException(berBuf,fieldNames[0]);
    }
    
    ///////////////
    // Encoding
    ///////////////
    public int encode( Asn1BerEncodeBuffer berBuf, boolean explicit ) throws com.objsys.asn1j.runtime.Asn1Exception {

        int _bytes = 0;
        if (this.crls == null) {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }
        // Content is encoded before the header because the header needs its length: a 40-byte list
        // gets tag 0x30 and a one-byte length, giving 42.
        _bytes += this.crls.encode(berBuf, true);
        if (CMSVersion.versionFlag != 0) {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }
			if (explicit) {
				_bytes += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
			}
      return _bytes;

   }

    /////////////
    // Printing
    /////////////
    public void print( java.io.PrintStream _out, String _varName, int _level ) {

        try {
            indent( _out, _level );
            _out.println( _varName + fieldNames[1] );
            // An unset list prints only the heading line and the closing blank line.
            if (this.crls != null) {
                this.crls.print(_out, fieldNames[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

   private static final String[] fieldNames = {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   
	static{setKey(CertKeys.certKey);}

    // Names are stored XOR-masked and unmasked when the class is loaded
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask repeats every five characters: index 7 uses 7 % 5 = 2, mask 21, and index 5
        // wraps back to 60. Applying XOR twice with the same mask restores a character, and empty
        // input returns empty.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
