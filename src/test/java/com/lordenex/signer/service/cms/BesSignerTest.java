/*
 * Makes two BES signatures with one card certificate. BesSigner.sign gives a detached one, and
 * BaseSignedData with the same card signer gives an attached one. SignedDataUtils.extractContent
 * shows whether content is inside, and verify2 must accept only the attached signature whose
 * content is unchanged.
 */
package com.lordenex.signer.service.cms;

import static org.assertj.core.api.Assertions.assertThat;

import com.lordenex.signer.SignerApplication;
import com.lordenex.signer.controller.KepControllerTest;
import com.lordenex.signer.dto.SelectedCertificate;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;

/**
 * BES signatures on the token stand-in: the detached signature that BesSigner makes, and an attached one made
 * with the same card signer, read back by SignedDataUtils and checked by verify2.
 */
@SpringBootTest(classes = SignerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BesSignerTest {

    @Test
    void verifiesAnAttachedSignatureAndRefusesChangedContent() throws Exception {
        // The certificate and card login come from KepControllerTest.request with the "qualified"
        // certificate and PIN 123456.
        SelectedCertificate selected = KepControllerTest.request("qualified", "123456").getSelectedCertificate();
        BesSigner signer = new BesSigner(selected);
        byte[] content = "imzalanacak belge".getBytes(StandardCharsets.UTF_8);

        // A detached signature carries no content, so extractContent returns null and verify2 has
        // nothing to check the digest against.
        byte[] detached = signer.sign(content);
        assertThat(SignedDataUtils.extractContent(detached)).isNull();
        assertThat(signer.verify2(detached)).as("no content to check the digest against").isFalse();

        // Built by hand so the content is embedded. Validation before signing uses the same
        // policies BesSigner holds, and the only signed attribute given is the signing time.
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(content));
        Map<String, Object> params = new HashMap<>();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, true);
        params.put(EParameters.P_CERT_VALIDATION_POLICIES, signer.getCertValidationPolicies());
        bs.addSigner(ESignatureType.TYPE_BES, signer.getCertificate(), signer.getSigner(),
                List.of(new SigningTimeAttr(Calendar.getInstance())), params);
        byte[] attached = bs.getEncoded();

        assertThat(SignedDataUtils.extractContent(attached)).isEqualTo(content);
        assertThat(signer.verify2(attached)).isTrue();

        // ISO-8859-1 maps each byte to one char and back unchanged. Swapping "belge" for "BELGE"
        // (5 bytes each) keeps every length in the structure intact, so verify2 must fail on the
        // content check rather than on parsing.
        String changed = new String(attached, StandardCharsets.ISO_8859_1).replace("belge", "BELGE");
        assertThat(signer.verify2(changed.getBytes(StandardCharsets.ISO_8859_1))).isFalse();
    }
}
