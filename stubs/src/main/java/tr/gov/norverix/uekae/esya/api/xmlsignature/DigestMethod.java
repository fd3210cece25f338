// Stand-in for the e-signature library's digest methods, by their XML-DSig URIs.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public enum DigestMethod {
    SHA_1("http://www.w3.org/2000/09/xmldsig#sha1", DigestAlg.SHA1),
    SHA_256("http://www.w3.org/2001/04/xmlenc#sha256", DigestAlg.SHA256),
    SHA_384("http://www.w3.org/2001/04/xmldsig-more#sha384", DigestAlg.SHA384),
    SHA_512("http://www.w3.org/2001/04/xmlenc#sha512", DigestAlg.SHA512);

    private final String mUrl;
    private final DigestAlg mAlgorithm;

    DigestMethod(String aUrl, DigestAlg aAlgorithm) {
        mUrl = aUrl;
        mAlgorithm = aAlgorithm;
    }

    public String getUrl() {
        return mUrl;
    }

    public DigestAlg getAlgorithm() {
        return mAlgorithm;
    }

    public static DigestMethod resolve(String aUrl) throws XMLSignatureException {
        for (DigestMethod m : values())
            if (m.mUrl.equals(aUrl))
                return m;
        throw new UnsupportedOperationException("digest method", aUrl);
    }
}
