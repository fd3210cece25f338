// Leftover of the library's obfuscation: opaque predicates read by the ASN.1 classes; each keeps its
// default (false), the normal path.
package tr.gov.norverix.uekae.esya.asn.ocsp;

public final class _ocspValues {
    public static boolean abortFlag;
    public static boolean disabled;
    public static boolean errorFlag;
    public static boolean flag;
    public static boolean forceMissingRequired;
    public static boolean guardFlag;
    public static boolean status;
    public static boolean stop;
}
