// Stand-in for the e-signature library's signature methods: RSA with SHA-256, as the card signs.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum SignatureMethod {
    /**
     * Only RSA-SHA256 here; the library also offers others, such as RSA-SHA1.
     */
    RSA_SHA256("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "SHA256withRSA");

    private final String mUrl;
    private final String mJCAName;

    SignatureMethod(String aUrl, String aJCAName) {
        mUrl = aUrl;
        mJCAName = aJCAName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getJCAName() {
        return mJCAName;
    }

    public static SignatureMethod resolve(String aUrl) throws XMLSignatureException {
        for (SignatureMethod m : values())
            if (m.mUrl.equals(aUrl))
                return m;
        throw new UnsupportedOperationException("signature method", aUrl);
    }
}
