/*
 * Maps an ASN.1 SEQUENCE of version, compression algorithm and encapsulated content onto three
 * public fields, and converts it to and from BER through the asn1j runtime. decode clears the
 * fields with init, then reads the three elements in fixed order and throws when any is absent.
 * encode writes them back from last to first and adds the SEQUENCE header when asked.
 * lookupStrings supplies the labels for print and the element names used in error messages.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public AlgorithmIdentifier compressionAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;

    public CompressedData() {
        init();
    }

    public CompressedData(CMSVersion version_, AlgorithmIdentifier compressionAlgorithm_, EncapsulatedContentInfo encapContentInfo_) {
        version = version_;
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    /**
     * Same as the three-argument form, but wraps a plain number such as 0 in a new CMSVersion.
     */
    public CompressedData(long version_, AlgorithmIdentifier compressionAlgorithm_, EncapsulatedContentInfo encapContentInfo_) {
        version = new CMSVersion(version_);
        compressionAlgorithm = compressionAlgorithm_;
        encapContentInfo = encapContentInfo_;
    }

    public void init() {
        version = null;
        compressionAlgorithm = null;
        encapContentInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit,
                       int _implicitLen)
            throws Asn1Exception, java.io.IOException {

        // With _explicit, the outer SEQUENCE tag and its length are read here; otherwise the
        // caller has already consumed the tag and passes the content length in _implicitLen.
        int _dataLen0 = 0;

        if (_explicit) {
            _dataLen0 = matchTag(_b, Asn1Tag.SEQUENCE);
        } else {
            _dataLen0 = _implicitLen;
        }

        // Clearing first means a decode that throws part way holds only the elements read so far,
        // never values left from an earlier use.
        init();
        Asn1BerDecodeContext _bdc = new Asn1BerDecodeContext(_b, _dataLen0);

        try {
            IntHolder parsedLen = new IntHolder();
            // Universal primitive tag 2 is INTEGER, and a missing version stops the decode.
            if (_bdc.matchElemTag((short) 0, (short) 0, 2, parsedLen, false)) {
                version = new CMSVersion();
                version.decode(_b, true, parsedLen.value);
            } else {
                throw new Asn1MissingRequiredException(_b, lookupStrings[6]);
            }
            // Both remaining elements carry the universal constructed SEQUENCE tag 16, so only
            // position tells them apart: the first SEQUENCE becomes the algorithm and the second
            // the content.
            if (_bdc.matchElemTag((short) 0, (short) 32, 16, parsedLen, false)) {
                compressionAlgorithm = new AlgorithmIdentifier();
                compressionAlgorithm.decode(_b, true, parsedLen.value);
            } else {
                throw new Asn1MissingRequiredException(_b, lookupStrings[4]);
            }
            if (_bdc.matchElemTag((short) 0, (short) 32, 16, parsedLen, false)) {
                encapContentInfo = new EncapsulatedContentInfo();
                encapContentInfo.decode(_b, true, parsedLen.value);
            } else {
                throw new Asn1MissingRequiredException(_b, lookupStrings[5]);
            }

            // Content left after the three elements is rejected as out of order only when its tag
            // is INTEGER or SEQUENCE; other tags are not checked here.
            if (!_bdc.expired()) {
                Asn1Tag tag;
                tag = _b.peekTag();
                if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }

            // indefinite length: consume the end-of-contents marker
            if (_explicit && _dataLen0 == -9999) {
                matchTag(_b, Asn1Tag.EOC);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        // Components go in last to first, since the encode buffer fills from its end and the
        // header needs the total content length, which _codeLen1 accumulates.
        int _codeLen1 = 0;
        if (encapContentInfo != null) {
            _codeLen1 += encapContentInfo.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[7]);
        }
        if (compressionAlgorithm != null) {
            _codeLen1 += compressionAlgorithm.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[9]);
        }
        if (version != null) {
            _codeLen1 += version.encode(_b, true);
        } else {
            throw new Asn1MissingRequiredException(lookupStrings[8]);
        }
        // With _explicit false the caller writes its own tag, so only the content length is
        // returned.
        if (_explicit) {
            _codeLen1 += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen1);
        }
        return _codeLen1;
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Null fields are skipped, and each present field prints one level deeper.
        indent(_out, _level);
        _out.println(_varName + lookupStrings[3]);
        if (version != null) {
            version.print(_out, lookupStrings[1], _level + 1);
        }
        if (compressionAlgorithm != null) {
            compressionAlgorithm.print(_out, lookupStrings[0], _level + 1);
        }
        if (encapContentInfo != null) {
            encapContentInfo.print(_out, lookupStrings[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String lookupStrings[];

    // Decodes the XOR-masked lookup strings, then registers the runtime key
    static {
        // Indexes 0 to 3 label print output, 4 to 6 name elements missing during decode, and 7 to
        // 9 those missing during encode.
        String tmp[] = new String[10];
        for (int index = 0; index < tmp.length; index++) {
            char[] chars = "".toCharArray();
            int pos = 0;
            boolean decodeFirst = false;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                // The character combined with each position repeats every five positions, chosen
                // by pos % 5.
                chars[pos] = (char) (chars[pos] ^ ((pos % 5) == 0 ? 'I' : ((pos % 5) == 1 ? 15 : ((pos % 5) == 2 ? '>' : ((pos % 5) == 3 ? '<' : '1')))));
                pos++;
            }
            tmp[index] = new String(chars).intern();
        }
        lookupStrings = tmp;
        setKey(KeyConstants.key);
    }
}
