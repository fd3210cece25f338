/*
 * Boots the application on a random port, then drives the signers and the file stamper end to end:
 * each test signs or stamps one fixed content and checks that verification passes on untouched
 * bytes but fails once the content is altered or the certificate is revoked. The last test feeds
 * hand-built encodings straight to ASN.1 types and needs no server.
 */
package com.lordenex.signer.service.cms;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.controller.KepControllerTest;
import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.FileTimestamper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.asn.cms.EncryptionInfo;
import tr.gov.norverix.uekae.esya.asn.cms.EvidenceRecord;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherCertID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.OtherRevRefs;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.cms.SPUserNotice;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Time stamps from the time-stamp stand-in: T and A signatures on the token stand-in and their verification
 * against the test CA, and a file's time stamp from the host that FileTimestamper names (mapped to this
 * machine by the stand-ins' hosts file).
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LongTermSignersTest {

    static final byte[] CONTENT = "uzun süreli imza".getBytes(StandardCharsets.UTF_8);
    /**
     * Same server address, user and password as the ConnectionSettings in esaSignaturesVerify, in
     * the TSSettings form that EstSigner takes.
     */
    static final TSSettings TSA = new TSSettings("http://127.0.0.1:18083", 1234, "test", DigestAlg.SHA256);

    /**
     * Selects the named certificate through the controller test's request helper, so signers here
     * get their certificate the same way the controller tests do.
     */
    static SelectedCertificate card(String aCertificate) throws Exception {
        return KepControllerTest.request(aCertificate, "123456").getSelectedCertificate();
    }

    /** The signature with the first occurrence of the content changed. */
    static byte[] changed(byte[] aSignature) {
        // ISO-8859-1 maps each byte to one char and back, so every other byte of the binary
        // signature survives the round trip, which UTF-8 decoding would not guarantee.
        String s = new String(aSignature, StandardCharsets.ISO_8859_1);
        // Both words are four ASCII bytes, so encoded lengths stay valid and only the signed
        // content differs; if the text does not occur, the bytes come back unchanged.
        return s.replaceFirst("uzun", "UZUN").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void estSignaturesVerifyUnlessTheContentChangedOrTheCertificateIsRevoked() throws Exception {
        byte[] signature = new EstSigner(card("qualified"), TSA).sign(CONTENT);
        // Each step builds a fresh signer, so verification cannot lean on state left by the
        // instance that signed.
        assertThat(new EstSigner(card("qualified"), TSA).verify2(signature)).isTrue();
        assertThat(new EstSigner(card("qualified"), TSA).verify2(changed(signature))).isFalse();

        // Signing with the revoked certificate still succeeds; only verification is expected to
        // reject it.
        byte[] revoked = new EstSigner(card("revoked"), TSA).sign(CONTENT);
        assertThat(new EstSigner(card("revoked"), TSA).verify2(revoked)).isFalse();
    }

    @Test
    void esaSignaturesVerify() throws Exception {
        ConnectionSettings tsa = new ConnectionSettings();
        tsa.setAddress("http://127.0.0.1:18083");
        tsa.setUser("1234");
        tsa.setPassword("test");
        tsa.setAlgo("SHA-256");
        EsaSigner signer = new EsaSigner(card("qualified"), tsa);
        byte[] signature = signer.sign(CONTENT);
        assertThat(signer.verify2(signature)).isTrue();
        assertThat(signer.verify2(changed(signature))).isFalse();

        // a further signature on the archived one is archival too
        byte[] counterSigned = new EsaSigner(card("qualified"), tsa).signAttached(signature);
        // The counter signature sits under the first signer of the outer signature, and the
        // library must classify it as archival.
        assertThat(new BaseSignedData(counterSigned).getSignerList().get(0).getCounterSigners().get(0).getType())
                .isEqualTo(ESignatureType.TYPE_ESA);
    }

    @Test
    void timestampsAFile(@TempDir Path aDir) throws Exception {
        Path file = Files.write(aDir.resolve("belge.pdf"), CONTENT);
        // The token is written beside the input with a .zd suffix, which is where the next line
        // reads it.
        new FileTimestamper().timestampFile(file.toString());
        // The token is a ContentInfo wrapping SignedData whose encapsulated content is an octet
        // string holding the DER-encoded TSTInfo.
        SignedData token = SignedData.getInstance(ContentInfo.getInstance(
                Files.readAllBytes(new File(file + ".zd").toPath())).getContent());
        TSTInfo info = TSTInfo.getInstance(ASN1OctetString.getInstance(
                token.getEncapContentInfo().getContent()).getOctets());
        // Matching the SHA-256 digest of the file's bytes shows the stamper hashed exactly the
        // file content with that algorithm.
        assertThat(info.getMessageImprint().getHashedMessage())
                .isEqualTo(MessageDigest.getInstance("SHA-256").digest(CONTENT));
    }

    /** Long-term signatures' references and records in indefinite length (BER) leave the data after them readable. */
    @Test
    void referencesInIndefiniteLengthAreDecodedToTheirEnd() throws Exception {
        // Each case pairs a fresh, empty object with an indefinite-length encoding of its type.
        Object[][] cases = {
                {new OtherCertID(), "30800401110000"},
                {new OtherHashAlgAndValue(), "3080300706052b0e03021a0401110000"},
                {new OtherRevRefs(), "308006032a030430000000"},
                {new SPUserNotice(), "30800000"},
                {new EvidenceRecord(), "3080020101300030000000"},
                {new EncryptionInfo(), "308006032a030405000000"},
                {new RevocationValues(), "3080a080300000000000"},
                {new OcspResponsesID(), "30803016a203040111180f32303236313231383030303030305a0000"}};
        for (Object[] c : cases) {
            // Appending the INTEGER 7 after each encoding lets the next read reveal where the
            // type's decode stopped.
            Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(Hex.decode(c[1] + "020107"));
            ((Asn1Type) c[0]).decode(buffer);
            Asn1Integer next = new Asn1Integer();
            // This yields 7 only if the decode of c[0] consumed exactly its own bytes,
            // end-of-contents marker included; stopping short or reading further would put other
            // bytes under this integer.
            next.decode(buffer);
            assertThat(next.value).as(c[0].getClass().getSimpleName()).isEqualTo(7);
        }
    }
}
