// Stand-in for the e-signature library's algorithm type: an algorithm known by its JCA name.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

public interface Algorithm {

    /** The JCA name of the algorithm. */
    String getName();
}
