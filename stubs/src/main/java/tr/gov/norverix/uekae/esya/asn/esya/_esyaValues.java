// Stand-in for the library's missing class _esyaValues: only the static fields the esya classes read, at their default values.
package tr.gov.norverix.uekae.esya.asn.esya;

public class _esyaValues {
	public static boolean locked;
	public static boolean skipChecks;
}
