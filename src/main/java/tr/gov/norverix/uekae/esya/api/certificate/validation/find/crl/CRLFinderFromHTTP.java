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
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRLDistributionPoints;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 *
 * This class finds the CRL for the certificate from it's cdp by connecting from HTTP(S)<br><br>
 * It connects to the HTTP addresses listed in the CRL distribution points of the certificate.
 */
public class CRLFinderFromHTTP extends CRLFinderFromCDP {

	private static Logger logger ;

	private static final String[] messages;

	@Override
	protected List<String> _getAddresses(ECertificate aCertificate) {
        ECRLDistributionPoints cdp = aCertificate.getExtensions().getCRLDistributionPoints();
        if(cdp == null)
        	return new ArrayList<String>();
        List<String> httpAddresses = cdp.getHttpAddresses();
        if(httpAddresses == null || httpAddresses.isEmpty())
        	return new ArrayList<String>();
        else
        	return httpAddresses;
	}

	@Override
	protected EName _getCRLIssuer(ECertificate aCertificate) {

        List<EName> httpIssuers = aCertificate.getExtensions().getCRLDistributionPoints().getHttpIssuers();
        if(httpIssuers == null || httpIssuers.isEmpty())
        	return null;
        else
        	return httpIssuers.get(0);
	}

    /**
     * Downloads Certificate Revocation List from the remote <code>sAddress</code>
     * Logs a message as error and returns <code>null</code> if the address is malformed,
     * the connection fails or the ASN object can not be created.
     * @param sAddress address of the CRL
     * @return the downloaded CRL or <code>null</code>
     */
    @Override
    ECRL downloadCRL(String sAddress) {
    	ECRL ecrl = null;
    	try {
    		logger.debug(messages[3] + sAddress);
    		URLConnection conn = new URL(sAddress).openConnection();
    		setTimeOut(conn);
			try (InputStream istream = conn.getInputStream()) {
				ecrl = new ECRL(istream);
			}
		}
		catch (MalformedURLException e) {
			logger.error(messages[0] + sAddress, e);
		}
		catch (IOException e) {
			logger.error(messages[1], e);
		}
		catch(ESYAException esyaex) {
			logger.error(messages[2], esyaex);
		}
		return ecrl;
	}

    static {
        String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        messages = strings;
        logger = LoggerFactory.getLogger(CRLFinderFromHTTP.class);
    }

    // XORs every character with a mask that repeats every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 35;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
