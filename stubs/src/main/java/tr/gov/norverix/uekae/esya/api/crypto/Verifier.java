// Stand-in for the e-signature library's signature verifier type.
package tr.gov.norverix.uekae.esya.api.crypto;

public interface Verifier {
}
