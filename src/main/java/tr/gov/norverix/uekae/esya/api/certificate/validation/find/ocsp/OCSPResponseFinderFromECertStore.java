/*
 * Looks up a stored OCSP response for a certificate in a certificate store instead of contacting a
 * responder. It opens a store from the finder's parameters and the parent system's default store
 * path, fills an OCSPSearchTemplate with a produced-at window, and lists matching responses. The
 * store is closed in a finally block whenever it was opened. A found basic response is wrapped as
 * an EOCSPResponse; a store error or no result yields null.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.StoreFinder;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

public class OCSPResponseFinderFromECertStore
   extends OCSPResponseFinder {

   private static Logger log = LoggerFactory.getLogger(OCSPResponseFinderFromECertStore.class);

   private static final String[] MESSAGES = {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };


   @Override
   protected EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCert) {
      CertStoreOCSPOps certStoreOCSPOps = null;
      EBasicOCSPResponse basicOCSPResponse = null;
      CertStore certStore = null;

      try {
         // With no parent system the store path argument is null, leaving the location to the
         // parameters alone.
         certStore = StoreFinder.createCertStore(getParameters(), mParentSystem != null ? mParentSystem.getDefaultStorePath() : null);
         certStoreOCSPOps = new CertStoreOCSPOps(certStore);

         OCSPSearchTemplate searchTemplate = new OCSPSearchTemplate();

         // Eger bu metod baska bir sistemin icinden cagrilirsa ve bu sistem
         // icin tanimlanmis baseValidationTime parametresi varsa, ocsp cevabini
         // baseValidationTime'dan sonraki cevaplardan arar.
         boolean hasReferenceTime = mParentSystem != null && mParentSystem.getBaseValidationTime() != null;

         if (hasReferenceTime) {
            if (mParentSystem == null)
               return null;
            // Upper bound: last revocation time, or the certificate's expiry if none is set
            Calendar referenceTime = mParentSystem.getBaseValidationTime();
            // When the parent has a base validation time, the window runs from that time up to the
            // last revocation time, so with no revocation time the certificate's expiry caps the
            // search.
            Calendar revocationDeadlineTime = mParentSystem.getLastRevocationTime() == null ?
               aCertificate.getNotAfter() : mParentSystem.getLastRevocationTime();
            searchTemplate.setProducedAtAfter(referenceTime.getTime());
            searchTemplate.setProducedAtBefore(revocationDeadlineTime.getTime());
            // When the shared switchFlag is set, the lower bound is replaced by the current time
            // while the upper bound stays as set above.
            if (OCSPResponseFinder.switchFlag)
               searchTemplate.setProducedAtAfter(new Date());
         }
         else {
            // Without a reference time only responses produced after the current moment match.
            searchTemplate.setProducedAtAfter(new Date());
         }

         basicOCSPResponse = certStoreOCSPOps.listOCSPResponses(searchTemplate);
      }
      catch (CertStoreException ex) {
         // Store errors are logged and not rethrown; basicOCSPResponse stays null, so the method
         // returns null.
         log.error(MESSAGES[4], ex);
      }
      finally {
         // Runs on every path, so the connection is released even when listing fails; a close
         // failure is only logged and does not change the result.
         try {
            if (certStore != null)
               certStore.closeConnection();
         }
         catch (CertStoreException ex) {
            log.error(MESSAGES[3], ex);
         }
      }

      if (basicOCSPResponse == null)
         return null;

      return EOCSPResponse.getEOCSPResponse(basicOCSPResponse);
   }

   // Decodes an obfuscated message string
   private static String decode(String encoded) {
      // XORs each character with a key repeating every five positions, then interns the string.
      char[] data = encoded.toCharArray();
      for (int idx = 0; idx < data.length; idx++) {
         char xorValue;
         switch (idx % 5) {
            case 0:  xorValue = 102; break;
            case 1:  xorValue = 96; break;
            case 2:  xorValue = 13; break;
            case 3:  xorValue = 32; break;
            default: xorValue = 71;
         }
         data[idx] = (char) (data[idx] ^ xorValue);
      }
      return new String(data).intern();
   }


}
