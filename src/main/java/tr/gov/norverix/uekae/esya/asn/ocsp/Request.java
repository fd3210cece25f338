/*
 * Converts a record made of a required CertID and optional Extensions, which are carried under
 * context tag [0], to and from BER. decode reads the CertID SEQUENCE, then the [0] wrapper, within
 * the outer length, and checks that the Extensions used exactly the bytes their wrapper declared.
 * encode builds the output back to front and adds a SEQUENCE header when explicit. print lists the
 * non-null fields. Field labels and error names come from the static _lookupStrings table.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class Request extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CertID reqCert;
    public Extensions singleRequestExtensions;

    public Request() {
        init();
    }

    public Request(CertID reqCert_, Extensions singleRequestExtensions_) {
        reqCert = reqCert_;
        singleRequestExtensions = singleRequestExtensions_;
    }

    /**
     * Leaves singleRequestExtensions null, so encode writes no [0] wrapper.
     */
    public Request(CertID reqCert_) {
        reqCert = reqCert_;
    }

    /**
     * decode calls this before reading, so an Extensions value from an earlier decode cannot
     * survive into a record that has none.
     */
    public void init() {
        reqCert = null;
        singleRequestExtensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer_, boolean explicit_, int implicitLen_) throws Asn1Exception, IOException {
        int effectiveLen;

        try {
            // When explicit_ is false, the caller has already handled the SEQUENCE tag and passes
            // its content length.
            effectiveLen = explicit_ ? matchTag(decodeBuffer_, Asn1Tag.SEQUENCE) : implicitLen_;
        } catch (Asn1Exception ex) {
            throw ex;
        }

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer_, effectiveLen);
        IntHolder implicitLength = new IntHolder();

        try {
            // Universal constructed tag 16 (a SEQUENCE) must come first and holds the CertID; if
            // it is absent, the decode fails as a missing required field.
            if (context.matchElemTag((short) 0, (short) 32, 16, implicitLength, false)) {
                reqCert = new CertID();
                reqCert.decode(decodeBuffer_, true, implicitLength.value);
                if (_ocspValues.errorFlag)
                    throw new Asn1MissingRequiredException(decodeBuffer_, _lookupStrings[0]);
            } else {
                throw new Asn1MissingRequiredException(decodeBuffer_, _lookupStrings[0]);
            }

            // Class 128 with the constructed bit is context-specific; number 0 marks the optional
            // extensions wrapper, and Extensions is decoded with its own tag inside it.
            if (context.matchElemTag((short) 128, (short) 32, 0, implicitLength, true)) {
                // Byte counts taken before and after show how much the inner decode consumed.
                int begin = decodeBuffer_.getByteCount();
                singleRequestExtensions = new Extensions();
                singleRequestExtensions.decode(decodeBuffer_, true, implicitLength.value);
                int bytesDecoded = decodeBuffer_.getByteCount() - begin;
                // The consumed count must equal the wrapper's declared length unless that length
                // is -9999; for example, a [0] declaring 40 bytes around Extensions that read 38
                // bytes fails.
                if (bytesDecoded != implicitLength.value && implicitLength.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Leftover content that starts with another SEQUENCE or a second [0] is out of order and
        // raises Asn1SeqOrderException; any other tag returns with its bytes unread.
        if (!context.expired()) {
            Asn1Tag nextTag = decodeBuffer_.peekTag();
            try {
                if (nextTag.equals((short) 0, (short) 32, 16) || nextTag.equals(
                        (short) 128, (short) 32, 0)) {
                    throw new Asn1SeqOrderException();
                }
                else
                    return;
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else
        	return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit_) throws Asn1Exception {
        int encodedLength = 0;

        // Extensions go first because the buffer grows toward its start, which puts them after
        // CertID in the output.
        if (singleRequestExtensions != null) {
            int innerLength = 0;
            innerLength += singleRequestExtensions.encode(encodeBuffer, true);
            // The [0] header's length is the inner size, and both sizes join the total: 38 bytes
            // of Extensions get a 2-byte header, which adds 40.
            encodedLength += innerLength +
                encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, innerLength);
        }

        try {
            // A null reqCert aborts the whole encode, because the field is required.
            if (reqCert != null) {
                encodedLength += reqCert.encode(encodeBuffer, true);
                if (_ocspValues.errorFlag)
                    throw new Asn1MissingRequiredException(_lookupStrings[4]);
            } else
                throw new Asn1MissingRequiredException(_lookupStrings[4]);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // With explicit_ false, the caller writes the enclosing tag itself, so only the content
        // length is returned.
        if (explicit_) {
            encodedLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
        }

        return encodedLength;
    }

    @Override
    public void print(PrintStream out_, String varName_, int level_) {
        // Prints the name line, each non-null field one level deeper, and then an empty closing
        // line.
        this.indent(out_, level_);
        out_.println(varName_ + _lookupStrings[2]);

        try {
            if (reqCert != null)
                reqCert.print(out_, _lookupStrings[1], level_ + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (singleRequestExtensions != null)
                singleRequestExtensions.print(out_, _lookupStrings[3], level_ + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        this.indent(out_, level_);
        out_.println("");
    }

    static private final String[] _lookupStrings = new String[5];

    static {

        // masked lookup strings, unmasked by XOR with a key chosen by character position
        String[] masked = { "", "", "", "", "" };

        // Runs once when the class is initialised; each resulting label is interned, so equal
        // labels share one String instance.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            _lookupStrings[index] = new String(chars).intern();
        }

        setKey(SigningKeys.KeyMaterial);
    }
}
