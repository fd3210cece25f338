// Stand-in for the e-signature library's time-stamp server settings of XML signatures.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;

public class TimestampConfig {

    private TSSettings mSettings;
    private DigestMethod mDigestMethod = DigestMethod.SHA_256;

    void set(String aUrl, String aUser, String aPassword, DigestMethod aDigestMethod) {
        mDigestMethod = aDigestMethod;
        mSettings = new TSSettings(aUrl, aUser.isEmpty() ? 0 : Integer.parseInt(aUser), aPassword,
                aDigestMethod.getAlgorithm());
    }

    /** The server's settings; null when the configuration names none. */
    public TSSettings getSettings() {
        return mSettings;
    }

    public DigestMethod getDigestMethod() {
        return mDigestMethod;
    }
}
