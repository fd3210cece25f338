// Stand-in for the library's runtime-key holder named by the ASN.1 classes' static blocks (setKey):
// no key is made, the field holds null.
package tr.gov.norverix.uekae.esya.asn.passport;

public final class SetKeyConstants {
    public static final Object KEY = null;
}
