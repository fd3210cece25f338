// Stand-in for the e-signature library's generator of element ids, unique within a context.
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

public class IdGenerator {

    private int mCount;

    /** Generates ("üret") the next id for elements of the given kind. */
    public synchronized String uret(String aKind) {
        return aKind + "-Id-" + Long.toHexString(System.nanoTime()) + "-" + ++mCount;
    }
}
