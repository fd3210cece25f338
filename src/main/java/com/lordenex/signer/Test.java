/*
 * Manual trial of reading a signing certificate from an AKIS smart card. It loads the license and
 * smart card config, changes one field of the AKIS CardTypeConfig through reflection, applies the
 * configs, and finds the card's slot and PKCS#11 module path. That path feeds a SunPKCS11 provider
 * configured inline, whose keystore is opened with a PIN. The last alias, its chain and its
 * private key are read, and the chain is scanned for a timestamp authority URL.
 */
package com.lordenex.signer;

import com.itextpdf.text.pdf.security.CertificateUtil;
import com.itextpdf.text.pdf.security.OcspClientBouncyCastle;
import com.itextpdf.text.pdf.security.TSAClientBouncyCastle;
import com.lordenex.signer.utils.FieldReflector;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.PKCS11;

import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.AkisOps;

public class Test {


    /**
     * Card PIN passed to KeyStore.load below.
     */
    private static final String PASSWORD = "<PIN>";

    public static void main(String[] args) throws Exception {
        String libraryPath = null;


        LicenseUtil.setLicenseXml(Test.class.getResourceAsStream("/lisans/lisans.xml"));

        InputStream in = Test.class.getResourceAsStream("/config/smartcard-config.xml");

        SmartCardConfigParser cardConfigParser = new SmartCardConfigParser();
        List<CardTypeConfig> configs = cardConfigParser.readConfig(in);


        // get() throws NoSuchElementException if no config entry has the AKIS card type name.
        CardTypeConfig cardTypeConfig = configs.stream().filter(item -> CardType.AKIS.getName().equals(item.getName())).findFirst().get();

        // Checks each declared field, replaces the first one whose value equals akisp11, then
        // stops. A field that FieldReflector cannot read or write only prints a stack trace.
        for (Field declaredField : CardTypeConfig.class.getDeclaredFields()) {

            try {

                if (Objects.equals(FieldReflector.getFieldValue(cardTypeConfig, declaredField.getName()), "akisp11")) {
                    FieldReflector.setFieldValue(cardTypeConfig, declaredField.getName(), "deneme");
                    break;
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        System.out.println(configs);
        CardType.applyCardTypeConfig(configs);


        String terminalName = null;
        String[] terminals = SmartOp.getCardTerminals();
        // If no terminal list comes back, terminalName stays null and is passed on as is. An empty
        // array would throw on this index.
        if (terminals != null)
            terminalName = terminals[0];

        Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
        P11SmartCard smartCard = new P11SmartCard(slotAndCardType.getObject2());
        AkisOps akisOps = (AkisOps) smartCard.getSmartCard().getCardType().getCardTemplate().getPKCS11Ops();



        PKCS11 pkcs11 = smartCard.getSmartCard().getPKCS11();


        // Reads the private field by reflection to learn which native module the card library
        // loaded.
        Field pkcs11ModulePath = PKCS11.class.getDeclaredField("pkcs11ModulePath");
        pkcs11ModulePath.setAccessible(true);

        libraryPath = (String) pkcs11ModulePath.get(pkcs11);

        String name = smartCard.getSmartCard().getCardType().getName();


        System.out.println("AAA");
        // Builds SunPKCS11 config text with a library line and a name line.
        StringBuilder b = new StringBuilder();
        b.append("library = " + libraryPath + "\n");
        b.append("name = " + name);
        ByteArrayInputStream enstream = new ByteArrayInputStream(b.toString().getBytes());


        // The leading -- tells SunPKCS11.configure to treat the argument as inline config text,
        // not as a file path.
        SunPKCS11 pkcs = (SunPKCS11) Security.getProvider("SunPKCS11").configure("--" + b);
        Security.addProvider(pkcs);


        KeyStore keyStore = KeyStore.getInstance("PKCS11", pkcs);

        System.out.println("AA");
        // A PKCS11 keystore loads from a null stream, and the PIN logs in to the token.
        keyStore.load(null, PASSWORD.toCharArray());

        String alias = null;
        Enumeration aliases = keyStore.aliases();
        // Only the last alias survives the loop, so with several entries the chain and key come
        // from the final one. With no entries, alias stays null.
        while (aliases.hasMoreElements()) {
            alias = (String) aliases.nextElement();
            System.out.println("alias : " + alias);
        }
        Certificate[] chain = keyStore.getCertificateChain(alias);


        // The key password is null, so access relies on the login done by load.
        PrivateKey pk = (PrivateKey) keyStore.getKey(alias, null);


        OcspClientBouncyCastle ocspClientBouncyCastle = new OcspClientBouncyCastle();
        TSAClientBouncyCastle tsaClientBouncyCastle = null;

        // Stops at the first certificate in the chain that carries a TSA URL. If none does, the
        // client stays null.
        for (int i = 0; i < chain.length; i++) {

            String tsaURL = CertificateUtil.getTSAURL((X509Certificate) chain[i]);
            if (tsaURL != null) {
                tsaClientBouncyCastle = new TSAClientBouncyCastle(tsaURL);
                break;
            }
        }


    }
}
