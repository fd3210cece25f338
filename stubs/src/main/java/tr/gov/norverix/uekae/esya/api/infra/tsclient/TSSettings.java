/* Stand-in for the e-signature library's time-stamp server settings: address, user id, password, digest. */
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class TSSettings {

    private final String hostUrl;
    private final int customerID;
    private final String customerPassword;
    private final DigestAlg digestAlg;

    public TSSettings(String hostUrl, int customerID, String customerPassword, DigestAlg digestAlg) {
        this.hostUrl = hostUrl;
        this.customerID = customerID;
        this.customerPassword = customerPassword;
        this.digestAlg = digestAlg;
    }

    /** With SHA-256 as the digest algorithm. */
    public TSSettings(String hostUrl, int customerID, String customerPassword) {
        this(hostUrl, customerID, customerPassword, DigestAlg.SHA256);
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }
}
