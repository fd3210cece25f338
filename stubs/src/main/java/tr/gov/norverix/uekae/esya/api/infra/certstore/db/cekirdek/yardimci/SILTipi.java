// Stand-in for the e-signature library's CRL kind in its certificate store: base or delta CRL.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

public enum SILTipi {
    BASE, DELTA
}
