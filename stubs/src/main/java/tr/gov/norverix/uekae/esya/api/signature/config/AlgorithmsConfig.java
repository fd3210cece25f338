// Stand-in for the e-signature library's algorithm configuration.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public interface AlgorithmsConfig {

    DigestAlg getDigestAlgForOCSP();
}
