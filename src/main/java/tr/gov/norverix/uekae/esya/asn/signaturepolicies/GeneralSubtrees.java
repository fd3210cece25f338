/*
 * Holds an ASN.1 SEQUENCE OF GeneralSubtree in the public elements array and encodes and decodes
 * it as BER on the asn1j runtime. The sequence must contain at least one element. decode gathers
 * elements into a list until the enclosing length is used up, then copies them into a new array.
 * encode writes the array from the last element to the first, so the backwards-filling buffer ends
 * up in array order. Both directions reject an empty sequence.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GeneralSubtrees extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    public GeneralSubtree[] elements;

    public GeneralSubtrees()
    {
        elements = null;
    }

    /**
     * Slots start null and must be filled before encode or print, which call each element.
     */
    public GeneralSubtrees(int initialSize)
    {
        elements = new GeneralSubtree[initialSize];
    }

    public GeneralSubtrees(GeneralSubtree[] elements_)
    {
        elements = elements_;
    }

    @Override
    public int getLength()
    {
        // Counts elements, not bytes; elements must not be null here.
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
            throws Asn1Exception, IOException
    {
        LinkedList<GeneralSubtree> _lst = new LinkedList<GeneralSubtree>();
        Asn1BerDecodeContext _c;

        if (_explicit) {
            // The explicit form reads the SEQUENCE header and uses its length to bound the loop.
            _len = matchTag(_b, Asn1Tag.SEQUENCE);
        }

        _c = new Asn1BerDecodeContext(_b, _len);

        while (! _c.expired()) {
            GeneralSubtree _v = new GeneralSubtree();
            // Each element carries its own SEQUENCE header, so explicit is true and the length
            // argument is 0.
            _v.decode(_b, true, 0);
            _lst.add(_v);
        }

        elements = new GeneralSubtree[_lst.size()];
        _lst.toArray(elements);

        // The size check runs after the loop, so an empty SEQUENCE is read fully and then fails
        // with a count of 0.
        if (elements.length < 1)
            throw new Asn1ConsVioException(labels[0], elements.length);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {
        int _totalLen = 0;


        // Same lower bound as decode; elements must be non-null.
        if (elements.length < 1)
            throw new Asn1ConsVioException(labels[1], elements.length);

        // Because the buffer grows from its end, writing elements 2, 1 and 0 in that order leaves
        // them as 0, 1, 2.
        for (int i = elements.length - 1; i >= 0; i--) {
            _totalLen += elements[i].encode(_b, true);
        }

        if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String _element = _varName + "" + i + "";
                // Each element's name is _varName joined with its index, and it prints at the same
                // level as the sequence.
                elements[i].print(_out, _element, _level);
            }
        }
    }

    private static final String[] labels;

    // Decodes the label strings, then registers the runtime key
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];

        for (int labelIndex = 0; labelIndex < encoded.length; labelIndex++) {
            char[] currentBytes = encoded[labelIndex].toCharArray();
            int codeIndex = 0;

            while (codeIndex < currentBytes.length) {
                int key = 0;
                // Each character is XORed with one of five key values, chosen by its position
                // modulo 5.
                switch (codeIndex % 5) {
                    case 0 -> key = 74;
                    case 1 -> key = 49;
                    case 2 -> key = 101;
                    case 3 -> key = 40;
                    default -> key = 68;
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
