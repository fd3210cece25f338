/*
 * Maps a certificate to and from BER as an [APPLICATION 33] sequence that holds a
 * CertContentTemplate followed by an [APPLICATION 55] signature, both required. decode leaves the
 * template's own tag in the buffer for CertContentTemplate.decode to match. It then reads the
 * signature contents with a length check and rejects any repeated or out-of-order element. encode
 * writes the signature first and the template second into the backward-growing buffer, then
 * prepends the outer tag. Labels and error texts come from the messages table built in the static
 * initializer.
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
 *<pre>
 *    CERTIFICATE          ::= [APPLICATION 33] SEQUENCE  {
 *    certContentTemplate  ::= CertContentTemplate,
 *    signature            ::= [APPLICATION 55] OCTET STRING }
 *</pre>
 */

public class SelfDescCVC extends Asn1Type
{

   private static final long serialVersionUID = 55L;
   /**
    * Outer identifier: application class, constructed, number 33. Because 33 exceeds 30, BER needs
    * more than one identifier octet for it.
    */
   public static final Asn1Tag TAG;

    /**
     * Default constructor.
     */
    public SelfDescCVC() {
        // Both fields start null, so encode throws until both are set.
        init();
    }
    /**
     * Decoded and encoded with its own tag, application 78 constructed, which CertContentTemplate
     * reads and writes itself.
     */
    public CertContentTemplate certContentTemplate;
    /**
     * Signature contents only: encode adds the [APPLICATION 55] tag and length, and decode strips
     * them.
     */
    public Asn1OctetString signature;

    /**
     * Simple constructor.
     */
    public SelfDescCVC(CertContentTemplate certContentTemplate,
            Asn1OctetString signature) {
        this.certContentTemplate = certContentTemplate;
        this.signature = signature;
    }

    /**
     * andere constructor.
     */
    public SelfDescCVC(CertContentTemplate certContentTemplate,
            byte[] signature) {
        this.certContentTemplate = certContentTemplate;
        // Wraps the raw signature array in an octet string.
        this.signature = new Asn1OctetString(signature);
    }
    /**
     * decode calls this before reading, so nothing from an earlier decode survives.
     */
    public void init() {
        certContentTemplate = null;
        signature = null;
    }

    /**
     * _expTag says whether the [APPLICATION 33] tag and length are still in the buffer; when
     * false, _expLen carries the content length already read.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _expTag, int _expLen)
            throws Asn1Exception, IOException {
        int totLen = _expLen;
        if (_expTag) {
            try {
                totLen = matchTag(_b, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, totLen);
        IntHolder elmLen = new IntHolder();

        try {
            // The last argument false checks the tag without consuming it.
            // CertContentTemplate.decode is told to expect its own tag and reads it together with
            // its length.
            if (_bc.matchElemTag((short)0x40,(short)0x20,78,elmLen,false)) {
                this.certContentTemplate = new CertContentTemplate();
                this.certContentTemplate.decode(_b, true, elmLen.value);
            }
            else {
                throw new Asn1MissingRequiredException(_b, messages[5]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Here the signature tag and length are consumed, so only the contents are decoded, and
        // their byte count is compared with the declared length. -9999 marks indefinite length,
        // where no comparison is made.
        if (_bc.matchElemTag((short)0x40,(short)0x00,55,elmLen,true)) {
            int elmlen1 = _b.getByteCount();
            this.signature = new Asn1OctetString();
            this.signature.decode(_b, false, elmLen.value);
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
            throw new Asn1MissingRequiredException(_b, messages[6]);
        }
        try {
            // Another template or signature tag inside the outer length means a repeat or a wrong
            // order, so Asn1SeqOrderException is thrown.
            if (!_bc.expired()) {
                Asn1Tag chktag = _b.peekTag();
                if (chktag.equals((short)0x40,(short)0x20,78) || chktag.equals((short)0x40,(short)0x00,55))
                    throw new Asn1SeqOrderException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        try {
            // An indefinite outer length ends with an end-of-contents marker, which must be
            // consumed here.
            if (_expTag && totLen == -9999)
                matchTag(_b, Asn1Tag.EOC);

        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Writes in reverse order because the buffer fills from the end. Example: a 256-byte signature
     * adds 256, plus two identifier octets for application 55 and three length octets, 261 in all,
     * before the template is written ahead of it.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
            throws Asn1Exception {
        int size = 0;
        int tlen;

        if (this.signature != null) {
            tlen = this.signature.encode(_b, false);
            size += tlen + _b.encodeTagAndLength((short)0x40,(short)0x00,55,tlen);
        }
        else {
            String msg = messages[4];
            throw new Asn1MissingRequiredException(msg);
        }
        if (this.certContentTemplate != null) {
            // The template is encoded with its tag and length, so tlen already counts them and
            // nothing more is added.
            tlen = this.certContentTemplate.encode(_b, true);
                      size += tlen;
        }
        else {
            String msg = messages[3];
            throw new Asn1MissingRequiredException(msg);
        }
        // With _tagAndLen true, the summed size becomes the outer length, and the outer tag and
        // length octets are added to the returned count.
        if (_tagAndLen)
            size += _b.encodeTagAndLength(TAG, size);
        return size;
    }

    /**
     * Prints the variable name with a label from messages, then the template and the signature one
     * level deeper when set.
     */
    public void print( PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[0]);
        if (this.certContentTemplate != null) {
            this.certContentTemplate.print(_out, messages[1], _level + 1);
        }
        if (this.signature != null) {
            this.signature.print(_out, messages[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String [] messages;
    static {
    	// Fills the seven-slot messages table. jasni runs from -1 through 5: -1 fills slot 0
    	// through the default branch, and 0 to 5 fill slots 1 to 6, each once.
    	String [] arrayD = new String [7];
    	int offset=0;
    	String jasnString="";
    	int jasnstring_len=0;
    	int jasni=-1;
    	do{
    	char cs[] = jasnString.toCharArray();
    	// XORs jasnstring_len characters from offset with one of five keys chosen by position
    	// modulo 5, and the result is interned.
    	for (int i,j=i=offset, l=jasnstring_len; l!=0; ++i, ++j, --l)
        {
        	switch(j%5){
    	    	case 0:
    	      	cs[i]^=127;
    	      	break;
    	      	case 1:
    	      	cs[i]^=105;
    	      	break;
    	      	case 2:
    	      	cs[i]^=95;
    	      	break;
    	      	case 3:
    	     	cs[i]^=43;
    	     	break;
    	     	
    	      	case 4:
    	      	cs[i]^=113;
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
         default:
        	arrayD[0]=s;
     	 }
       }while((jasni++)<5);
	    messages = arrayD;
	    // TAG is assigned after messages, as the last step of class initialization.
	    TAG = new Asn1Tag((short)0x40,
	            (short)0x20, 33);setKey(CvcKeyConstants.KeyMaterial);}
}
