// Stand-in for the library's missing type ElcPuK of the passport module, the same type as the cvc module's (BSI TR-03110 elliptic curve public key).
package tr.gov.norverix.uekae.esya.asn.passport;

public class ElcPuK extends tr.gov.norverix.uekae.esya.asn.cvc.ElcPuK {
	private static final long serialVersionUID = 55L;
}
