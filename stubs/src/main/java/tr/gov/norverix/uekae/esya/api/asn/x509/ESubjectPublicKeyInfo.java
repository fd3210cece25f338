// Stand-in for the e-signature library's wrapper of a SubjectPublicKeyInfo.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {

    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo aObject) {
        super(aObject);
    }

    public ESubjectPublicKeyInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new SubjectPublicKeyInfo());
    }
}
