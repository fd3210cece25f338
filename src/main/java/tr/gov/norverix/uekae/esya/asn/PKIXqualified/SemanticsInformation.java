/*
 * Maps a BER SEQUENCE of two optional components, an object identifier and a
 * NameRegistrationAuthorities value, to and from this object's public fields. On decode, init
 * clears both fields, and each component is read only when the next tag inside the sequence
 * matches its universal tag. The two fields are shared between decode, encode and print, and a
 * null field means the component is absent. Encode writes the components last-first and adds the
 * SEQUENCE header only when asked, and print lists each present component one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Optional OID component; decode fills it only when a universal primitive tag 6 comes first,
     * and encode skips it while null.
     */
    public Asn1ObjectIdentifier semanticsIndentifier;
    /**
     * Optional component carried as a universal constructed SEQUENCE (form 32, tag 16); null means
     * absent.
     */
    public NameRegistrationAuthorities nameRegistrationAuthorities;

    /**
     * Both components stay null, so an explicit encode of a fresh instance yields only a SEQUENCE
     * tag with length zero.
     */
    public SemanticsInformation() {
        init();
    }

    public SemanticsInformation(Asn1ObjectIdentifier semanticsIndentifier_, NameRegistrationAuthorities nameRegistrationAuthorities_) {
        semanticsIndentifier = semanticsIndentifier_;
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    public SemanticsInformation(int[] semanticsIndentifier_, NameRegistrationAuthorities nameRegistrationAuthorities_) {
        semanticsIndentifier = new Asn1ObjectIdentifier(semanticsIndentifier_);
        nameRegistrationAuthorities = nameRegistrationAuthorities_;
    }

    /**
     * Decode calls this before reading, so a component missing from the input ends up null instead
     * of keeping a value from an earlier decode.
     */
    public void init() {
        semanticsIndentifier = null;
        nameRegistrationAuthorities = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLength) throws Asn1Exception,
            IOException {
        int __l;
        // With an explicit tag the SEQUENCE header is read here to get the content length, and
        // otherwise the caller's implicitLength is trusted as that length.
        if (explicit) {
            try {
                __l = matchTag(__b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception __ee) {
                throw __ee;
            }
        } else {
            __l = implicitLength;
        }
        init();
        // The context bounds tag matching to the __l content bytes, so a component is only looked
        // for inside this sequence.
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __l);
        IntHolder __lh = new IntHolder();
        try {
            // The OID is decoded only when the next tag is universal primitive 6, and __lh then
            // carries its length.
            if (__c.matchElemTag((short) 0, (short) 0, 6, __lh, false)) {
                semanticsIndentifier = new Asn1ObjectIdentifier();
                semanticsIndentifier.decode(__b, true, __lh.value);
            }
        } catch (Asn1Exception __ee) {
            throw __ee;
        }
        try {
            if (__c.matchElemTag((short) 0, (short) 32, 16, __lh, false)) {
                nameRegistrationAuthorities = new NameRegistrationAuthorities();
                nameRegistrationAuthorities.decode(__b, true, __lh.value);
            }
        } catch (Asn1Exception __ee) {
            throw __ee;
        }
        // If bytes remain and the next tag is one of the two component tags, the components were
        // out of order or repeated, for example an OID after the authorities, which raises
        // Asn1SeqOrderException.
        if (!__c.expired()) {
            Asn1Tag __t = __b.peekTag();
            try {
                if (__t.equals((short) 0, (short) 0, 6) || __t.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception __ee) {
                throw __ee;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
        // The header is written after the content because its length is the content total, so the
        // buffer fills from the end and the last component is encoded first; e.g. a 5-byte OID and
        // 10-byte authorities give 15, plus a 2-byte header makes 17.
        int __bytesEncoded = 0;
        if (nameRegistrationAuthorities != null) {
            __bytesEncoded += nameRegistrationAuthorities.encode(__b, true);
        }
        if (semanticsIndentifier != null) {
            __bytesEncoded += semanticsIndentifier.encode(__b, true);
        }
        if (explicit) {
            __bytesEncoded += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytesEncoded);
        }
        return __bytesEncoded;
    }

    @Override
    public void print(PrintStream __out, String __var, int __level) {
        try {
            indent(__out, __level);
            // Header line, then each present component one level deeper.
            __out.println(__var + decodedStrings[2]);
            if (semanticsIndentifier != null) {
                semanticsIndentifier.print(__out, decodedStrings[1], __level + 1);
            }
        } catch (Asn1SeqOrderException __ee) {
            throw __ee;
        }
        try {
            if (nameRegistrationAuthorities != null) {
                nameRegistrationAuthorities.print(__out, decodedStrings[0], __level + 1);
            }
        } catch (Asn1SeqOrderException __ee) {
            throw __ee;
        }
        indent(__out, __level);
        __out.println("");
    }

    private static final String[] decodedStrings;

    // XOR-decodes the element names, then registers the runtime key
    static {
        // Each character is XORed with one of five constants chosen by its position k % 5, so
        // positions 0, 5, 10 share a constant and each string is interned.
        String[] encoded = {"", "", ""};
        String[] strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                char ch;
                switch (k % 5) {
                    case 0:
                        ch = 0x11;
                        break;
                    case 1:
                        ch = 0xB;
                        break;
                    case 2:
                        ch = 0x4B;
                        break;
                    case 3:
                        ch = 0x1D;
                        break;
                    default:
                        ch = 0x32;
                        break;
                }
                chars[k] = (char) (ch ^ chars[k]);
            }
            strings[i] = new String(chars).intern();
        }
        decodedStrings = strings;
        // Runs after decodedStrings is set, once per class load.
        setKey(SigningKeys.KeyMaterial);
    }
}
