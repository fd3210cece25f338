/*
 * Builds a certificate, a CRL, an OCSP response, a time-stamp response and a CMS signer info with
 * BouncyCastle. Each is decoded with the library's ASN.1 classes through roundTrip, which also
 * demands that re-encoding gives identical bytes. The tests then check that decoded fields hold
 * the values put in. One RSA key pair, made once in makeCertificates, signs everything through
 * signer(), so the static fields must be set before any test runs. The last test expects
 * Asn1Exception for truncated bytes, a changed outer tag and a structure of the wrong type.
 */
package tr.gov.norverix.uekae.esya.asn;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTCTime;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;
import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;

/**
 * Structures made by BouncyCastle decode with the library's ASN.1 classes and encode back to the same bytes.
 */
class AsnStructuresTest {

    /**
     * A whole number of seconds, so the second-precision UTCTime holds it exactly and the
     * millisecond comparisons can use plain equality.
     */
    static final long NOT_BEFORE = 1_700_000_000_000L;
    /**
     * Shared by all tests and set only in makeCertificates.
     */
    static KeyPair caKeys;
    static X509CertificateHolder ca;
    static X509CertificateHolder cert;

    @BeforeAll
    static void makeCertificates() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKeys = generator.generateKeyPair();
        X500Name caName = new X500Name("CN=Test CA,O=Vadi,C=TR");
        // Self-signed CA, valid for 86_400_000_000 ms (1000 days). BouncyCastle's
        // TimeStampTokenGenerator only accepts a signing certificate whose extended key usage is
        // critical and is time stamping alone, so the CA can also sign the time stamps.
        ca = new JcaX509v3CertificateBuilder(caName, BigInteger.ONE, new Date(NOT_BEFORE), new Date(NOT_BEFORE + 86_400_000_000L),
                caName, caKeys.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                .build(signer());
        // Issued under the CA name but carrying the CA's own public key, so the one key pair signs
        // and verifies everything. It is valid for 86_400_000 ms (one day), and of its five
        // extensions only keyUsage is critical.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caName, BigInteger.valueOf(0x1234567), new Date(NOT_BEFORE),
                new Date(NOT_BEFORE + 86_400_000L), new X500Name("CN=Ali Veli,SERIALNUMBER=12345678901,C=TR"), caKeys.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.nonRepudiation))
                .addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(caKeys.getPublic()))
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.rfc822Name, "ali@example.com")))
                .addExtension(Extension.certificatePolicies, false, new DERSequence(new PolicyInformation(new ASN1ObjectIdentifier("2.16.792.1.2.1.1.5.7.1.9"))))
                .addExtension(Extension.qCStatements, false, new DERSequence(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.1"))));
        cert = builder.build(signer());
    }

    @Test
    void certificateKeepsItsNamesValiditySerialAndExtensions() throws Exception {
        // cert.getEncoded gives BouncyCastle's DER, which roundTrip requires to re-encode byte for
        // byte.
        Certificate decoded = roundTrip(new Certificate(), cert.getEncoded());

        TBSCertificate tbs = decoded.tbsCertificate;
        assertThat(tbs.serialNumber.value).isEqualTo(BigInteger.valueOf(0x1234567));
        assertThat(((Asn1UTCTime) tbs.validity.notBefore.getElement()).getTime().getTimeInMillis()).isEqualTo(NOT_BEFORE);
        assertThat(((Asn1UTCTime) tbs.validity.notAfter.getElement()).getTime().getTimeInMillis()).isEqualTo(NOT_BEFORE + 86_400_000L);
        // Walks every RDN of the subject and takes the first attribute with this type. Its value
        // holds raw encoded bytes, decoded here as a PrintableString.
        AttributeTypeAndValue serialNumber = Stream.of(((RDNSequence) tbs.subject.getElement()).elements)
                .flatMap(rdn -> Stream.of(rdn.elements)).filter(atv -> atv.type.equals(oid("2.5.4.5"))).findFirst().get();
        Asn1PrintableString identity = new Asn1PrintableString();
        identity.decode(new Asn1BerDecodeBuffer(serialNumber.value.value));
        assertThat(identity.value).isEqualTo("12345678901");
        // The issuer keeps its three attributes, C, O and CN, as three RDNs.
        assertThat(((RDNSequence) tbs.issuer.getElement()).elements).hasSize(3);
        // The extensions come back in the order the builder added them. The first is critical as
        // keyUsage alone was, and the fifth keeps the exact bytes of the qCStatements extension
        // value.
        assertThat(Stream.of(tbs.extensions.elements).map(e -> e.extnID.toString()).collect(Collectors.toList()))
                .containsExactly(oid("2.5.29.15").toString(), oid("2.5.29.14").toString(), oid("2.5.29.17").toString(),
                        oid("2.5.29.32").toString(), oid("1.3.6.1.5.5.7.1.3").toString());
        assertThat(tbs.extensions.elements[0].critical.value).isTrue();
        assertThat(tbs.extensions.elements[4].extnValue.value)
                .isEqualTo(cert.getExtension(Extension.qCStatements).getExtnValue().getOctets());
        assertThat(decoded.signatureAlgorithm.algorithm).isEqualTo(oid("1.2.840.113549.1.1.11"));
    }

    @Test
    void crlKeepsItsDatesAndRevokedSerials() throws Exception {
        // thisUpdate is NOT_BEFORE and nextUpdate one hour later (3_600_000 ms), with a single
        // entry revoking cert's serial.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(ca.getSubject(), new Date(NOT_BEFORE));
        builder.setNextUpdate(new Date(NOT_BEFORE + 3_600_000L));
        builder.addCRLEntry(cert.getSerialNumber(), new Date(NOT_BEFORE), CRLReason.keyCompromise);
        X509CRLHolder crl = builder.build(signer());

        CertificateList decoded = roundTrip(new CertificateList(), crl.getEncoded());

        assertThat(((Asn1UTCTime) decoded.tbsCertList.nextUpdate.getElement()).getTime().getTimeInMillis()).isEqualTo(NOT_BEFORE + 3_600_000L);
        assertThat(decoded.tbsCertList.revokedCertificates.elements).hasSize(1);
        assertThat(decoded.tbsCertList.revokedCertificates.elements[0].userCertificate.value).isEqualTo(cert.getSerialNumber());
        // The entry's only extension is the one addCRLEntry adds for the revocation reason.
        assertThat(decoded.tbsCertList.revokedCertificates.elements[0].crlEntryExtensions.elements[0].extnID).isEqualTo(oid("2.5.29.21"));
    }

    @Test
    void ocspResponseKeepsItsSingleResponse() throws Exception {
        // Identifies cert by a SHA-1 hash of the CA's name and key plus cert's serial.
        CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), ca, cert.getSerialNumber());
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(ca.getSubject()));
        builder.addResponse(id, CertificateStatus.GOOD);
        // Signed by the CA key, carrying the CA certificate, with producedAt at NOT_BEFORE.
        OCSPResp response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                builder.build(signer(), new X509CertificateHolder[] {ca}, new Date(NOT_BEFORE)));

        OCSPResponse decoded = roundTrip(new OCSPResponse(), response.getEncoded());

        // The response was built with SUCCESSFUL, which encodes as zero.
        assertThat(decoded.responseStatus.getValue()).isZero();
        assertThat(decoded.responseBytes.responseType).isEqualTo(oid("1.3.6.1.5.5.7.48.1.1"));
        // The basic response sits as bytes inside responseBytes, so it needs its own decode and
        // round trip.
        BasicOCSPResponse basic = roundTrip(new BasicOCSPResponse(), decoded.responseBytes.response.value);
        assertThat(basic.tbsResponseData.responses.elements[0].certID.serialNumber.value).isEqualTo(cert.getSerialNumber());
        // The only embedded certificate is the CA's, whose serial is ONE.
        assertThat(basic.certs.elements[0].tbsCertificate.serialNumber.value).isEqualTo(BigInteger.ONE);
    }

    @Test
    void timeStampResponseKeepsItsStatusTokenAndTstInfo() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("belge".getBytes());
        TimeStampResponse response = timeStamp(digest);

        TimeStampResp decoded = roundTrip(new TimeStampResp(), response.getEncoded());

        // The token's content type and the status come from the outer response; TSTInfo needs a
        // separate decode.
        assertThat(decoded.status.status.value).isZero();
        assertThat(decoded.timeStampToken.contentType).isEqualTo(oid("1.2.840.113549.1.7.2"));
        // Decoded from BouncyCastle's own re-encoding of the token info rather than from inside
        // the token's signed content.
        TSTInfo info = roundTrip(new TSTInfo(), response.getTimeStampToken().getTimeStampInfo().toASN1Structure().getEncoded());
        assertThat(info.messageImprint.hashedMessage.value).isEqualTo(digest);
        assertThat(info.serialNumber.value).isEqualTo(BigInteger.TEN);
        assertThat(info.genTime.getTime().getTimeInMillis()).isEqualTo(response.getTimeStampToken().getTimeStampInfo().getGenTime().getTime());
        assertThat(info.policy).isEqualTo(oid("1.2.3.4"));
    }

    @Test
    void signerInfoKeepsSignedAndUnsignedAttributes() throws Exception {
        // Encapsulated signed data; the default signed attributes then include content type,
        // message digest and signing time.
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(signer(), ca));
        CMSSignedData signed = generator.generate(new CMSProcessableByteArray("belge".getBytes()), true);
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        // The time stamp covers the SHA-256 of the signature value and is added as the only
        // unsigned attribute.
        TimeStampResponse stamp = timeStamp(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()));
        ASN1EncodableVector unsigned = new ASN1EncodableVector();
        unsigned.add(new org.bouncycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                new DERSet(stamp.getTimeStampToken().toCMSSignedData().toASN1Structure())));
        // SignerInformation objects are immutable. Both replace calls return new objects, so the
        // stamped signer is read again from the rebuilt signed data.
        signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(unsigned));
        signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(signer));
        SignerInformation stamped = signed.getSignerInfos().getSigners().iterator().next();

        // Encoded explicitly as DER so roundTrip can demand identical bytes.
        SignerInfo decoded = roundTrip(new SignerInfo(), stamped.toASN1Structure().getEncoded("DER"));

        assertThat(Arrays.stream(decoded.signedAttrs.elements).map(a -> a.type))
                .contains(oid(CMSAttributes.contentType.getId()), oid(CMSAttributes.messageDigest.getId()), oid(CMSAttributes.signingTime.getId()));
        // The first unsigned attribute must be the added time-stamp token, holding exactly one
        // value.
        assertThat(decoded.unsignedAttrs.elements[0].type).isEqualTo(oid("1.2.840.113549.1.9.16.2.14"));
        assertThat(decoded.unsignedAttrs.elements[0].values.elements).hasSize(1);
        assertThat(decoded.signature.value).isEqualTo(stamped.getSignature());
        assertThat(decoded.digestAlgorithm.algorithm).isEqualTo(oid("2.16.840.1.101.3.4.2.1"));
    }

    @Test
    void truncatedOrWronglyTaggedInputEndsInAnAsn1Exception() throws Exception {
        // Half of the certificate bytes ends mid-structure, so decoding must fail rather than
        // return a partial certificate.
        byte[] der = cert.getEncoded();
        assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1BerDecodeBuffer(Arrays.copyOf(der, der.length / 2))));
        byte[] wrongTag = der.clone();
        // Replacing the first byte with a different tag must be refused even though the rest is
        // intact.
        wrongTag[0] = 0x31;
        assertThrows(Asn1Exception.class, () -> new Certificate().decode(new Asn1BerDecodeBuffer(wrongTag)));
        // A valid CRL fed to OCSPResponse must be refused because the structure does not match.
        byte[] crlForCertificate = new X509v2CRLBuilder(ca.getSubject(), new Date(NOT_BEFORE)).build(signer()).getEncoded();
        assertThrows(Asn1Exception.class, () -> new OCSPResponse().decode(new Asn1BerDecodeBuffer(crlForCertificate)));
    }

    private static TimeStampResponse timeStamp(byte[] digest) throws Exception {
        TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
                new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(signer(), ca),
                new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                        org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
                new ASN1ObjectIdentifier("1.2.3.4"));
        // ALLOWED accepts the SHA-256 request; the serial is TEN and the time is now.
        return new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
                .generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, digest), BigInteger.TEN, new Date());
    }

    private static ContentSigner signer() throws Exception {
        // Builds a fresh SHA256withRSA signer from the CA private key on each call, so caKeys must
        // already be set.
        return new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate());
    }

    private static Asn1ObjectIdentifier oid(String dotted) {
        return new Asn1ObjectIdentifier(Stream.of(dotted.split("\\.")).mapToInt(Integer::parseInt).toArray());
    }

    /** Decodes the bytes into the given type and checks that it encodes back to the same bytes. */
    private static <T extends Asn1Type> T roundTrip(T type, byte[] der) throws Exception {
        // Decoding with a BER buffer accepts more than DER, so the byte comparison after
        // re-encoding is what proves the input was kept exactly.
        type.decode(new Asn1BerDecodeBuffer(der));
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        type.encode(buffer);
        assertThat(buffer.getMsgCopy()).isEqualTo(der);
        return type;
    }
}
