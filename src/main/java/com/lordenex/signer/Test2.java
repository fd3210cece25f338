/*
 * Manual trial that reads a local PDF, fills a SelectedCertificate with the terminal name,
 * certificate serial number and PIN, and passes the bytes to PadesSigner.sign. The signed result
 * is not kept.
 */
package com.lordenex.signer;

import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.pades.PadesSigner;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class Test2 {

    public static void main(String[] args) throws Exception {

        byte[] bytesForSign = FileUtils.readFileToByteArray(new File("/home/user/Schreibtisch/dummy.pdf"));

        SelectedCertificate selectedCertificate = new SelectedCertificate();
        selectedCertificate.setTerminalName("Gemalto USB Shell Token V2 (2061594A) 00 00");
        selectedCertificate.setCertificateSerialNumber("1000000000000000000000001");
        selectedCertificate.setPassword("<PIN>");

        new PadesSigner(selectedCertificate).sign(bytesForSign);

        System.out.println("AAA");
    }

}
