// Stand-in for the library's missing type ReasonFlags (RFC 5280: ReasonFlags ::= BIT STRING { unused (0) .. aACompromise (8) }).
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

public class ReasonFlags extends Asn1BitString {
	private static final long serialVersionUID = 55L;
	public static final int unused = 0;
	public static final int keyCompromise = 1;
	public static final int cACompromise = 2;
	public static final int affiliationChanged = 3;
	public static final int superseded = 4;
	public static final int cessationOfOperation = 5;
	public static final int certificateHold = 6;
	public static final int privilegeWithdrawn = 7;
	public static final int aACompromise = 8;

	public ReasonFlags() {
	}

	public ReasonFlags(int numbits_, byte[] data_) {
		super(numbits_, data_);
	}

	public ReasonFlags(boolean[] bits_) {
		super(bits_);
	}
}
