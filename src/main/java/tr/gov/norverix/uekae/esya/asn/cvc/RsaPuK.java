/*
 * Maps an RSA public key to and from BER, holding each part as raw octets. decode reads the
 * [APPLICATION 73] sequence in schema order: an optional tag-6 element, an optional [0], a
 * required [1] and a required [2]. It rejects any element that repeats or comes out of order.
 * encode writes the same fields back to front into a buffer that grows backwards, then prepends
 * the outer tag. print dumps whichever fields are set, and the messages table and TAG are both
 * built in the static initializer before any instance is used.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN definition
 *<pre>
 *  -- ASN.1 definition of the CVC Rsa Public Key
 *
 *  RsaPuK ::= [APPLICATION 73] SEQUENCE {
 *      oid                             OBJECT IDENTIFIER   OPTIONAL,
 *      algRef      [0]                 OCTET STRING        OPTIONAL,
 *      modulus     [1]                 OCTET STRING,
 *      exponent        [2]             OCTET STRING
 *  }
 *  -- end
 *</pre>
 */
public class RsaPuK extends Asn1Type
{

   private static final long serialVersionUID = 55L;
   /**
    * Outer identifier: application class, constructed, number 73. Because 73 is above 30, BER
    * writes it in more than one identifier octet. decode matches it only when told to expect a
    * tag, and encode prepends it only when _tagAndLen is true.
    */
   public static final Asn1Tag TAG;

    /**
     * Starts with every field null, so encode throws until modulus and exponent are set.
     */
    public RsaPuK() {
        init();
    }
    /**
     * Contents of the universal tag-6 element, kept as plain octets rather than parsed into an
     * object identifier; null when absent.
     */
    public Asn1OctetString oid;
    /**
     * Optional [0] element; when null, encode leaves it out.
     */
    public Asn1OctetString algRef;
    /**
     * modulus and exponent are required: encode throws Asn1MissingRequiredException when either is
     * null, and decode throws the same when either is absent.
     */
    public Asn1OctetString modulus;
    public Asn1OctetString exponent;

