/*
 * Encodes, decodes and prints the OCSP ResponseBytes structure, a BER SEQUENCE of an object
 * identifier naming the response type followed by an octet string carrying the response itself.
 * Both public fields are required: encode refuses to write while either is null, and decode fills
 * them in wire order. The static initializer builds the message table that supplies the error
 * texts and print labels used by every method.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**This class corresponds to the ASN.1 "ResponseBytes".*/
public class ResponseBytes extends Asn1Type
{
    /**
     * Indexes 0, 1, 5 and 6 feed missing-element errors; indexes 2 to 4 are print labels.
     */
    private static final String[] messages;
    private static final long serialVersionUID = 55;
    public com.objsys.asn1j.runtime.Asn1ObjectIdentifier responseType;
    public Asn1OctetString response;
    
    public ResponseBytes(){
        init();
    }
    public ResponseBytes(final Asn1ObjectIdentifier responseType_, final Asn1OctetString response_){
        this.responseType = responseType_;
        this.response = response_;
    }
    /**
     * Convenience form: the OID is given as its arc numbers and the response as raw bytes, each
     * wrapped in a new runtime object.
     */
    public ResponseBytes(final int[] responseType_, final byte[] response_){
        this.responseType = new Asn1ObjectIdentifier(responseType_);
        this.response = new Asn1OctetString(response_);
    }
    
    /**
     * decode calls this first, so a failed decode never leaves values from an earlier message in
     * the fields.
     */
    public void init(){
        this.responseType = null;
        this.response = null;
    }
    
    @Override
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean match, final int implicitLength) throws Asn1Exception, IOException{
        final boolean flag = _ocspValues.flag;
        // With match the SEQUENCE tag is read here and its content length returned; otherwise the
        // caller has already consumed an implicit tag and passes the length in.
        final int length = match?this.matchTag(asn1BerDecodeBuffer,Asn1Tag.SEQUENCE):implicitLength;
        this.init();
        final Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        final IntHolder intHolder = new IntHolder();
        // Universal tag 6 is OBJECT IDENTIFIER; the final false only checks the tag, so the
        // element decode below reads the tag itself.
        if (!decodeContext.matchElemTag((short)0,(short)0,6,intHolder,false)){
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ResponseBytes.messages[5]);
        }
        this.responseType = new Asn1ObjectIdentifier();
        this.responseType.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ResponseBytes.messages[5]);
        }
        // Universal tag 4 is OCTET STRING, which must come right after the OID.
        if (!decodeContext.matchElemTag((short)0,(short)0,4,intHolder,false)){
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ResponseBytes.messages[6]);
        }
        this.response = new Asn1OctetString();
        this.response.decode(asn1BerDecodeBuffer, true, intHolder.value);
        if (flag) {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, ResponseBytes.messages[6]);
        }
        // Leftover content starting with any other tag is not rejected and stays unread.
        if (!decodeContext.expired()){
            final Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
            // a repeated element after the sequence content means the elements are out of order
            if (tag.equals((short)0,(short)0,6)||tag.equals((short)0,(short)0,4)){
                throw new Asn1SeqOrderException();
            }
        }
    }
    
    @Override
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean explicit) throws Asn1Exception{
        final boolean flag = _ocspValues.flag;
        int length = 0;
        // The BER encode buffer fills from the end, so the last field, response, is written first
        // and the SEQUENCE header last, once the content length is known. Example: an 11-byte OID
        // element plus a 200-byte response element give 211; the header 30 81 D3 adds 3 bytes, so
        // 214 is returned.
        if (this.response != null){
            length += this.response.encode(asn1BerEncodeBuffer, true);
            if (flag) {
                throw new Asn1MissingRequiredException(ResponseBytes.messages[0]);
            }
            if (this.responseType != null){
                length += this.responseType.encode(asn1BerEncodeBuffer, true);
                if (flag) {
                    throw new Asn1MissingRequiredException(ResponseBytes.messages[1]);
                }
                // Without explicit the caller writes its own tag, so only the content length is
                // returned.
                if (explicit){
                    length += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
                }
                return length;
            }
            throw new Asn1MissingRequiredException(ResponseBytes.messages[1]);
        }
        throw new Asn1MissingRequiredException(ResponseBytes.messages[0]);
    }
    
    @Override
    public void print(final PrintStream printStream, final String varName, final int level){
        // Prints a header line, each present field one level deeper, and then a closing blank line
        // at the starting level; null fields are skipped.
        indent(printStream, level);
        printStream.println(new StringBuffer().append(varName).append(ResponseBytes.messages[4]).toString());
        if (this.responseType != null) {
            this.responseType.print(printStream, ResponseBytes.messages[3], level + 1);
        }
        if (this.response != null) {
            this.response.print(printStream, ResponseBytes.messages[2], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
    
    static{
        final String[] messages2 = new String[7];
        final String[] items = {"", "", "", "", "", "", ""};
        // each stored string is unmasked by XOR with a repeating five-value key
        for (int index = 0; index < items.length; index++){
            final char[] charArray = items[index].toCharArray();
            for (int n = 0; n < charArray.length; n++){
                int n6;
                switch (n % 5){
                    case 0:{
                        n6 = 127;
                        break;
                    }case 1:{
                        n6 = 32;
                        break;
                    }case 2:{
                        n6 = 56;
                        break;
                    }case 3:{
                        n6 = 108;
                        break;
                    }default:{
                        n6 = 92;
                        break;
                    }
                }
                charArray[n] = (char)(charArray[n] ^ n6);
            }
            // Interning lets equal texts share one instance.
            messages2[index] = new String(charArray).intern();
        }
        // The final field is assigned only after every entry has been built.
        messages = messages2;
        setKey(SigningKeys.KeyMaterial);
    }
    
}
