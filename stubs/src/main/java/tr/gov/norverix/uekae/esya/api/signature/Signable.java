// Stand-in for the e-signature library's content to be signed, as a signature context holds it.
package tr.gov.norverix.uekae.esya.api.signature;

public interface Signable {

    byte[] getContent();
}
