package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class SignerIdentifier extends Asn1Choice {
    /**
     * Generation ID of class
     */
    private static final long serialVersionUID = 55L;

    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    /**
     * Constructs a SignerIdentifier with no value set
     */
    public SignerIdentifier() {
    }

    /**
     * Constructs a SignerIdentifier with the specified
     * element value.
     *
     * @param choiceId_ The choice ID.
     * @param element_  The element to set.
     */
    public SignerIdentifier(byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            switch (choiceID) {
                case _ISSUERANDSERIALNUMBER:
                    return labels[2];
                case _SUBJECTKEYIDENTIFIER:
                    return labels[1];

            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        return labels[0];
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value_) {
        setElement(_ISSUERANDSERIALNUMBER, value_);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value_) {
        setElement(_SUBJECTKEYIDENTIFIER, value_);
    }

    /**
     * Decodes a SignerIdentifier from the specified ASN.1 BER
     * encoded input buffer.
     *
     * @param _decodeBuf The buffer from which to decode the SignerIdentifier.
     * @param _optional  Indicates whether the class being decoded is optional
     *                   or not (ignored).
     * @param _implTag   Implicit length (ignored; the length is read from the buffer).
     * @throws Asn1Exception    An error occurred decoding the SignerIdentifier.
     * @throws IOException An I/O error occurred reading the encoding stream.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _optional, int _implTag)
            throws Asn1Exception, IOException {
        int _bytesDecoded = 0;
        int _len = _implTag;
        Asn1Tag _tag = new Asn1Tag();
        _decodeBuf.mark(8);

        _len = _decodeBuf.decodeTagAndLength(_tag);
        int _tagLen = _len;
        int _tagBytes = _decodeBuf.getByteCount();
        if (_tag.equals((short) 0, (short) 32, 16)) {
            _decodeBuf.reset();
            IssuerAndSerialNumber o1 = new IssuerAndSerialNumber();
            try {

                o1.decode(_decodeBuf, true, _len);
                setElement(_ISSUERANDSERIALNUMBER, o1);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else if (_tag.equals((short) 128, (short) 0, 0)) {
            Asn1OctetString o1 = new Asn1OctetString();
            try {

                o1.decode(_decodeBuf, false, _len);
                setElement(_SUBJECTKEYIDENTIFIER, o1);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            try {
                throw new Asn1InvalidChoiceOptionException(_decodeBuf, _tag);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        _bytesDecoded += _decodeBuf.getByteCount() - _tagBytes;
        try {
            // -9999 marks an indefinite length encoding
            if ((_tagLen != -9999) &&
                    (_tagLen != _bytesDecoded)) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encodes this SignerIdentifier using ASN.1 BER
     * encoding.
     *
     * @param _encodeBuf  The encode buffer to which the encoded SignerIdentifier is
     *                    appended.
     * @param encodeTag Indicates whether the explicit tagging
     *                  should occur for this class(ignored).
     * @return The number of octets added to the encode buffer.
     * @throws Asn1Exception An error occurred encoding the SignerIdentifier.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean encodeTag)
            throws Asn1Exception {
        int _bytesEncoded = 0;
        switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
                _bytesEncoded += ((IssuerAndSerialNumber) getElement()).encode(_encodeBuf, true);
                break;
            case _SUBJECTKEYIDENTIFIER:
                int _bytes = _bytesEncoded;
                _bytesEncoded = 0;
                _bytesEncoded +=
                        ((Asn1OctetString) getElement()).encode(_encodeBuf, false);
                _bytesEncoded += _encodeBuf.encodeTagAndLength(
                        (short) 128, (short) 0, 0, _bytesEncoded);
                _bytesEncoded += _bytes;

                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }
        return _bytesEncoded;
    }

    /**
     * Prints the ASN.1 value of this object.
     *
     * @param _out    A generic output stream to which the value is printed.
     * @param _varName A name to assign to the value root object.
     * @param _level   An indentation level for the value.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + labels[3]);
            if (element != null) {
                element.print(_out, getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    static {
        char[] _labelVals;
        String[] _tempLabels = new String[4];
        String _labelsStr =
                "";
        int _state = -1;
        int _xorKey = 0;
        int _i = 0;
        int _charRead = 0;
        for (; ; ) {
            _state++;
            _labelVals = _labelsStr.toCharArray();

            // Decode the string characters using a stock XOR algorithm.
            _charRead = _labelVals.length;
            for (_i = 0; _i < _charRead; ) {
                switch (_i % 5) {
                    case 0:
                        _xorKey = 118;
                        break;
                    case 1:
                        _xorKey = 109;
                        break;
                    case 2:
                        _xorKey = 42;
                        break;
                    case 3:
                        _xorKey = 61;
                        break;
                    default:
                        _xorKey = 100;
                        break;
                }
                _labelVals[_i] = (char) (_labelVals[_i] ^ _xorKey);
                _i++;
            }

            // Store the decoded string and pick the next encoded one.
            _tempLabels[_state] = new String(_labelVals).intern();

            if (_state == 3) {
                break;
            } else if (_state == 0) {
                _labelsStr = "";
            } else if (_state == 1) {
                _labelsStr = "";
            } else {
                _labelsStr = "";
            }
        }

        labels = _tempLabels;
        setKey(tr.gov.norverix.uekae.esya.asn.cms.KeyConstants.KeyMaterial);
    }

}
