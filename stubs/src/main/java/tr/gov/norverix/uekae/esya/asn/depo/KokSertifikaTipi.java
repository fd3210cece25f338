// Stand-in for the library's missing class KokSertifikaTipi: only the static fields the depo classes read, at their default values.
package tr.gov.norverix.uekae.esya.asn.depo;

public class KokSertifikaTipi {
	public static boolean controlFlag;
	public static boolean guardFlag;
}
