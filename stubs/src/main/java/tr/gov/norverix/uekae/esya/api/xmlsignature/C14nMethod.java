// Stand-in for the e-signature library's canonicalization methods, by their XML-DSig URIs.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

public enum C14nMethod {
    INCLUSIVE("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"),
    INCLUSIVE_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments"),
    EXCLUSIVE("http://www.w3.org/2001/10/xml-exc-c14n#"),
    EXCLUSIVE_WITH_COMMENTS("http://www.w3.org/2001/10/xml-exc-c14n#WithComments");

    private final String mURL;

    C14nMethod(String aURL) {
        mURL = aURL;
    }

    public String getURL() {
        return mURL;
    }

    /** The method of the URI, or null. */
    public static C14nMethod resolve(String aURL) {
        for (C14nMethod m : values())
            if (m.mURL.equals(aURL))
                return m;
        return null;
    }
}
