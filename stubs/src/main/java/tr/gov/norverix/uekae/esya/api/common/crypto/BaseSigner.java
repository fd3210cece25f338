// Stand-in for the e-signature library's signer: signs data with a key it holds.
package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface BaseSigner {

    byte[] sign(byte[] aData) throws ESYAException;
}
