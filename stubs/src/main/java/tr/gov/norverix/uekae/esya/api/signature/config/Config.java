// Stand-in for the e-signature library's signature configuration: read from XML, the validation policies set on it.
package tr.gov.norverix.uekae.esya.api.signature.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/** Each setting is the element of its name anywhere in the XML; those left out take their defaults. */
public class Config {

    private final Element mRoot;
    private final Settings mSettings = new Settings();
    private CertValidationPolicies mPolicies;

    public Config(InputStream aStream) throws ConfigurationException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            mRoot = factory.newDocumentBuilder().parse(aStream).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new ConfigurationException("signature configuration cannot be read: " + e.getMessage(), e);
        }
    }

    public CertValidationPolicies getCertificateValidationPolicies() {
        return mPolicies;
    }

    public void setCertificateValidationPolicies(CertValidationPolicies aPolicies) {
        mPolicies = aPolicies;
    }

    public TimestampConfig getTimestampConfig() {
        return mSettings;
    }

    public CertificateValidationConfig getCertificateValidationConfig() {
        return mSettings;
    }

    public ParametersConfig getParameters() {
        return mSettings;
    }

    public AlgorithmsConfig getAlgorithmsConfig() {
        return mSettings;
    }

    /** The text of the first element named aName, else aDefault. */
    private String value(String aName, String aDefault) {
        NodeList nodes = mRoot.getElementsByTagNameNS("*", aName);
        return nodes.getLength() == 0 ? aDefault : nodes.item(0).getTextContent().trim();
    }

    private boolean flag(String aName) {
        return Boolean.parseBoolean(value(aName, "false"));
    }

    private long number(String aName) {
        return Long.parseLong(value(aName, "0"));
    }

    private class Settings implements TimestampConfig, CertificateValidationConfig, ParametersConfig, AlgorithmsConfig {

        /** The time-stamp server of timestamp-host, timestamp-user and timestamp-password; null without a host. */
        public TSSettings getSettings() {
            String host = value("timestamp-host", null);
            return host == null ? null : new TSSettings(host, (int) number("timestamp-user"),
                    value("timestamp-password", ""));
        }

        public boolean isValidateCertificateBeforeSigning() {
            return flag("validate-certificate-before-signing");
        }

        public long getGracePeriodInSeconds() {
            return number("grace-period");
        }

        public String getValidationProfile() {
            return value("validation-profile", null);
        }

        public long getSigningTimeToleranceInSeconds() {
            return number("signing-time-tolerance");
        }

        public boolean isUseValidationDataPublishedAfterCreation() {
            return flag("use-validation-data-published-after-creation");
        }

        public long getLastRevocationPeriodInSeconds() {
            return number("last-revocation-period");
        }

        public boolean isValidateWithResourcesWithinSignature() {
            return flag("validate-with-resources-within-signature");
        }

        public boolean isForceStrictReferenceUse() {
            return flag("force-strict-reference-use");
        }

        public boolean isValidateTimestampWhileSigning() {
            return flag("validate-timestamp-while-signing");
        }

        public boolean isTrustSigningTime() {
            return flag("trust-signing-time");
        }

        public DigestAlg getDigestAlgForOCSP() {
            return DigestAlg.fromName(value("digest-alg-for-ocsp", "SHA-256"));
        }
    }
}
