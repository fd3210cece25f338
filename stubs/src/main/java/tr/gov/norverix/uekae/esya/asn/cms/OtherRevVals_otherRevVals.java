// Stand-in for the library's missing type: the open type in OtherRevVals ::= SEQUENCE { otherRevValType, otherRevVals ANY DEFINED BY otherRevValType }
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

public class OtherRevVals_otherRevVals extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    public OtherRevVals_otherRevVals() {
    }

    public OtherRevVals_otherRevVals(byte[] data) {
        super(data);
    }
}
