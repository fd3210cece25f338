/*
 * Manual check that connects to the first smart card terminal and prints the card's ATR as text.
 */
package com.lordenex.signer;

import com.sun.jna.Platform;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class Test3 {

    public static void main(String[] args) throws SmartCardException, CardException {


        // Turns off automatic GET RESPONSE handling in the JDK smartcardio provider for both T=0
        // and T=1, so the caller sees raw status words.
        System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
        System.setProperty("sun.security.smartcardio.t1GetResponse", "false");

        // On Linux, the PC/SC library is named explicitly by file name.
        if (Platform.isLinux())
            System.setProperty("sun.security.smartcardio.library", "libpcsclite.so.1.0.0");


        // The name comes from the card library's terminal listing and is looked up again through
        // javax.smartcardio, so both must report the same name.
        String terminalName = SmartOp.getCardTerminals()[0];


        CardTerminal cardterminal = TerminalFactory.getDefault().terminals().getTerminal(terminalName);

        // The * protocol lets the provider choose T=0 or T=1 for the card.
        Card card = cardterminal.connect("*");
        String atr = StringUtil.toString((card.getATR().getBytes()));

        System.out.println(atr);

    }
}
