// Stand-in for the library's missing type: CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1Integer;

public class CMSVersion extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    // opaque predicates read by the generated classes of this package; their default keeps the normal path
    public static int KeyConstants, b, branchFlag, controlFlag, failFlag, flag, flowFlag, guard, versionFlag;

    public CMSVersion() {
    }

    public CMSVersion(long value) {
        super(value);
    }
}
