// Stand-in for the library's missing type RoleSyntax of the x509 module, the same type as the attribute certificate module's (RFC 5755: RoleSyntax ::= SEQUENCE { roleAuthority [0] GeneralNames OPTIONAL, roleName [1] GeneralName }).
package tr.gov.norverix.uekae.esya.asn.x509;

public class RoleSyntax extends tr.gov.norverix.uekae.esya.asn.attrcert.RoleSyntax {
	private static final long serialVersionUID = 55L;

	public RoleSyntax() {
	}

	public RoleSyntax(GeneralNames roleAuthority_, GeneralName roleName_) {
		super(roleAuthority_, roleName_);
	}

	public RoleSyntax(GeneralName roleName_) {
		super(roleName_);
	}
}
