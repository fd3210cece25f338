// Stand-in for the e-signature library's signature formats: the one its callers read containers of.
package tr.gov.norverix.uekae.esya.api.signature;

public enum SignatureFormat {
    PAdES
}
