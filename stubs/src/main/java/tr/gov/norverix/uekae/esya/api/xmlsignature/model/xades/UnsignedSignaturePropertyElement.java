// Stand-in for the e-signature library's kind of xades:UnsignedSignatureProperties content.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

public interface UnsignedSignaturePropertyElement {
}
