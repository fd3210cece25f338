// Stand-in for the e-signature library's kind of a root certificate in its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

public enum SertifikaTipi {
    KOK_SERTIFIKA, CAPRAZ_SERTIFIKA
}
