// Stand-in for the e-signature library's CRL record of its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;

public class DepoSIL {

    private final ECRL mCRL;
    private final SILTipi mType;

    public DepoSIL(ECRL aCRL, SILTipi aType) {
        mCRL = aCRL;
        mType = aType;
    }

    public ECRL getCRL() {
        return mCRL;
    }

    public SILTipi getType() {
        return mType;
    }

    /** The DER encoding of the CRL. */
    public byte[] getValue() {
        return mCRL.getEncoded();
    }
}
