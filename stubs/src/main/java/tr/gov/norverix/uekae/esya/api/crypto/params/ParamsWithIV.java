// Stand-in for the e-signature library's cipher parameters holding an initialization vector.
package tr.gov.norverix.uekae.esya.api.crypto.params;

public class ParamsWithIV implements AlgorithmParams {

    private final byte[] iv;

    public ParamsWithIV(byte[] aIV) {
        iv = aIV;
    }

    public byte[] getIV() {
        return iv;
    }
}
