/*
 * Decodes and encodes a CMS SignerInfo SEQUENCE with the BER runtime, and prints it as an indented
 * tree. Seven public fields hold the elements; decode clears them with init and fills them in wire
 * order: version, sid, digestAlgorithm, optional [0] signedAttrs, signatureAlgorithm, signature,
 * optional [1] unsignedAttrs. Encode writes the same fields back to front, and each absent
 * required field raises Asn1MissingRequiredException. Labels for printing and for exception
 * messages come from elementNames, which the static initializer builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required in both directions: decode throws if the INTEGER tag is missing, and encode throws
     * if this is null.
     */
    public CMSVersion version;
    public SignerIdentifier sid;
    public AlgorithmIdentifier digestAlgorithm;
    /**
     * Optional; carried on the wire under an implicit context tag [0] and left null when that tag
     * is absent.
     */
    public SignedAttributes signedAttrs;
    public AlgorithmIdentifier signatureAlgorithm;
    public com.objsys.asn1j.runtime.Asn1OctetString signature;
    /**
     * Optional; carried under an implicit context tag [1], like signedAttrs under [0].
     */
    public UnsignedAttributes unsignedAttrs;

    /**
     * Used before decode, which fills the fields from the buffer.
     */
    public SignerInfo() {
        init();
    }

    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, com.objsys.asn1j.runtime.Asn1OctetString signature, UnsignedAttributes unsignedAttrs) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttrs = unsignedAttrs;
    }

    /**
     * Leaves signedAttrs and unsignedAttrs null, so encode writes neither the [0] nor the [1]
     * element.
     */
    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, com.objsys.asn1j.runtime.Asn1OctetString signature) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * Wraps the raw version number in a CMSVersion and the signature bytes in an Asn1OctetString.
     */
    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, byte[] signature, UnsignedAttributes unsignedAttrs) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new com.objsys.asn1j.runtime.Asn1OctetString(signature);
        this.unsignedAttrs = unsignedAttrs;
    }

    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new com.objsys.asn1j.runtime.Asn1OctetString(signature);
    }

    /**
     * decode calls this first, so a reused instance keeps no optional attributes from an earlier
     * decode when they are absent in the new input.
     */
    public void init() {
        version = null;
        sid = null;
        digestAlgorithm = null;
        signedAttrs = null;
        signatureAlgorithm = null;
        signature = null;
        unsignedAttrs = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int _implicitLength) throws Asn1Exception, IOException {
        boolean _matchFound;
        // With an explicit tag the SEQUENCE header gives the length; otherwise the caller passes
        // it in. Either value may be -9999 for indefinite length.
        int _length = _explicit ? matchTag(_aBuf, Asn1Tag.SEQUENCE) : _implicitLength;
        Asn1Tag _tag;
        IntHolder len = new IntHolder();
        int startByteCount;

        init();

        // Bounds the element matching below to this SEQUENCE's content, so expired() turns true
        // once those bytes are used up.
        Asn1BerDecodeContext lcontext = new Asn1BerDecodeContext(_aBuf, _length);
        // The last argument false leaves the tag in the buffer for the field's own explicit
        // decode; true (used for [0] and [1]) consumes it and stores the content length in len.
        _matchFound = lcontext.matchElemTag ((short)0, (short)0, 2, len, false);

        if (!_matchFound)
            throw new Asn1MissingRequiredException(_aBuf, elementNames[15]);

        version = new CMSVersion();
        version.decode(_aBuf, true, len.value);

        // Content that ends right after the version means the required sid is missing.
        if (lcontext.expired())
            throw new Asn1MissingRequiredException(_aBuf, elementNames[13]);

        // explicit Sequence tag ise (yeni nesil SignerIdentifier) veya SignerIdentifier octet
        // string ise ilgilen
        _tag = _aBuf.peekTag();

        // sid may be a universal constructed SEQUENCE or a context-specific primitive [0]; any
        // other next tag is rejected.
        if (!_tag.equals ((short)0, (short)32, 16) && !_tag.equals ((short)128, (short)0, 0))
            throw new Asn1MissingRequiredException(_aBuf, elementNames[14]);

        sid = new SignerIdentifier();
        sid.decode(_aBuf, true, len.value);

        _matchFound = lcontext.matchElemTag ((short)0, (short)32, 16, len, false);

        if (!_matchFound)
            throw new Asn1MissingRequiredException(_aBuf, elementNames[18]);

        digestAlgorithm = new AlgorithmIdentifier();
        digestAlgorithm.decode(_aBuf, true, len.value);

        // The tag is consumed here, so the attributes are decoded implicitly with the length in
        // len.
        _matchFound = lcontext.matchElemTag ((short)128, (short)32, 0, len, true);

        if (_matchFound) {
            startByteCount = _aBuf.getByteCount();

            signedAttrs = new SignedAttributes();
            signedAttrs.decode(_aBuf, false, len.value);

            // startByteCount becomes the number of bytes decoded; with a definite length of 120,
            // the attributes must use exactly 120 bytes or Asn1InvalidLengthException is thrown.
            startByteCount = _aBuf.getByteCount() - startByteCount;

            // -9999 marks an indefinite length
            if ((startByteCount != len.value) && (len.value != -9999))
                throw new Asn1InvalidLengthException();

            // An indefinite-length [0] ends with an end-of-contents marker, which must be read
            // before the next element.
            if (len.value == -9999)
                matchTag(_aBuf, Asn1Tag.EOC);

        }

        _matchFound = lcontext.matchElemTag ((short)0, (short)32, 16, len, false);

        if (!_matchFound)
            throw new Asn1MissingRequiredException(_aBuf, elementNames[17]);

        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(_aBuf, true, len.value);

        _matchFound = lcontext.matchElemTag ((short)0, (short)0, 4, len, false);

        if (!_matchFound)
            throw new Asn1MissingRequiredException(_aBuf, elementNames[16]);

        signature = new com.objsys.asn1j.runtime.Asn1OctetString();
        signature.decode(_aBuf, true, len.value);

        // Same implicit decode, length check and end-of-contents handling as for signedAttrs,
        // under tag [1].
        _matchFound = lcontext.matchElemTag ((short)128, (short)32, 1, len, true);

        if (_matchFound) {
            startByteCount = _aBuf.getByteCount();

            unsignedAttrs = new UnsignedAttributes();
            unsignedAttrs.decode(_aBuf, false, len.value);

            startByteCount = _aBuf.getByteCount() - startByteCount;

            if ((startByteCount != len.value) && (len.value != -9999))
                throw new Asn1InvalidLengthException();

            if (len.value == -9999)
                matchTag(_aBuf, Asn1Tag.EOC);

        }

        // a known element tag after the last element means the elements are out of order
        if (!lcontext.expired()) {
            // Only the listed tags raise the error; a tag outside this list is neither consumed
            // nor rejected.
            _tag = _aBuf.peekTag();

            if (_tag.equals ((short)0, (short)0, 2) ||
                _tag.equals ((short)0, (short)32, 16) ||
                _tag.equals ((short)128, (short)32, 0) ||
                _tag.equals ((short)0, (short)0, 4) ||
                _tag.equals ((short)128, (short)32, 1))

                throw new Asn1SeqOrderException();
        }

        // An explicit indefinite-length SEQUENCE needs its own end-of-contents marker consumed
        // after the last element.
        if (_explicit && (_length == -9999))
            matchTag(_aBuf, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit) throws Asn1Exception {
        // Fields are encoded last to first, in reverse of the decode order, and _aLength sums the
        // bytes each call reports.
        int _aLength = 0;

        if (unsignedAttrs != null){
            int lmlen = unsignedAttrs.encode(_aBuf, false);
            // The attributes are encoded without their own tag, then the [1] constructed tag and
            // length go in front; the total counts the header and the content.
            _aLength += _aBuf.encodeTagAndLength((short)128, (short)32, 1, lmlen) + lmlen;
        }

        if (signature != null)
            _aLength += signature.encode(_aBuf, true);
        else
            throw new Asn1MissingRequiredException(elementNames[9]);

        if (signatureAlgorithm != null)
            _aLength += signatureAlgorithm.encode(_aBuf, true);
        else
            throw new Asn1MissingRequiredException(elementNames[11]);

        if (signedAttrs != null){
            int lmlen = signedAttrs.encode(_aBuf, false);
            // Same wrapping as for unsignedAttrs, with context tag [0].
            _aLength += _aBuf.encodeTagAndLength((short)128, (short)32, 0, lmlen) + lmlen;
        }

        if (digestAlgorithm != null)
            _aLength += digestAlgorithm.encode(_aBuf, true);
        else
            throw new Asn1MissingRequiredException(elementNames[10]);

        if (sid != null)
            _aLength += sid.encode(_aBuf, true);
        else
            throw new Asn1MissingRequiredException(elementNames[12]);

        if (version != null)
            _aLength += version.encode(_aBuf, true);
        else
            throw new Asn1MissingRequiredException(elementNames[8]);

        // Adds the outer SEQUENCE header only when the caller asks for an explicit tag; the
        // returned length then includes it.
        if (_explicit)
            _aLength += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aLength);

        return _aLength;
    }

    @Override
    public void print(PrintStream _aOut, String _aTagName, int _aIndentLevel) {
        // Writes the header line at the given level; each present field prints one level deeper,
        // and null fields are skipped.
        indent(_aOut, _aIndentLevel);
        _aOut.println (_aTagName + elementNames[5]);

        // The catch passes Asn1MissingRequiredException on unchanged, so a child's print failure
        // stops this print.
        try {
            if (version != null)
                version.print(_aOut, elementNames[7], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (sid != null)
                sid.print(_aOut, elementNames[0], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (digestAlgorithm != null)
                digestAlgorithm.print(_aOut, elementNames[1], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (signedAttrs != null)
                signedAttrs.print(_aOut, elementNames[3], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (signatureAlgorithm != null)
                signatureAlgorithm.print(_aOut, elementNames[2], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (signature != null)
                signature.print(_aOut, elementNames[6], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        try {
            if (unsignedAttrs != null)
                unsignedAttrs.print(_aOut, elementNames[4], _aIndentLevel + 1);
        }
        catch (com.objsys.asn1j.runtime.Asn1MissingRequiredException nme) {throw nme;}

        indent(_aOut, _aIndentLevel);
        // Closes the block with an indented empty line.
        _aOut.println ("");
    }

    // XOR-decodes a stored string with a repeating five-value key
    private static String decodeString(String encoded) {
        // The key depends only on the position i % 5; for example, index 7 gives 2 and key 1, and
        // index 10 wraps back to key 74.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }

    /**
     * Used as labels in print and as element names in the missing-element exceptions thrown by
     * decode and encode.
     */
    private static final String[] elementNames;

    static {
        // Each entry goes through decodeString in order, so decoded[i] is the result for
        // encoded[i].
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "",
                                         "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decodeString(encoded[i]);
        }
        elementNames = decoded;
        // Runs once, when the class is loaded, right after elementNames is set.
        setKey(KeyConstants.KeyMaterial);
    }
}
