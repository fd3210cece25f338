// Stand-in for the library's missing type ECPVer (X9.62 / RFC 3279: ECPVer ::= INTEGER { ecpVer1 (1) }).
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

public class ECPVer extends Asn1Integer {
	private static final long serialVersionUID = 55L;
	public static final int ecpVer1 = 1;

	public ECPVer() {
	}

	public ECPVer(long value_) {
		super(value_);
	}
}
