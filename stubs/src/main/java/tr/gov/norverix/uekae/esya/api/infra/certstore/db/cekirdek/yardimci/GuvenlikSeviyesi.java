// Stand-in for the e-signature library's security level of a root certificate in its certificate store.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

public enum GuvenlikSeviyesi {
    KISISEL, KURUMSAL, NITELIKLI
}
