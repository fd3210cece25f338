// Stand-in for the e-signature library's wrapper of an X.509 Certificate.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1IA5String;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Time;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.PKIXqualified.QCStatement;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.asn.x509.CertificatePolicies;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.PolicyInformation;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class ECertificate extends BaseASNWrapper<Certificate> {

    private static final Asn1ObjectIdentifier OID_SUBJECT_ALT_NAME = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 17});
    private static final Asn1ObjectIdentifier OID_CERTIFICATE_POLICIES = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 32});
    private static final Asn1ObjectIdentifier OID_QC_STATEMENTS = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 3});
    private static final Asn1ObjectIdentifier OID_EMAIL_ADDRESS = new Asn1ObjectIdentifier(new int[]{1, 2, 840, 113549, 1, 9, 1});
    /** ETSI QcCompliance statement. */
    private static final Asn1ObjectIdentifier OID_QC_COMPLIANCE = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1862, 1, 1});
    /** Turkish certificate policy of electronic seal (mali mühür) certificates. */
    private static final Asn1ObjectIdentifier OID_AD_OCSP = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 48, 1});
    private static final Asn1ObjectIdentifier OID_MALI_MUHUR_POLICY = new Asn1ObjectIdentifier(new int[]{2, 16, 792, 1, 2, 1, 1, 5, 7, 50, 1});

    public ECertificate(Certificate aObject) {
        super(aObject);
    }

    public ECertificate(byte[] aBytes) throws ESYAException {
        super(aBytes, new Certificate());
    }

    /** Reads a DER or PEM certificate. */
    public ECertificate(File aFile) throws ESYAException {
        this(read(aFile));
    }

    public BigInteger getSerialNumber() {
        return mObject.tbsCertificate.serialNumber.value;
    }

    public EName getIssuer() {
        return new EName(mObject.tbsCertificate.issuer);
    }

    public EName getSubject() {
        return new EName(mObject.tbsCertificate.subject);
    }

    public Calendar getNotBefore() {
        return toCalendar(mObject.tbsCertificate.validity.notBefore);
    }

    public Calendar getNotAfter() {
        return toCalendar(mObject.tbsCertificate.validity.notAfter);
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.tbsCertificate.subjectPublicKeyInfo);
    }

    /** The extensions; wraps null when the certificate has none. */
    public EExtensions getExtensions() {
        return new EExtensions(mObject.tbsCertificate.extensions);
    }

    /** The first rfc822Name of subjectAltName, else the subject's emailAddress attribute, else null. */
    public String getEmail() {
        Extension altName = getExtensions().getExtension(OID_SUBJECT_ALT_NAME);
        if (altName != null) {
            for (GeneralName name : EExtensions.decodeValue(altName, new GeneralNames()).elements) {
                if (name.getChoiceID() == GeneralName._RFC822NAME) return ((Asn1IA5String) name.getElement()).value;
            }
        }
        return getSubject().getAttribute(OID_EMAIL_ADDRESS);
    }

    /** True when the qcStatements extension holds the QcCompliance statement. */
    public boolean isQualifiedCertificate() {
        Extension statements = getExtensions().getExtension(OID_QC_STATEMENTS);
        if (statements == null) return false;
        try {
            // QCStatements ::= SEQUENCE OF QCStatement
            Asn1BerDecodeBuffer buffer = new Asn1DerDecodeBuffer(statements.extnValue.value);
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, buffer.decodeTagAndLength(new Asn1Tag()));
            while (!context.expired()) {
                QCStatement statement = new QCStatement();
                statement.decode(buffer);
                if (OID_QC_COMPLIANCE.equals(statement.statementId)) return true;
            }
            return false;
        }
        catch (Exception e) {
            throw new ESYARuntimeException("cannot decode qcStatements", e);
        }
    }

    /** True when the certificatePolicies extension holds the electronic seal (mali mühür) policy. */
    public boolean isMaliMuhurCertificate() {
        Extension policies = getExtensions().getExtension(OID_CERTIFICATE_POLICIES);
        if (policies == null) return false;
        for (PolicyInformation policy : EExtensions.decodeValue(policies, new CertificatePolicies()).elements) {
            if (OID_MALI_MUHUR_POLICY.equals(policy.policyIdentifier)) return true;
        }
        return false;
    }

    /** The OCSP responder URIs of the authorityInfoAccess extension; empty when it has none. */
    public List<String> getOCSPAdresses() {
        List<String> addresses = new ArrayList<>();
        Extension aia = getExtensions().getExtension(EExtensions.oid_pe_authorityInfoAccess);
        if (aia == null) return addresses;
        // AuthorityInfoAccessSyntax has the form of SubjectInfoAccessSyntax: SEQUENCE OF AccessDescription
        for (AccessDescription access : EExtensions.decodeValue(aia, new SubjectInfoAccessSyntax()).elements) {
            if (OID_AD_OCSP.equals(access.accessMethod)
                && access.accessLocation.getChoiceID() == GeneralName._UNIFORMRESOURCEIDENTIFIER)
                addresses.add(((Asn1IA5String) access.accessLocation.getElement()).value);
        }
        return addresses;
    }

    /** The issuer of the CRLs that cover the certificate: the first cRLIssuer its distribution points
     *  name, else its issuer. */
    public EName getCRLIssuer() {
        ECRLDistributionPoints points = getExtensions().getCRLDistributionPoints();
        if (points != null) {
            for (EName issuer : points.getHttpIssuers()) {
                if (issuer != null) return issuer;
            }
        }
        return getIssuer();
    }

    /** The serial number in hexadecimal. */
    public String getSerialNumberHex() {
        return getSerialNumber().toString(16);
    }

    /** True when the basic constraints make it a CA. */
    public boolean isCACertificate() {
        return asX509Certificate().getBasicConstraints() >= 0;
    }

    public boolean isSelfIssued() {
        return getSubject().equals(getIssuer());
    }

    /** The certificate as the JDK's X509Certificate. */
    public X509Certificate asX509Certificate() {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(getEncoded()));
        }
        catch (CertificateException e) {
            throw new ESYARuntimeException("cannot convert certificate", e);
        }
    }

    private static byte[] read(File aFile) throws ESYAException {
        try (InputStream in = Files.newInputStream(aFile.toPath())) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded();
        }
        catch (Exception e) {
            throw new ESYAException("cannot read certificate " + aFile, e);
        }
    }

    private static Calendar toCalendar(Time aTime) {
        return ((Asn1Time) aTime.getElement()).getTime();
    }
}
