// Stand-in for the e-signature library's transform algorithms, by their XML-DSig URIs.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum TransformType {
    ENVELOPED("http://www.w3.org/2000/09/xmldsig#enveloped-signature"),
    XPATH("http://www.w3.org/TR/1999/REC-xpath-19991116"),
    BASE64("http://www.w3.org/2000/09/xmldsig#base64"),
    XSLT("http://www.w3.org/TR/1999/REC-xslt-19991116");

    private final String mUrl;

    TransformType(String aUrl) {
        mUrl = aUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
