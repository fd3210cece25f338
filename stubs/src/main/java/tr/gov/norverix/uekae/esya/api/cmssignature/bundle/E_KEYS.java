// Stand-in for the e-signature library's CMS message keys.
package tr.gov.norverix.uekae.esya.api.cmssignature.bundle;

public enum E_KEYS {
    ARCHIVE_TIMESTAMP_INVALID, CADES_C_TIMESTAMP_INVALID, SIGNATURE_TIMESTAMP_INVALID
}
