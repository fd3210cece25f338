package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * Class for PKIStatus
 */
public class PKIStatus extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    /**
     * Creates a PKIStatus without a value.
     */
    public PKIStatus() {
    }

    /**
     * Constructs PKIStatus with the specified value.
     */
    public PKIStatus(long value_) {
        super(value_);
    }

    /**
     * The following constants define the possible values for this type if it is
     * restricted. May be used in switch statements and elsewhere.
     */
    public static final int granted = 0;

    public static final int grantedWithMods = 1;

    public static final int rejection = 2;

    public static final int waiting = 3;

    public static final int revocationWarning = 4;

    public static final int revocationNotification = 5;

    /**
     * Prints the value of this PKIStatus.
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
