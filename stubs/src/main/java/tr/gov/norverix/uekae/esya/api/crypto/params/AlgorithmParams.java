// Stand-in for the e-signature library's algorithm parameters: handed on to the JCA as they are.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.AlgorithmParameterSpec;

public interface AlgorithmParams extends AlgorithmParameterSpec {
}
