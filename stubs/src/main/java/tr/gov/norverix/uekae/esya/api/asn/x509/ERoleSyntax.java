// Stand-in for the e-signature library's wrapper of a RoleSyntax (RFC 5755).
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(RoleSyntax aObject) {
        super(aObject);
    }

    public ERoleSyntax(byte[] aBytes) throws ESYAException {
        super(aBytes, new RoleSyntax());
    }
}
