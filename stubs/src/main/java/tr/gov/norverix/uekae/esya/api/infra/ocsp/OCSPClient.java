// Stand-in for the e-signature library's OCSP client: an RFC 6960 request over HTTP, made with BouncyCastle.
package tr.gov.norverix.uekae.esya.api.infra.ocsp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class OCSPClient {

    private static final int DEFAULT_TIMEOUT = 10000;

    private final String mAddress;
    private DigestAlg mDigestAlg = DigestAlg.SHA1;
    private HttpURLConnection mConnection;
    private EOCSPResponse mResponse;

    public OCSPClient(String aAddress) {
        mAddress = aAddress;
    }

    /** The digest of the request's CertID (SHA-1 by default). */
    public void setDigestAlgForOcspRequest(DigestAlg aDigestAlg) {
        mDigestAlg = aDigestAlg;
    }

    /** Opens the connection to the responder; aTimeout is the connect and read timeout in ms (null: 10 s). */
    public void openConnection(String aTimeout) throws ESYAException {
        try {
            int timeout = aTimeout == null ? DEFAULT_TIMEOUT : Integer.parseInt(aTimeout);
            mConnection = (HttpURLConnection) new URL(mAddress).openConnection();
            mConnection.setConnectTimeout(timeout);
            mConnection.setReadTimeout(timeout);
        }
        catch (Exception e) {
            throw new ESYAException("cannot connect to OCSP responder " + mAddress, e);
        }
    }

    /** Asks the responder for the status of aCertificate, issued by aIssuer. */
    public void queryCertificate(ECertificate aCertificate, ECertificate aIssuer) throws ESYAException {
        try {
            if (mConnection == null) openConnection(null);
            CertificateID id = new CertificateID(
                new JcaDigestCalculatorProviderBuilder().build()
                    .get(new DefaultDigestAlgorithmIdentifierFinder().find(mDigestAlg.getName())),
                new X509CertificateHolder(aIssuer.getEncoded()), aCertificate.getSerialNumber());
            byte[] request = new OCSPReqBuilder().addRequest(id).build().getEncoded();
            mConnection.setDoOutput(true);
            mConnection.setRequestMethod("POST");
            mConnection.setRequestProperty("Content-Type", "application/ocsp-request");
            mConnection.setRequestProperty("Accept", "application/ocsp-response");
            try (OutputStream out = mConnection.getOutputStream()) {
                out.write(request);
            }
            try (InputStream in = mConnection.getInputStream()) {
                mResponse = new EOCSPResponse(in.readAllBytes());
            }
        }
        catch (ESYAException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ESYAException("OCSP query to " + mAddress + " failed", e);
        }
        finally {
            if (mConnection != null) mConnection.disconnect();
            mConnection = null;
        }
    }

    /** The response of the last query. */
    public EOCSPResponse getOCSPResponse() {
        return mResponse;
    }
}
