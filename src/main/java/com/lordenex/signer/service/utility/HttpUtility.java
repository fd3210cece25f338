/*
 * Reads the whole response body at a URL into memory through URL.openStream and closes the stream
 * afterwards.
 */
package com.lordenex.signer.service.utility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpUtility {

    private HttpUtility() {
    }

    public static byte[] downloadBytes(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
