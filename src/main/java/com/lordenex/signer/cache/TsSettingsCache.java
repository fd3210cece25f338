/*
 * Loads time-stamp server settings for each origin and caches them in a static map for later
 * signing calls. load fetches an encrypted configuration from the current origin, decrypts it,
 * parses it as Java properties and stores a TSSettings built from it. get returns that entry for
 * the same origin, so load must have succeeded for the current origin before get is called.
 */
package com.lordenex.signer.cache;

import com.lordenex.core.data.context.OriginContext;
import com.lordenex.signer.service.utility.HttpUtility;
import com.lordenex.signer.service.utility.crypto.EncryptorAesGcmPasswordFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class TsSettingsCache
{
    private static final Logger log = LoggerFactory.getLogger(TsSettingsCache.class);
    /**
     * Keyed by the origin string from OriginContext; only a fully successful load adds an entry.
     */
    private static Map<String, TSSettings> settingsByOrigin = new HashMap<>();

    /**
     * private constructor for pure static class
     */
    private TsSettingsCache() {}

    /**
     * Does nothing when the current origin already has settings. A failure to download, decrypt or
     * parse is logged and stores nothing, so a later call tries again.
     */
    public static void load()
    {
        String origin = OriginContext.getCurrentOrigin();
        TSSettings settings = settingsByOrigin.get(origin);
        if (settings == null){
            String url = OriginContext.getCurrentOrigin() + "/ts/config";
            if (log.isDebugEnabled())
            {
                log.debug("url: {}", url);
            }

            byte[] bytes = null;
            try {
                bytes = HttpUtility.downloadBytes(url);
            } catch (IOException e) {
                log.warn("ts not found from origin");
            }

            if (bytes != null){
                String chiperKey = "YOUR_TS_CONFIG_KEY";
                byte[] dcptBytes = null;

                try {
                    // Decrypts with a fixed password; a failure leaves dcptBytes null and skips
                    // parsing.
                    dcptBytes = EncryptorAesGcmPasswordFile.decrypt(bytes, chiperKey);
                } catch (Exception e) {
                    log.warn("ts not dcpt");
                }

                if (dcptBytes != null){
                    InputStream targetStream = new ByteArrayInputStream(dcptBytes);

                    try(InputStream input = targetStream) {
                        Properties prop = new Properties();
                        // load a properties file
                        prop.load(input);
                        // The decrypted text must define host, userId, password and digestAlg.
                        String host = (String) prop.get("host");
                        String userId = (String) prop.get("userId");
                        String password = (String) prop.get("password");
                        String digestAlg = (String) prop.get("digestAlg");

                        log.info("### TS {} - {} - {}", host, userId, digestAlg);

                        // userId must be a whole number, so "42" becomes 42. A missing or
                        // non-numeric value throws NumberFormatException, which is not caught and
                        // escapes load.
                        TSSettings tsSettings = new TSSettings(host,
                                Integer.parseInt(userId),
                                password,
                                DigestAlg.fromName(digestAlg));

                        settingsByOrigin.put(origin, tsSettings);

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }else{
            log.info("TSCache zaten mevcut");
        }
    }

    /**
     * Throws RuntimeException when no settings were loaded for the current origin.
     */
    public static TSSettings get()
    {
        String origin = OriginContext.getCurrentOrigin();
        TSSettings tsSettings = settingsByOrigin.get(origin);

        if (tsSettings == null){
            throw new RuntimeException("TS setting yok");
        }
        return tsSettings;
    }
}
