// Stand-in for the e-signature library's root certificate record of its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

public class DepoKokSertifika {

    private final byte[] mValue;

    public DepoKokSertifika(byte[] aValue) {
        mValue = aValue;
    }

    /** The DER encoding of the certificate. */
    public byte[] getValue() {
        return mValue;
    }
}
