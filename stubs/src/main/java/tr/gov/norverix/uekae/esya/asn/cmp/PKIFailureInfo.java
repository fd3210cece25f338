// Stand-in for the library's missing type: PKIFailureInfo ::= BIT STRING { badAlg(0), ... }
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BitString;

public class PKIFailureInfo extends Asn1BitString {
    private static final long serialVersionUID = 55L;

    public PKIFailureInfo() {
    }

    public PKIFailureInfo(int numbits, byte[] data) {
        super(numbits, data);
    }
}
