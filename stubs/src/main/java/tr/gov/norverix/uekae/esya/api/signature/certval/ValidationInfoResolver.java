// Stand-in for the e-signature library's source of validation data outside a signature: plain, it holds nothing.
package tr.gov.norverix.uekae.esya.api.signature.certval;

public class ValidationInfoResolver {
}
