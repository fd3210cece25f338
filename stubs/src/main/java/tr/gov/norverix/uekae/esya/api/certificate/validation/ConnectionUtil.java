// Stand-in for the e-signature library's connection helper of certificate validation: URL reads with timeouts.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionUtil {

    /** Connect and read timeout, ms. */
    public static final int TIMEOUT = 10000;

    private static final Logger logger = LoggerFactory.getLogger(ConnectionUtil.class);

    private ConnectionUtil() {
    }

    public static void setTimeOut(URLConnection aConnection) {
        aConnection.setConnectTimeout(TIMEOUT);
        aConnection.setReadTimeout(TIMEOUT);
    }

    /** The stream of aURL, or null when it cannot be read. */
    public static InputStream urldenStreamOku(String aURL) {
        try {
            URLConnection connection = new URL(aURL).openConnection();
            setTimeOut(connection);
            return connection.getInputStream();
        }
        catch (IOException e) {
            logger.warn("cannot read " + aURL, e);
            return null;
        }
    }
}
