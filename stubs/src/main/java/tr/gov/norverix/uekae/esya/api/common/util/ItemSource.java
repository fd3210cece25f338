// Stand-in for the e-signature library's item source: hands out the results of a store search one by one.
package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ItemSource<T> {

    /** The next item, or null after the last. */
    T nextItem() throws ESYAException;

    void close();
}
