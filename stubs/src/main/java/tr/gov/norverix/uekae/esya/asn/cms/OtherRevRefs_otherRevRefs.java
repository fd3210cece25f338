// Stand-in for the library's missing type: the open type in OtherRevRefs ::= SEQUENCE { otherRevRefType, otherRevRefs ANY DEFINED BY otherRevRefType }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

public class OtherRevRefs_otherRevRefs extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    public OtherRevRefs_otherRevRefs() {
    }

    public OtherRevRefs_otherRevRefs(byte[] data) {
        super(data);
    }
}
