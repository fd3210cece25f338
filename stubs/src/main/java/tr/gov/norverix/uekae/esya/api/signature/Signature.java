// Stand-in for the e-signature library's signature: its signing time, and signing with a signer.
package tr.gov.norverix.uekae.esya.api.signature;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;

public interface Signature {

    void setSigningTime(Calendar aTime);

    void sign(BaseSigner aSigner) throws SignatureException;
}
