// Stand-in for the e-signature library's login error: the token refused the PIN.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

public class LoginException extends SmartCardException {

    public LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
