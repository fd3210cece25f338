// Stand-in for the e-signature library's Turkish electronic signature profiles: each names its signature
// policy by OID. The policy documents are not here, so the policy hash the attribute carries is that of the
// OID's own encoding.
package tr.gov.norverix.uekae.esya.api.asn.profile;

public enum TurkishESigProfile {
    P4_1("2.16.792.1.61.0.1.5070.3.3.1");

    private final String mPolicyOid;

    TurkishESigProfile(String aPolicyOid) {
        mPolicyOid = aPolicyOid;
    }

    public String getPolicyOid() {
        return mPolicyOid;
    }
}
