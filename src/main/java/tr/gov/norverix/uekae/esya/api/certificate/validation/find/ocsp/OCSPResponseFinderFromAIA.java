/*
 * Queries an OCSP responder at the certificate's first OCSP address and returns the response only
 * when its status is successful. It builds an OCSPClient, applies the class-wide digest algorithm
 * if one is set, connects, and sends the certificate with its issuer. A successful response is
 * also registered with the parent system's save system. Every other path returns null, after which
 * the shared switchFlag may be flipped.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.common.tools.Chronometer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.ocsp.OCSPClient;

public class OCSPResponseFinderFromAIA
    extends OCSPResponseFinder {

   private static Logger log = LoggerFactory.getLogger(OCSPResponseFinderFromAIA.class);


   /**
    * Static, so a value set through setDigestAlgForOcspFinder on any instance applies to all
    * instances; null leaves the client's default.
    */
   private static DigestAlg digestAlg = null;

   private static final String[] MESSAGES = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

   @Override
   protected EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCert) {
      // Snapshot taken before the query; the toggle at the end is computed from this copy, not
      // from the flag's later value.
      boolean switchFlag = OCSPResponseFinder.switchFlag;

      if (log.isDebugEnabled()) {
         log.debug(MESSAGES[5] + aCertificate.getSubject().stringValue() +
                    "");
      }

      EOCSPResponse status = null;

      List<String> ocspAdresses = aCertificate.getOCSPAdresses();
      if (ocspAdresses != null && !ocspAdresses.isEmpty()) {
         // Only the first address is tried; later ones are never contacted.
         String ocspAdress = aCertificate.getOCSPAdresses().get(0);

         if (log.isDebugEnabled()) {
            log.debug(MESSAGES[0] + ocspAdress);
         }
         try {
            Chronometer chronometer = new Chronometer(MESSAGES[1]);
            chronometer.start();
            OCSPClient ocspClient = new OCSPClient(ocspAdress);
            if (digestAlg != null)
               ocspClient.setDigestAlgForOcspRequest(digestAlg);

            ocspClient.openConnection(mParameters.getParameterAsString(MESSAGES[4]));
            ocspClient.queryCertificate(aCertificate, aIssuerCert);
            status = ocspClient.getOCSPResponse();
            log.info(chronometer.stopSingleRun());
            // 0 = successful
            if (status.getResponseStatus() != 0) {
               // A non-zero status is logged and falls through to the null return without being
               // registered.
               log.error(MESSAGES[6] + status.getResponseStatus());
            }
            else {


               if (mParentSystem != null)
                  mParentSystem.getSaveSystem().registerOCSP(aCertificate, status);
               return status;
            }
         }
         catch (Exception ex) {
            // Connection or query failures are logged and swallowed, so the caller gets null
            // rather than an exception.
            log.error(MESSAGES[2], ex);
         }
         if (switchFlag)
            log.debug(MESSAGES[3]);
      }
      else {
         log.debug(MESSAGES[3]);
      }
      // Reached only without a successful response; with Checker.switchFlag set, the shared flag
      // becomes the negation of the snapshot, e.g. true at entry becomes false.
      if (Checker.switchFlag) {
         OCSPResponseFinder.switchFlag = !switchFlag;
      }
      return null;
   }

   public void setDigestAlgForOcspFinder(DigestAlg aDigAlg){
      digestAlg = aDigAlg;
   }

   // Decodes an obfuscated message string
   private static String decode(String encoded) {
      // XORs each character with a key repeating every five positions, then interns the result.
      char[] data = encoded.toCharArray();
      for (int idx = 0; idx < data.length; idx++) {
         char xorValue;
         switch (idx % 5) {
            case 0:  xorValue = 72; break;
            case 1:  xorValue = 67; break;
            case 2:  xorValue = 40; break;
            case 3:  xorValue = 68; break;
            default: xorValue = 126;
         }
         data[idx] = (char) (data[idx] ^ xorValue);
      }
      return new String(data).intern();
   }


}
