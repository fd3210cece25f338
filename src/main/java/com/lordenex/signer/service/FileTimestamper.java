package com.lordenex.signer.service;

import com.lordenex.core.exceptions.VadiRuntimeException;

import java.io.FileInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class FileTimestamper {

    private Logger logger = LoggerFactory.getLogger(FileTimestamper.class);

    private final String serverUrl = "http://zd.kamusm.gov.tr";
    private final int serverPort = 4590;
    private final String password = "<TIMESTAMP_SERVER_PASSWORD>";

    /**
     * Timestamps the given file and writes the response next to it with a ".zd" suffix.
     */
    public void timestampFile(final String filePath) {

        try {
            // Hash the input data
            byte[] digest;
            // The stream is hashed in full and closed before the network call, so the file is not
            // held open while waiting on the server.
            try (FileInputStream fileStream = new FileInputStream(filePath)) {
                digest = DigestUtil.digestStream(DigestAlg.SHA256, fileStream);
            }

            TSClient client = new TSClient();

            // Request timestamping.
            ETimeStampResponse response = client.timestamp(digest,
                    new TSSettings(serverUrl, serverPort, password));

            // The suffix is appended to the full path, so "doc.pdf" becomes "doc.pdf.zd" in the
            // same directory.
            final String outputPath = filePath.concat(".zd");

            // The response's whole ContentInfo (the timestamp token) is written, not the whole
            // response.
            AsnIO.dosyayaz(response.getContentInfo().getObject(), outputPath);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in reading, hashing, requesting or writing surfaces as one unchecked
            // exception that carries the cause.
            throw new VadiRuntimeException(e);
        }
    }
}
