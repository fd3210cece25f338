// Stand-in for the e-signature library's signature forms, independent of the format (CMSSigProviderUtil maps them).
package tr.gov.norverix.uekae.esya.api.signature;

public enum SignatureType {
    ES_BES, ES_EPES, ES_T, ES_C, ES_X_Type1, ES_X_Type2, ES_XL, ES_XL_Type1, ES_XL_Type2, ES_A
}
