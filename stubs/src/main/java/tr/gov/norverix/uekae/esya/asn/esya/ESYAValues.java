// Stand-in for the library's runtime-key holder named by the ASN.1 classes' static blocks (setKey):
// no key is made, the field holds null.
package tr.gov.norverix.uekae.esya.asn.esya;

public final class ESYAValues {
    public static final Object KeyMaterial = null;
}
