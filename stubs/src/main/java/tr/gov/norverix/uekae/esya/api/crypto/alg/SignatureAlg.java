// Stand-in for the e-signature library's signature algorithm type; getName() is the JCA Signature name.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public interface SignatureAlg extends Algorithm {
}