    /**
     * Simple constructor.
     */
    public RsaPuK(Asn1OctetString oid, Asn1OctetString algRef, Asn1OctetString modulus,
            Asn1OctetString exponent) {
        this.oid = oid;
        this.algRef = algRef;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    /**
     * oid and algRef stay null, so the encoding carries only the [1] and [2] elements.
     */
    public RsaPuK(Asn1OctetString modulus, Asn1OctetString exponent){
    	this.modulus = modulus;
    	this.exponent = exponent;
    }
    /**
     * Wraps all four arrays, so encode emits all four elements, oid and algRef included.
     */
    public RsaPuK(byte[] oid, byte[] algRef, byte[] modulus, byte[] exponent)
    {
    	this.oid = new Asn1OctetString(oid);
    	this.algRef = new Asn1OctetString(algRef);
    	this.modulus = new Asn1OctetString(modulus);
    	this.exponent = new Asn1OctetString(exponent);
    }

    public RsaPuK(byte[] modulus, byte[] exponent)
    {
    	this.modulus = new Asn1OctetString(modulus);
    	this.exponent = new Asn1OctetString(exponent);
    }

    /**
     * decode calls this before reading, so fields from an earlier decode on the same object never
     * carry over when the new input omits an optional element.
     */
    public void init() {
        this.oid = null;
        this.algRef = null;
        this.modulus = null;
        this.exponent = null;
    }

    /**
     * _expTag says whether the [APPLICATION 73] tag and length are still in the buffer; when
     * false, _expLen must give the content length the caller already read. Each element is matched
     * by tag in schema order, with its tag and length consumed; then its contents are decoded and
     * the bytes consumed are checked against the declared length.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
            throws Asn1Exception, IOException {
        int totLen = _expLen;
        if (_expTag) {
            try {
                // matchTag returns the content length, or -9999 for the indefinite form. That
                // value bounds the decode context below and triggers the end-of-contents check at
                // the end.
                totLen = matchTag(_b, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, totLen);
        IntHolder elmLen = new IntHolder();

        // A missing tag-6 element is not an error; matching falls through to [0].
        if (_bc.matchElemTag((short) 0,(short)0x00,6,elmLen,true)) {
            int elmlen1 = _b.getByteCount();
            this.oid = new Asn1OctetString();
            this.oid.decode(_b, false, elmLen.value);
            // Bytes actually consumed, taken from the buffer count before and after. Example: a
            // declared length of 3 with 3 bytes read passes, while 2 bytes read throws
            // Asn1InvalidLengthException. -9999 marks indefinite length, where there is no count
            // to compare.
            int elmlen2 = _b.getByteCount() - elmlen1;
            try {
                if (elmlen2 != elmLen.value &&  elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if (_bc.matchElemTag((short) 128,(short)0x00,0,elmLen,true)) {
            int elmlen1 = _b.getByteCount();
            this.algRef = new Asn1OctetString();
            this.algRef.decode(_b, false, elmLen.value);
            int elmlen2 = _b.getByteCount() - elmlen1;
            try {
                if (elmlen2 != elmLen.value &&  elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Required: if the next tag is not [1], decoding stops with Asn1MissingRequiredException,
        // even when [2] follows.
        if (_bc.matchElemTag((short) 128,(short)0x00,1,elmLen,true)) {
            int elmlen1 = _b.getByteCount();
            this.modulus = new Asn1OctetString();
            this.modulus.decode(_b, false, elmLen.value);
            int elmlen2 = _b.getByteCount() - elmlen1;
            try {
                if (elmlen2 != elmLen.value &&  elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            throw new Asn1MissingRequiredException(_b, messages[1]);
        }
        // The same check for the required [2] element, which must come after [1].
        if (_bc.matchElemTag((short) 128, (short)0x00,2,elmLen,true)) {
            int elmlen1 = _b.getByteCount();
            this.exponent = new Asn1OctetString();
            this.exponent.decode(_b, false, elmLen.value);
            int elmlen2 = _b.getByteCount() - elmlen1;
            try {
                if (elmlen2 != elmLen.value &&  elmLen.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            throw new Asn1MissingRequiredException(_b, messages[0]);
        }
        try {
            // If contents remain inside the outer length and the next tag is one of the four
            // element tags, that element is a repeat or out of schema order, so
            // Asn1SeqOrderException is thrown. Any other tag is only peeked and left unread.
            if (!_bc.expired()) {
                Asn1Tag chktag = _b.peekTag();
                if (chktag.equals((short) 0,(short)0x00,6) || chktag.equals((short)128,(short)0,0) || chktag.equals((short)128,(short)0,1) ||chktag.equals((short)128,(short)0,2))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // With an indefinite outer length, the contents end with an end-of-contents marker. It
            // must be consumed here, or the caller would read it as its next element.
            if (_expTag && totLen == -9999)
                matchTag(_b, Asn1Tag.EOC);

        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * The BER encode buffer fills from the end toward the start. So the fields go in reverse
     * schema order, exponent first, and each contents block is written before its own tag and
     * length. Returns the total bytes written, which a caller uses as this element's length.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
            throws Asn1Exception {
        int size = 0;
        int tlen;

        if (this.exponent != null) { 
        tlen = this.exponent.encode(_b, false);
        // Example: a 256-byte exponent gives tlen 256. The one-octet tag [2] plus a three-octet
        // long-form length adds 4, so size grows by 260.
        size += tlen + _b.encodeTagAndLength((short)128,(short)0,2,tlen);
        }
        else {
            String msg = messages[7];
            throw new Asn1MissingRequiredException(msg);
        }
        if(this.modulus != null){   
        tlen = this.modulus.encode(_b, false);
        size += tlen + _b.encodeTagAndLength((short)128,(short)0,1,tlen);
        }
        else {
            String msg = messages[8];
            throw new Asn1MissingRequiredException(msg);
        }
        // Optional fields are skipped when null and leave no trace in the output.
        if (this.algRef != null) {
            tlen = this.algRef.encode(_b, false);
            size += tlen + _b.encodeTagAndLength((short) 128,(short)0,0,tlen);
        }
        if (this.oid != null) {
            tlen = this.oid.encode(_b, false);
            size += tlen + _b.encodeTagAndLength((short)0,(short)0x00,6,tlen);
        }
        // size so far is the whole content length and becomes the outer length. The returned size
        // then also counts the outer tag and length octets.
        if (_tagAndLen)
            size += _b.encodeTagAndLength(TAG, size);
        return size;
    }

    /**
     * Prints the variable name with a label from messages, then each non-null field one level
     * deeper, in schema order.
     */
    public void print( PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[4]);
        if (this.oid != null) {
            this.oid.print(_out, messages[6], _level + 1);
        }
        if (this.algRef != null) {
            this.algRef.print(_out, messages[2], _level + 1);
        }
        if (this.modulus != null) {
            this.modulus.print(_out, messages[5], _level + 1);
        }
        
        if (this.exponent != null) {
            this.exponent.print(_out, messages[3], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String [] messages;
    static {
    // Fills the nine-slot messages table. The do-while runs once for each jasni from -1 through 7:
    // -1 falls to default and fills slot 0, and 0 to 7 fill slots 1 to 8, so every slot is
    // assigned exactly once.
    String [] arrayD = new String [9];
    int offset=0;
    String jasnString="";
    int jasnstring_len=0;
    int jasni=-1;
    do{
    char cs[] = jasnString.toCharArray();
    // XORs jasnstring_len characters starting at offset with one of five keys, picked by position
    // modulo 5. The result is then interned.
    for (int i,j=i=offset, l=jasnstring_len; l!=0; ++i, ++j, --l)
    {
    	switch(j%5){
	    	case 0:
	      	cs[i]^=78;
	      	break;
	      	case 1:
	      	cs[i]^=64;
	      	break;
	      	case 2:
	      	cs[i]^=94;
	      	break;
	      	case 3:
	     	cs[i]^=124;
	     	break;
	     	
	      	case 4:
	      	cs[i]^=20;
	      	break;
	      	
    	}
    }
    String s =new String(cs);
    s=s.intern();
    switch(jasni){
     case 0:
    	 arrayD[1]=s;
    	 break;
     case 1:
    	 arrayD[2]=s;
    	 break;
     case 2:
    	 arrayD[3]=s;
    	 break;
     case 3:
    	 arrayD[4]=s;
    	 break;
     case 4:
    	 arrayD[5]=s;
    	 break;
     case 5:
    	 arrayD[6]=s;
    	 break;
     case 6:
    	 arrayD[7]=s;
    	 break;
     case 7:
    	 arrayD[8]=s;
    	 break;     	 
     default:
    	arrayD[0]=s;
 	 }
   }while((jasni++)<7);

    messages = arrayD;
    // TAG is assigned after messages, as the last step of class initialization.
    TAG = new Asn1Tag((short)0x40,(short)0x20,73);setKey(CvcKeyConstants.KeyMaterial);}
}
