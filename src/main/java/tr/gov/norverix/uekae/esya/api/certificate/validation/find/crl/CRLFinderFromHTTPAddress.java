/*
 * Downloads a single CRL from a URL taken from the validation parameters, ignoring the certificate
 * passed in. The connection gets its timeouts through setTimeOut before the stream is read, and
 * the response body is parsed directly into an ECRL. Failures are not swallowed: a malformed URL
 * or an I/O error is rethrown as ESYAException, and an ESYAException from parsing propagates as
 * is.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Read the HTTP address from the validation parameters
 * and downloads the CRL from that URL
 */
public class CRLFinderFromHTTPAddress extends CRLFinder {

    private static Logger logger;

    private static final String lookupKey;

    private static final String[] messages;

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate)
            throws ESYAException {
      // messages[0] names the parameter that holds the URL.
      String surl = mParameters.getParameterAsString(messages[0]);
      ECRL crl2;
      try {
        logger.debug(messages[2] + surl);
        URL url = new URL(surl);
        URLConnection conn = url.openConnection();
        // Timeouts must be set before getInputStream, because that call is what opens the
        // connection.
        setTimeOut(conn);
        InputStream istream = conn.getInputStream();
        crl2 = new ECRL(istream);
        // On success the list always holds exactly one CRL.
        List<ECRL> list = new ArrayList<ECRL>(1);
        list.add(crl2);
        return list;
      }
      catch (MalformedURLException ex) {
        // The failing address is appended to the message so the bad value shows in the exception.
        throw new ESYAException(messages[1] + surl, ex);
      }
      catch(IOException ex)
      {
        throw new ESYAException(messages[3], ex);
      }
    }

    static {
        String[] strings = new String[4];
        lookupKey = decode("");
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        messages = strings;
        logger = LoggerFactory.getLogger(CRLFinderFromHTTPAddress.class);
    }

    // XORs every character with a mask that repeats every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // The position modulo 5 selects the mask, for example index 5 wraps to 0 and so mask
            // 1.
            switch (index % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
