// Stand-in for the e-signature library's card helpers: PC/SC readers, and the slot of a card type's
// PKCS#11 library whose token is labelled with the reader's name.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.io.IOException;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

public class SmartOp {

    private SmartOp() {
    }

    /** The names of the readers that hold a card; none when there is no reader. */
    public static String[] getCardTerminals() throws SmartCardException {
        try {
            List<CardTerminal> terminals = TerminalFactory.getDefault().terminals().list(CardTerminals.State.CARD_PRESENT);
            return terminals.stream().map(CardTerminal::getName).toArray(String[]::new);
        } catch (CardException e) {
            if (e.getCause() != null && String.valueOf(e.getCause().getMessage()).contains("SCARD_E_NO_READERS_AVAILABLE")) {
                return new String[0];
            }
            throw new SmartCardException("Kart okuyucular listelenemedi", e);
        }
    }

    /** The slot and card type of the card in the reader: the slot whose token label is the reader's name. */
    public static Pair<Long, CardType> getSlotAndCardType(String aTerminalName) throws SmartCardException {
        for (CardType type : CardType.values()) {
            try {
                PKCS11 pkcs11 = getPKCS11(type);
                for (long slot : pkcs11.C_GetSlotList(true)) {
                    if (new String(pkcs11.C_GetTokenInfo(slot).label).trim().equals(aTerminalName)) {
                        return new Pair<>(slot, type);
                    }
                }
            } catch (IOException | PKCS11Exception e) {
                throw new SmartCardException(type.getName() + " k\u00fct\u00fcphanesi y\u00fcklenemedi: " + type.getLibName(), e);
            }
        }
        throw new SmartCardException("Kart tipi bulunamad\u0131: " + aTerminalName);
    }

    static PKCS11 getPKCS11(CardType aCardType) throws IOException, PKCS11Exception {
        return PKCS11.getInstance(aCardType.getLibName(), "C_GetFunctionList", null, false);
    }

    public static boolean _in(long aValue, long[] aValues) {
        for (long value : aValues) {
            if (value == aValue) {
                return true;
            }
        }
        return false;
    }
}
