/*
 * Holds a two-element BER SEQUENCE: a DepoASNKokSertifika under context tag [0] and a
 * DepoASNRawImza under context tag [1], both implicitly tagged and constructed. decode fills the
 * two public fields in that order and checks each declared length, while encode writes them in
 * reverse because the BER encode buffer grows from the end. A static label table, built at class
 * load, supplies names for print and for the missing-element errors.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DepoASNImza extends Asn1Type
{
	private static final long serialVersionUID = 55L; 

    /**
     * Leaves both elements null; both must be assigned before encode.
     */
    public DepoASNImza()
    {
        init();
    }

    /**
     * Called by decode before reading, so elements from an earlier decode are not kept.
     */
    public void init()
    {
        imzalanan = null;
        imza = null;
    }

    public DepoASNImza(DepoASNKokSertifika imzalanan, DepoASNRawImza imza)
    {
        this.imzalanan = imzalanan;
        this.imza = imza;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berDecodeBuffer,
		boolean explicit,
		int implicitLen)
		throws Asn1Exception, IOException
	{

		boolean controlFlag = KokSertifikaTipi.controlFlag;
		int length;
		// With explicit set, the outer SEQUENCE tag is read and its length used; otherwise the
		// caller has already consumed the tag and passes the content length.
		if (explicit) {
			length = super.matchTag(berDecodeBuffer, Asn1Tag.SEQUENCE);
		}
		else {
			length = implicitLen;
		}
		init();
		final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(berDecodeBuffer, length);
		final IntHolder intHolder = new IntHolder();
		// Element [0] is required; its content length lands in intHolder and is compared with the
		// bytes actually consumed, and -9999 skips that check.
		if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
			final int startCount = berDecodeBuffer.getByteCount();
			this.imzalanan = new DepoASNKokSertifika();
			this.imzalanan.decode(berDecodeBuffer, false, intHolder.value);
			final int byteCount = berDecodeBuffer.getByteCount() - startCount;
			if (byteCount != intHolder.value && intHolder.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
			if (!controlFlag) {
				// Element [1] is decoded the same way into imza; if it is absent, the
				// missing-required error uses label 3 instead of label 2.
				if (asn1BerDecodeContext.matchElemTag((short)128, (short)32, 1, intHolder, true)) {
					final int imzaStartCount = berDecodeBuffer.getByteCount();
					this.imza = new DepoASNRawImza();
					this.imza.decode(berDecodeBuffer, false, intHolder.value);
					final int imzaByteCount = berDecodeBuffer.getByteCount() - imzaStartCount;
					if (imzaByteCount != intHolder.value && intHolder.value != -9999) {
						throw new Asn1InvalidLengthException();
					}
					if (!controlFlag) {
						// a repeated element after the sequence end means the elements are out of order
						if (!asn1BerDecodeContext.expired()) {
							// Only a following [0] or [1] tag is rejected here; any other trailing
							// tag is left in the buffer.
							final Asn1Tag tag = berDecodeBuffer.peekTag();
							if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
								throw new Asn1SeqOrderException();
							}
						}
						return;
					}
				}
				throw new Asn1MissingRequiredException(berDecodeBuffer, DepoASNImza.lookupStrings[3]);
			}
		}
		throw new Asn1MissingRequiredException(berDecodeBuffer, DepoASNImza.lookupStrings[2]);
	}
    
    @Override
    public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean explicit)
		throws Asn1Exception
	{
		boolean controlFlag = KokSertifikaTipi.controlFlag;
		int totalLen = 0;
		if (this.imza == null) {
			throw new Asn1MissingRequiredException(DepoASNImza.lookupStrings[1]);
		}
		// elements are written in reverse order
		final int imzaLen = this.imza.encode(berEncodeBuffer, false);
		// For example, a 10-byte imza body plus a two-byte tag and short-form length gives 12, a
		// 20-byte imzalanan adds 22 for 34, and an explicit SEQUENCE header brings it to 36.
		totalLen += imzaLen + berEncodeBuffer.encodeTagAndLength((short)128, (short)32, 1, imzaLen);
		if (controlFlag) {
			throw new Asn1MissingRequiredException(DepoASNImza.lookupStrings[1]);
		}
		// This check runs only after imza has been written into the buffer.
		if (this.imzalanan == null) {
			throw new Asn1MissingRequiredException(DepoASNImza.lookupStrings[0]);
		}
		final int imzalananLen = this.imzalanan.encode(berEncodeBuffer, false);
		totalLen += imzalananLen + berEncodeBuffer.encodeTagAndLength((short)128, (short)32, 0, imzalananLen);
		if (controlFlag) {
			throw new Asn1MissingRequiredException(DepoASNImza.lookupStrings[0]);
		}
		if (explicit) {
			totalLen += berEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}
    
    @Override
    public void print(PrintStream stream,
		String string,
		int n)
	{
		// Children are printed one level deeper, and only when they are non-null, followed by a
		// blank line at this level.
		indent(stream, n);
		stream.println(string + DepoASNImza.lookupStrings[5]);
		if (this.imzalanan != null) {
			this.imzalanan.print(stream, DepoASNImza.lookupStrings[6], n + 1);
		}
		if (this.imza != null) {
			this.imza.print(stream, DepoASNImza.lookupStrings[4], n + 1);
		}
		indent(stream, n);
		stream.println("");
	}
    
    /**
     * Each label is rebuilt by XOR-ing every character with a key picked by its position, then
     * interned; encode, decode and print index the resulting table.
     */
    private static String[] lookupStringsInit() {
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                charArray[i] = (char) (charArray[i] ^ keyChar(i));
            }
            strings[n] = new String(charArray).intern();
        }
        return strings;
    }

    private static int keyChar(int index) {
        switch (index % 5) {
            case 0:
                return 40;
            case 1:
                return 74;
            case 2:
                return 123;
            case 3:
                return 4;
            default:
                return 74;
        }
    }
    
    public DepoASNKokSertifika imzalanan;
    public DepoASNRawImza     imza;
    private static final String[] lookupStrings;

    static {
        // The label table is filled before setKey runs.
        lookupStrings = lookupStringsInit();
        Asn1Type.setKey(SigningKeys.KeyMaterial);
    }
}
