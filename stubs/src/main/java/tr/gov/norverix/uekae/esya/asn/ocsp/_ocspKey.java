// Stand-in for the library's runtime-key holder named by the ASN.1 classes' static blocks (setKey):
// no key is made, the field holds null.
package tr.gov.norverix.uekae.esya.asn.ocsp;

public final class _ocspKey {
    public static final Object key = null;
}
