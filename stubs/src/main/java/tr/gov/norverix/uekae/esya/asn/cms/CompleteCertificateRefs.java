// Stand-in for the library's missing type: CompleteCertificateRefs ::= SEQUENCE OF OtherCertID (RFC 5126)
package tr.gov.norverix.uekae.esya.asn.cms;

public class CompleteCertificateRefs extends _SeqOfOtherCertID {
    private static final long serialVersionUID = 55L;

    public CompleteCertificateRefs() {
    }

    public CompleteCertificateRefs(OtherCertID[] elements) {
        super(elements);
    }
}
