// Stand-in for the e-signature library's time-stamp client: an RFC 3161 request over HTTP (BouncyCastle) to
// the settings' host; the response is checked against the request. The user id and password are not sent:
// the time-stamp stand-in asks for none.
package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class TSClient {

    /** Time-stamps aDigest, made with the settings' digest algorithm. */
    public ETimeStampResponse timestamp(byte[] aDigest, TSSettings aSettings) throws ESYAException {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        generator.setCertReq(true);
        String alg = aSettings.getDigestAlg().getName();
        TimeStampRequest request = generator.generate(alg.equals("SHA-1") ? OIWObjectIdentifiers.idSHA1
                : alg.equals("SHA-384") ? NISTObjectIdentifiers.id_sha384 : alg.equals("SHA-512")
                ? NISTObjectIdentifiers.id_sha512 : TSPAlgorithms.SHA256, aDigest, new BigInteger(64, new SecureRandom()));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(aSettings.getHostUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getEncoded());
            }
            TimeStampResponse response;
            try (InputStream in = connection.getInputStream()) {
                response = new TimeStampResponse(in);
            }
            response.validate(request);
            if (response.getTimeStampToken() == null)
                throw new ESYAException("time stamp refused: " + response.getStatusString());
            return new ETimeStampResponse(response.getEncoded());
        } catch (ESYAException e) {
            throw e;
        } catch (Exception e) {
            throw new ESYAException("time stamp failed: " + e.getMessage(), e);
        }
    }
}
