/*
 * Holds one ASN.1 GeneralSubtree value and converts it to and from BER on the asn1j runtime. The
 * value has a required GeneralName base, an integer minimum wrapped in context tag [0] and an
 * optional integer maximum wrapped in tag [1]. decode reads the three parts in that order into the
 * public fields. encode writes them back in reverse, because the encode buffer grows from its end,
 * and print dumps them as an indented tree. init sets the state that each decode starts from: no
 * base, minimum 0 and no maximum.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class GeneralSubtree extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public GeneralName base;
    /**
     * Zero when absent; encode leaves it out whenever it equals 0.
     */
    public Asn1Integer minimum;
    /**
     * Null means the sequence has no [1] element.
     */
    public Asn1Integer maximum;

    public GeneralSubtree(){
        init();
    }

    public GeneralSubtree(GeneralName base_, Asn1Integer minimum_, Asn1Integer maximum_)
    {
        base = base_;
        minimum = minimum_;
        maximum = maximum_;
    }


    /**
     * Leaves maximum null, so with minimum 0 the value encodes as base alone.
     */
    public GeneralSubtree(GeneralName base_)
    {
        base = base_;
        minimum = new Asn1Integer(0);
    }

    public GeneralSubtree(GeneralName base_, long minimum_, long maximum_)
    {
        base = base_;
        minimum = new Asn1Integer(minimum_);
        maximum = new Asn1Integer(maximum_);
    }

    public void init()
    {
        base = null;
        minimum = new Asn1Integer(0);
        maximum = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
            throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext _c;

        // With _explicit set, the universal SEQUENCE header is read here and its length replaces
        // _len; otherwise the caller has already consumed the tag and passes the content length.
        if (_explicit) {
            try {
                _len = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _e) {
                throw _e;
            }
        }

        // The reset comes before reading so that a reused object keeps no minimum or maximum from
        // an earlier decode when those elements are absent.
        init();

        _c = new Asn1BerDecodeContext(_b, _len);
        IntHolder _lenHolder = new IntHolder();

        if (! _c.expired()) {
            Asn1Tag _tmpTag = _b.peekTag();
            try {
                // base is accepted only when the next tag is one of context tags [0] to [8],
                // constructed for 0, 3, 4 and 5 and primitive otherwise; any other tag is reported
                // as a missing required component.
                if (_tmpTag.equals ((short) 0x80, (short) 0x20, 0x00) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x00, 0x01) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x00, 0x02) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x20, 0x03) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x20, 0x04) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x20, 0x05) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x00, 0x06) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x00, 0x07) ||
                    _tmpTag.equals ((short) 0x80, (short) 0x00, 0x08))
                {
                    base = new GeneralName();
                    // _lenHolder has not been filled yet, so its value is still 0 here; the true
                    // flag leaves reading the tag to the call.
                    base.decode(_b, true, _lenHolder.value);
                } else {
                    throw new Asn1MissingRequiredException(_b, labels[3]);
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }

            try {
                // matchElemTag consumes the constructed [0] header only when it comes next, and it
                // stores that header's length in _lenHolder; the INTEGER inside is then decoded
                // with its own universal tag. Without a match, minimum keeps the 0 set by init.
                if (_c.matchElemTag ((short) 0x80, (short) 0x20, 0x00, _lenHolder,
                                     true))
                {
                    minimum = new Asn1Integer();
                    minimum.decode(_b, true, _lenHolder.value);
                    // Values below zero abort the decode; for example, a decoded -1 raises a
                    // constraint violation.
                    if (minimum.value < 0)
                        throw new Asn1ConsVioException(labels[2], minimum.value);
                }
                // Optional [1]; when it is absent, maximum stays null.
                if (_c.matchElemTag ((short) 0x80, (short) 0x20, 0x01, _lenHolder,
                                     true))
                {
                    maximum = new Asn1Integer();
                    maximum.decode(_b, true, _lenHolder.value);
                    if (maximum.value < 0)
                        throw new Asn1ConsVioException(labels[0], maximum.value);
                }
                // A [0] or [1] still waiting after both optional checks means the elements came
                // out of order, such as [1] followed by [0], so the decode fails instead of
                // skipping it.
                if (! _c.expired()) {
                    _tmpTag = _b.peekTag();
                    if ((_tmpTag.equals ((short) 0x80, (short) 0x20, 0x00) ||
                         _tmpTag.equals ((short) 0x80, (short) 0x20, 0x01)) == true)
                    {
                        throw new Asn1SeqOrderException();
                    }
                }
            } catch (Asn1Exception _e) {
                throw _e;
            }
        } else {
            // An empty sequence body cannot hold the required base.
            throw new Asn1MissingRequiredException(_b, labels[1]);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {
        int _totalLen = 0, _seqLen = 0;


        // Components are written last to first (maximum, then minimum, then base) because the BER
        // encode buffer fills backwards; each call returns the bytes it added, so the lengths add
        // up in _totalLen.
        try {
            if (maximum != null) {
                if (maximum.value < 0)
                    throw new Asn1ConsVioException(labels[4], maximum.value);

                _seqLen = maximum.encode(_b, true);
                // The [1] header takes the length of the INTEGER just written, and _seqLen then
                // grows to include the header.
                _seqLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0x01, _seqLen);
                _totalLen += _seqLen;
            }
            // A minimum of 0 is omitted, since decode restores 0 when [0] is absent; for example,
            // minimum 0 with maximum 5 encodes only the [1] wrapper and base.
            if ((minimum != null) && (! minimum.equals(0L))) {
                if (minimum.value < 0)
                    throw new Asn1ConsVioException(labels[6], minimum.value);

                _seqLen = minimum.encode(_b, true);
                _seqLen += _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0x00, _seqLen);
                _totalLen += _seqLen;
            }
        } catch (Asn1Exception _e) {
            throw _e;
        }

        if (base != null) {
            _totalLen += base.encode(_b, true);
        } else {
            // base has no default, so encoding stops when it is null.
            throw new Asn1MissingRequiredException(labels[5]);
        }

        // Only the explicit form adds the outer SEQUENCE header, whose length covers all the
        // component bytes counted so far.
        if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name line, then each non-null field one level deeper, then an indented blank
        // line.
        indent(_out, _level);
        _out.println(_varName + labels[8]);

        try {
            if (base != null) {
                base.print(_out, labels[10], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try {
            if (minimum != null) {
                minimum.print(_out, labels[7], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        try {
            if (maximum != null) {
                maximum.print(_out, labels[9], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] labels;

    // Decodes the label strings, then registers the runtime key
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int labelIndex = 0; labelIndex < encoded.length; labelIndex++) {
            char[] currentBytes = encoded[labelIndex].toCharArray();
            int codeIndex = 0;

            while (codeIndex < currentBytes.length) {
                int key = 0;
                // Each character is XORed with one of five key values, chosen by its position
                // modulo 5, before the string is interned.
                switch (codeIndex % 5) {
                    case 0 -> key = 55;
                    case 1 -> key = 10;
                    case 2 -> key = 20;
                    case 3 -> key = 55;
                    default -> key = 12;
                }

                currentBytes[codeIndex] = (char)(currentBytes[codeIndex] ^ key);
                codeIndex++;
            }

            decoded[labelIndex] = (new String(currentBytes)).intern();
        }

        labels = decoded;
        setKey(SigningKeys.KeyMaterial);
    }
}
