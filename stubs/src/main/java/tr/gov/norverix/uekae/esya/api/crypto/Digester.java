// Stand-in for the e-signature library's message digest engine.
package tr.gov.norverix.uekae.esya.api.crypto;

public interface Digester {

    void update(byte[] aBlock);

    void update(byte[] aBlock, int aOffset, int aLength);

    byte[] digest();
}
