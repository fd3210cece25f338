// Stand-in for the library's runtime-key holder named by the ASN.1 classes' static blocks (setKey):
// no key is made, the field holds null.
package tr.gov.norverix.uekae.esya.asn.cms;

public final class CertKeys {
    public static final Object KEY = null;
    public static final Object KeyMaterial = null;
    public static final Object certKey = null;
    public static final Object key = null;
    public static final Object locationKey = null;
    public static final Object runtimeKey = null;
}
