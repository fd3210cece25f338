// Stand-in for the e-signature library's certificate search of its certificate store: no criteria, all match.
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

public class CertificateSearchTemplate {
}
