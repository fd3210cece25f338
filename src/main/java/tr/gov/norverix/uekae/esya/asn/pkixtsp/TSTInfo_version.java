package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Class for TSTInfo_version
 */
public class TSTInfo_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * Creates a TSTInfo_version without a value.
     */
    public TSTInfo_version() {
    }

    /**
     * Constructs TSTInfo_version with the specified value.
     */
    public TSTInfo_version(long value_) {
        super(value_);
    }

    /**
     * The following constants define the possible values for this type if it is
     * restricted. May be used in switch statements and elsewhere.
     */
    public static final int v1 = 1;

    /**
     * Prints the value of this TSTInfo_version.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + printPrefix + toString());
    }

    private final static String printPrefix = "".intern();

    static {
        setKey(RuntimeKey.KEY);
    }
}
