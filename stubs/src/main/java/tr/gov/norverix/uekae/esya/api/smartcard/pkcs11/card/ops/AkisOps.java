// Stand-in for the e-signature library's operations of AKIS cards; the PKCS#11 work itself is done by
// SmartCard through the card type's library.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

public class AkisOps {
}
