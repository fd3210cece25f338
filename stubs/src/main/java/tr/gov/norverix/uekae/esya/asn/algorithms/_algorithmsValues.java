// Stand-in for the library's missing class _algorithmsValues: only the static fields the algorithms classes read, at their default values.
package tr.gov.norverix.uekae.esya.asn.algorithms;

public class _algorithmsValues {
	public static boolean flag;
	public static boolean invalid;
	public static boolean setOfFound;
	public static boolean skipChecks;
}
