/*
 * Holds a BER SEQUENCE made of a required object identifier followed by an optional octet string
 * wrapped in an explicit context tag [0], and converts it in both directions. decode reads the
 * identifier and then, if present, the tagged content into the public fields. encode writes the
 * tagged content first, then the identifier, then the SEQUENCE header, so bytes go in from the
 * end. print lists the fields that are set, labelled from the elementNames table built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class EncapsulatedContentInfo
    extends com.objsys.asn1j.runtime.Asn1Type
{
 	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier eContentType;
    /**
     * Optional: encode skips this when it is null, and decode leaves it null when no [0] tag
     * follows the identifier.
     */
    public Asn1OctetString eContent;

    public EncapsulatedContentInfo() {
	init ();
    }
    
    public EncapsulatedContentInfo (Asn1ObjectIdentifier eContentType_, Asn1OctetString eContent_) {
	eContentType = eContentType_;
	
	eContent = eContent_;
    }

    
    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType_)
    {
        eContentType = eContentType_;
    }

    /**
     * The int array holds the identifier's arcs; both arguments are wrapped in new runtime
     * objects.
     */
    public EncapsulatedContentInfo(int[] eContentType_, byte[] eContent_)
    {
        eContentType = new Asn1ObjectIdentifier(eContentType_);
        eContent = new Asn1OctetString(eContent_);
    }

    public EncapsulatedContentInfo(int[] eContentType_)
    {
        eContentType = new Asn1ObjectIdentifier(eContentType_);
    }

    
    public void init ()
    {
	eContentType = null;
	eContent = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	throws com.objsys.asn1j.runtime.Asn1Exception, IOException
    {
	int explicitLength;

	try {
	    if (explicit)
		explicitLength = matchTag (buffer, Asn1Tag.SEQUENCE);
	    else 
		explicitLength = implicitLength;
	} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
	    throw ex;
	}

	// This clears values left over from any earlier decode, so a missing eContent reads as null.
	init();

	Asn1BerDecodeContext context =
	    new Asn1BerDecodeContext (buffer, explicitLength);

	IntHolder lenHolder = new IntHolder();
	
	boolean eContentTypeCheck = false;
	try {
	    // Universal tag 6 is OBJECT IDENTIFIER and must come first; a nonzero
	    // CMSVersion.controlFlag throws here even after a successful read.
	    if (context.matchElemTag ((short)0, (short)0, 6, lenHolder, false)) {
		eContentType = new Asn1ObjectIdentifier ();
		eContentType.decode(buffer, true, lenHolder.value);
	    
		eContentTypeCheck = true;
	    }
	    if (!eContentTypeCheck || CMSVersion.controlFlag != 0)
		throw new Asn1MissingRequiredException(buffer, elementNames[4]);
	} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
	    throw ex;
	}
	
	// 'eContent' component start
	try {
	    // Class 0x80, form 32 and id 0 make up the constructed context tag [0]; the inner decode
	    // with explicit true then reads the OCTET STRING's own tag inside it.
	    if (context.matchElemTag ((short)0x80, (short)32, 0, lenHolder, true)) {
		int byteCount = buffer.getByteCount();
		eContent = new Asn1OctetString ();
		eContent.decode (buffer, true, lenHolder.value);
		// The bytes used by the inner decode must equal the [0] length. For example, a length of
		// 10 holding a 2-byte string header plus 8 content bytes passes, while 9 bytes used throws
		// Asn1InvalidLengthException.
		int contentLen = buffer.getByteCount() - byteCount;
		if ((contentLen != lenHolder.value) && (lenHolder.value != -9999))
		    throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException ();
		// A [0] length of -9999 is indefinite, so no byte count can be checked and the wrapper's
		// end-of-contents marker is matched instead.
		if (lenHolder.value == -9999)
		    matchTag(buffer, Asn1Tag.EOC);
	    }
	} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
	    throw ex;
	}
	// 'eContent' component end
	if (! context.expired () ) {
	    // Another OBJECT IDENTIFIER or [0] inside this SEQUENCE is repeated or out of order and
	    // throws; other trailing tags are not checked.
	    Asn1Tag tag = buffer.peekTag ();
	    try {
		if (tag.equals((short)0, (short)0, 6) ||
			    tag.equals((short)0x80, (short)32, 0)) 
		    throw new Asn1SeqOrderException ();
	    } catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
		throw ex;
	    }
	}

	try {
	    // An indefinite outer length leaves an end-of-contents marker that must be consumed here.
	    if (explicit && (explicitLength == -9999)) {
		matchTag (buffer, Asn1Tag.EOC);
	    }
	    return;
	} catch (com.objsys.asn1j.runtime.Asn1Exception ex) {
	    throw ex;
	}
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws com.objsys.asn1j.runtime.Asn1Exception
    {
	int totalLength = 0;
	
	// 'eContent' component start
	if (eContent != null) {
	    int eContentLength;

	    eContentLength = eContent.encode(buffer, true);
	    totalLength += eContentLength;
	    // The [0] header covers exactly the string bytes just written; for example, 12 encoded
	    // bytes get a 2-byte header, which adds 14 to the total.
	    totalLength += buffer.encodeTagAndLength ((short)0x80, (short)32, 0, eContentLength);
	}
	// 'eContent' component end
	
	if (eContentType != null) {
	    totalLength += eContentType.encode(buffer, true);
    } else {
	    throw new Asn1MissingRequiredException(elementNames[3]);
	}
	// As in decode, a nonzero flag throws, and here it does so after both components have been
	// written.
	if (CMSVersion.controlFlag != 0)
	    throw new Asn1MissingRequiredException(elementNames[3]);
	
	// When explicit is false the SEQUENCE header is left out, for callers that apply their own
	// tag.
	if (explicit) 
	    totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
	
	return totalLength;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level)
    {

	// The heading goes at _level and each set field one level deeper.
	indent (_out, _level);
	_out.println (_varName + elementNames[1]); 
	if (eContentType != null) {
	    eContentType.print(_out, elementNames[0], _level + 1);
	}
	
		// 'eContent' component start
	if (eContent != null) {
	    eContent.print (_out, elementNames[2], _level + 1);
	}
	// 'eContent' component end

	indent (_out, _level);
	_out.println ("");
    }


    private static final String[] elementNames;

    static {
        // Each entry is run once through decodeName, and the interned results become labels for
        // errors and print.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decodeName(encoded[index]);
        }
        elementNames = decoded;
        setKey(KeyConstants.KeyMaterial);
    }

    // Element names are stored XOR-masked with a repeating five-value key.
    private static String decodeName(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            // The mask cycles with period five: position 6 uses 6 % 5 = 1 and so mask 114, the
            // same as position 1.
            switch (position % 5) {
                case 0: mask = 13; break;
                case 1: mask = 114; break;
                case 2: mask = 105; break;
                case 3: mask = 55; break;
                default: mask = 33; break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }
}
