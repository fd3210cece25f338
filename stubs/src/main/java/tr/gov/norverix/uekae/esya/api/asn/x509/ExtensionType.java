// Stand-in for the e-signature library's extension value type: a value that becomes an extension.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ExtensionType {

    EExtension toExtension(boolean aCritic) throws ESYAException;
}
