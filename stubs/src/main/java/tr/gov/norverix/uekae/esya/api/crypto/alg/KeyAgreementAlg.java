// Stand-in for the e-signature library's key agreement algorithm type; getName() is the JCA KeyAgreement name.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public interface KeyAgreementAlg extends Algorithm {
}
