/*
 * Tests XAdES signing on the card. verifyFile must report true for a signed account document with
 * and without a counter-signature, and false once the signed amount changes. The T and A forms are
 * built from LEDGER and checked both for the XAdES elements each form adds and for a VALID result
 * from verify. The same documents must turn INVALID after the ledger text changes or
 * CertificateValues is removed. The static helpers verify, replace and signedAccountDocument are
 * public for other tests.
 */
package com.lordenex.signer.service.signing.card;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.controller.KepControllerTest;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.utils.XmlUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.ValidationResultType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.InMemoryDocument;

/**
 * XAdES with the token stand-in: verifyFile of counter-signed files, and the T and A forms (signature and
 * archive time stamps from the time-stamp stand-in, validation data from the test CA) verified whole.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class XadesSignerTest {

    /**
     * Namespace URIs used with getElementsByTagNameNS; 1.3.2 elements are looked up under XADES,
     * 1.4.1 ones under XADES141.
     */
    public static final String DS = "http://www.w3.org/2000/09/xmldsig#";
    public static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
    public static final String XADES141 = "http://uri.etsi.org/01903/v1.4.1#";
    /**
     * The text Kira is what the A-form test replaces to break the signed content.
     */
    static final String LEDGER = "<defter xmlns=\"urn:defter\"><kayit tutar=\"100\">Kira</kayit></defter>";

    static SelectedCertificate qualified() throws Exception {
        return KepControllerTest.request("qualified", "123456").getSelectedCertificate();
    }

    /** The first signature of the document, verified in the signer's context. */
    public static ValidationResult verify(byte[] aDocument) throws Exception {
        // A fresh XadesSigner supplies the validation context; only the first signature in the
        // document is parsed and verified.
        return XMLSignature.parse(new InMemoryDocument(aDocument), new XadesSigner(qualified()).createContext())
                .verify();
    }

    public static byte[] replace(byte[] aDocument, String aOld, String aNew) {
        String text = new String(aDocument, StandardCharsets.UTF_8);
        // Asserting the old text is present stops a silent no-op replace from making a tampering
        // test pass.
        assertThat(text).contains(aOld);
        return text.replace(aOld, aNew).getBytes(StandardCharsets.UTF_8);
    }

    /** An account document whose oa:Signature holds a signature of it, as such documents come. */
    public static byte[] signedAccountDocument() throws Exception {
        // Signs a document with an empty oa:Signature, then moves the produced ds:Signature into
        // it; appendChild on a node of the same document moves it rather than copying it.
        byte[] signed = new XadesSigner(qualified()).sign(
                "<hesap xmlns:oa=\"urn:oa\"><tutar>100</tutar><oa:Signature/></hesap>".getBytes(StandardCharsets.UTF_8));
        Document doc = XmlUtils.toDocument(signed);
        Node signature = doc.getElementsByTagNameNS(DS, "Signature").item(0);
        doc.getElementsByTagNameNS("urn:oa", "Signature").item(0).appendChild(signature);
        return XmlUtils.toByteArray(doc);
    }

    static File write(Path aDir, String aName, byte[] aContent) throws Exception {
        return Files.write(aDir.resolve(aName), aContent).toFile();
    }

    @Test
    void verifyFileIsTrueWhileTheSignatureAndItsCounterSignaturesAreValid(@TempDir Path dir) throws Exception {
        XadesSigner signer = new XadesSigner(qualified());
        byte[] signed = signedAccountDocument();
        // Checked before counter-signing, so a plain signature alone must also pass.
        assertThat(signer.verifyFile(write(dir, "signed.xml", signed))).as("no counter-signature").isTrue();

        byte[] counterSigned = signer.signDetached(signed);
        assertThat(signer.verifyFile(write(dir, "counter.xml", counterSigned))).isTrue();
        // ">100<" matches the tutar element, so only the signed amount changes and verifyFile must
        // return false.
        assertThat(signer.verifyFile(write(dir, "changed.xml", replace(counterSigned, ">100<", ">900<")))).isFalse();
    }

    @Test
    void makesTAndASignaturesWhoseTimeStampsAndValidationDataVerify() throws Exception {
        // The second constructor argument is null in both the T and A forms.
        byte[] t = new TimestampXadesSigner(qualified(), null).sign(LEDGER.getBytes(StandardCharsets.UTF_8));
        Document tDoc = XmlUtils.toDocument(t);
        // The T form adds exactly one SignatureTimeStamp.
        assertThat(tDoc.getElementsByTagNameNS(XADES, "SignatureTimeStamp").getLength()).isEqualTo(1);
        ValidationResult tResult = verify(t);
        assertThat(tResult.getType()).as(tResult.toXml()).isEqualTo(ValidationResultType.VALID);

        byte[] a = new ArchiveXadesSigner(qualified(), null).sign(LEDGER.getBytes(StandardCharsets.UTF_8));
        Document aDoc = XmlUtils.toDocument(a);
        // The A form must contain each of these elements at least once, besides passing
        // verification.
        for (String name : new String[] {"SignatureTimeStamp", "CompleteCertificateRefs", "CompleteRevocationRefs",
                "SigAndRefsTimeStamp", "CertificateValues", "RevocationValues"})
            assertThat(aDoc.getElementsByTagNameNS(XADES, name).getLength()).as(name).isPositive();
        for (String name : new String[] {"TimeStampValidationData", "ArchiveTimeStamp"})
            assertThat(aDoc.getElementsByTagNameNS(XADES141, name).getLength()).as(name).isPositive();
        ValidationResult aResult = verify(a);
        assertThat(aResult.getType()).as(aResult.toXml()).isEqualTo(ValidationResultType.VALID);

        // the signed document, and the validation data under the archive time stamp, may not change
        assertThat(verify(replace(a, ">Kira<", ">Aidat<")).getType()).isEqualTo(ValidationResultType.INVALID);
        // aDoc is the parsed copy of a; removing CertificateValues from it leaves a itself
        // untouched for the earlier checks.
        Element values = (Element) aDoc.getElementsByTagNameNS(XADES, "CertificateValues").item(0);
        values.getParentNode().removeChild(values);
        assertThat(verify(XmlUtils.toByteArray(aDoc)).getType()).isEqualTo(ValidationResultType.INVALID);
    }
}
