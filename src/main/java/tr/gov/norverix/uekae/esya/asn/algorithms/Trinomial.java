/*
 * Wraps an ASN.1 INTEGER as its own named type. decode and encode hand straight to the inherited
 * Asn1Integer BER handling, and print writes one indented line with the variable name, a separator
 * string and the value's text.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class Trinomial
        extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    private static final String separator = "".intern();

    static {
        // Runs once, when the class is initialised and so before any instance exists, handing a
        // key-material object from AlgorithmsKeys to the runtime's setKey.
        setKey(AlgorithmsKeys.KeyMaterial);
    }

    /**
     * Default constructor
     */
    public Trinomial() {
        super();
    }

    public Trinomial(long i) {
        super(i);
    }

    /**
     * Decode method. Called by the embedding type.
     */
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {
        super.decode(_decodeBuffer, _explicit, implicitLen);
    }

    /**
     * Encode method. Called by the embedding type.
     */
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean explicit)
            throws Asn1Exception {
        return super.encode(_encodeBuffer, explicit);
    }

    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + separator + toString());
    }
}
