/*
 * Checks a certificate's extension list in one pass, recording an ExtensionCheckStatus detail on
 * the CertificateStatusInfo. It fails on the first critical extension whose OID is not in a fixed
 * list of accepted ones, or on the first OID that appears twice. Non-critical unknown extensions
 * are accepted. The accepted list is a static ArrayList filled once in the static initializer and
 * searched linearly by isKnownExtension.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateExtensionChecker extends CertificateSelfChecker {
    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
        boolean defaultReturn = false;
        logger.debug(extensionMessages[1]);
        ECertificate lCertificate = aCertStatusInfo.getCertificate();
        EExtensions lExtensions = lCertificate.getExtensions();

        // A certificate with no extensions passes with its own NO_EXTENSION detail instead of
        // VALID_EXTENSIONS.
        if (lExtensions.getExtensionCount() == 0) {
            logger.debug(extensionMessages[2]);
            aCertStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
            return PathValidationResult.SUCCESS;
        }

        for (int lIndexI = 0; lIndexI < lExtensions.getExtensionCount(); lIndexI++) {
            EExtension lIExtension = lExtensions.getExtension(lIndexI);
            // The criticality test for extension i runs before its duplicate scan, so a duplicated
            // unknown critical extension is reported as INVALID_EXTENSION, not
            // DUPLICATE_EXTENSION.
            if (lIExtension.isCritical() && !isKnownExtension(lIExtension.getIdentifier())) {
                logger.error(extensionMessages[3] + lIExtension.getIdentifier());
                aCertStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, defaultReturn);
                return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
            }

            // Every other index is compared, so the scan is quadratic; with keyUsage at positions
            // 0 and 2, the scan for i = 0 hits j = 2 and returns DUPLICATE_EXTENSION before
            // position 1 is checked for criticality.
            for (int lIndexJ = 0; lIndexJ < lExtensions.getExtensionCount(); lIndexJ++) {
                EExtension lJExtension = lExtensions.getExtension(lIndexJ);
                if (lIndexI != lIndexJ && lIExtension.getIdentifier().equals(lJExtension.getIdentifier())) {
                    logger.error(extensionMessages[0]);
                    aCertStatusInfo.addDetail(this, ExtensionCheckStatus.DUPLICATE_EXTENSION, defaultReturn);
                    return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;

                }
            }
        }

        // Reached only when no extension is both critical and unknown and no OID repeats.
        aCertStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
        return PathValidationResult.SUCCESS;
    }

    /**
     * Compares the OID with each accepted OID by equals and returns false when none match,
     * including when the list is empty.
     */
    private boolean isKnownExtension(Asn1ObjectIdentifier aOID) {
        boolean defaultReturn = false;
        for (Asn1ObjectIdentifier lOId : knownExtensionOids) {
            if (aOID.equals(lOId)) {
                logger.debug(extensionMessages[4] + aOID);
                return true;
            }

        }

        return defaultReturn;
    }

    static private Logger logger =
            LoggerFactory.getLogger(CertificateExtensionChecker.class);
    /**
     * Shared by all instances, this list alone decides which critical extensions are acceptable,
     * so adding an OID here lets certificates that mark it critical pass.
     */
    static private ArrayList<Asn1ObjectIdentifier> knownExtensionOids =
            new ArrayList<Asn1ObjectIdentifier>();

    static final private String[] extensionMessages = {    "".intern(),
                                                        "".intern(),
                                                        "".intern(),
                                                        "".intern(),
                                                        "".intern()};
    static {
        // Registers the twelve OIDs accepted as critical; their order does not matter because the
        // lookup only tests membership.
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_keyUsage);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_certificatePolicies);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_subjectAltName);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_basicConstraints);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_nameConstraints);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_policyConstraints);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_extKeyUsage);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_ce_policyMappings);
        CertificateExtensionChecker.knownExtensionOids.add(EExtensions.oid_pe_qcStatements);
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
    }


}
