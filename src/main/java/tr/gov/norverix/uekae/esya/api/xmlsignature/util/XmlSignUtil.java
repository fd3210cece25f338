/*
 * Formats a CertificateStatusInfo as newline-separated text built from the labels table. It writes
 * the certificate's issuer, subject and hex serial when a certificate is present, then the status
 * and validation time, one line per check result, and one line per certificate in every
 * validation-path record, giving subject and serial. When XmlUtil.skipLoops is true, each loop
 * stops after its first item, so at most one check result and one path certificate appear.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.util;

import java.util.Iterator;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.PathValidationRecord;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

public class XmlSignUtil {

    
    public static String verificationInfo(CertificateStatusInfo result) {
    	
        StringBuffer sb = new StringBuffer();

        // For example, with skipLoops true and three details, only the first detail's text is
        // written.
        boolean firstRun = XmlUtil.skipLoops;
        
        List details = result.getDetails();
        List pathRecords = result.getValidationHistory();

        ECertificate cert = result.getCertificate();
        
        // A null certificate drops these three lines, but the status and time lines are still
        // written.
        if(cert != null){
            sb.append(labels[4]).append(cert.getIssuer().stringValue()).append("\n");
            sb.append(labels[0]).append(cert.getSubject().stringValue()).append("\n");
            sb.append(labels[2]).append(cert.getSerialNumberHex()).append("\n");
        }
        
        sb.append(labels[1]).append(result.getCertificateStatus()).append("\n");
        sb.append(labels[3]).append(result.getValidationTime().getTime()).append('\n');

        // A null or empty details list writes no check-result lines.
        if (details != null) {
            Iterator iterator4details = details.iterator();
            while (iterator4details.hasNext()) {
                CheckResult checkResult = (CheckResult) iterator4details.next();
                sb.append(labels[8]).append(checkResult.getResultText()).append('\n');
                if (firstRun)
                    break;
            }
        }

        // This section label is written even when pathRecords is null, leaving the section empty.
        sb.append(labels[7]);
        if (pathRecords != null) {
            Iterator iterator = pathRecords.iterator();
            while (iterator.hasNext()) {
                PathValidationRecord pathRecord = (PathValidationRecord) iterator.next();
                Iterator iterator2 = pathRecord.getPath().iterator();
                while (iterator2.hasNext()) {
                    ECertificate certificate = (ECertificate) iterator2.next();
                    // Each line is labels[5], the subject, labels[6], then the hex serial.
                    sb.append(labels[5]).append(certificate.getSubject().stringValue()).append(labels[6]).append(certificate.getSerialNumberHex()).append('\n');
                    if (firstRun)
                        break;
                }
                // Without this outer break, skipLoops would still print the first certificate of
                // every path record rather than only the first record's.
                if (firstRun)
                    break;
            }
        }
        return sb.toString();
    }

    // Strings are stored XOR-masked with a rotating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by index modulo 5, for example index 4
            // uses key 96.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Nine entries: indices 0 to 4 prefix the header fields, 5 and 6 surround path entries, 7
     * opens the path section and 8 prefixes check results.
     */
    private static final String[] labels;
    static {
        String[] value = new String[9];
        value[0] = decode("");
        value[1] = decode("");
        value[2] = decode("");
        value[3] = decode("");
        value[4] = decode("");
        value[5] = decode("");
        value[6] = decode("");
        value[7] = decode("");
        value[8] = decode("");
        labels = value;
    }
}
