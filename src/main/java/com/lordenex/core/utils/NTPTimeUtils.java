/*
 * Fetches the current time from public NTP servers and returns it as epoch milliseconds. Hosts are
 * tried in order, and the first server that answers wins. The no-argument overload uses the
 * built-in host list. If every host fails, a VadiRuntimeException is thrown.
 */
package com.lordenex.core.utils;

import com.lordenex.core.exceptions.VadiRuntimeException;

import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Date;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NTPTimeUtils {
    private static final Logger log = LoggerFactory.getLogger(NTPTimeUtils.class);

    /**
     * Hosts are tried in this order, so earlier entries are preferred. Each unanswered request
     * waits up to the one-second timeout, so eight silent hosts cost roughly eight seconds plus
     * name lookups.
     */
    static final String[] TIME_SERVER = new String[]{
            "time.google.com",
            "0.pool.ntp.org",
            "1.pool.ntp.org",
            "2.pool.ntp.org",
            "3.pool.ntp.org",
            "ntp02.oal.ul.pt",
            "ntp04.oal.ul.pt",
            "ntp.xs4all.nl",
    };

    /**
     * Prints the fetched time as a Date for a manual check.
     */
    public static void main(String[] args) throws VadiRuntimeException {
        System.out.println(new Date(getNTPDateTime()));
    }

    public static long getNTPDateTime(String[] params) {
        NTPUDPClient client = new NTPUDPClient();
        // Timeout in milliseconds for each request. A silent host raises an IOException after one
        // second, and the loop moves to the next host.
        client.setDefaultTimeout(1000);
        for (String host : params) {
            try {
                InetAddress hostAddr = InetAddress.getByName(host);
                TimeInfo info = client.getTime(hostAddr);
                log.info("> " + hostAddr.getHostName() + "/" + hostAddr.getHostAddress());
                // Takes the server's transmit timestamp as is, with no correction for network
                // delay.
                long returnTime = info.getMessage().getTransmitTimeStamp().getTime();  //server time
                return returnTime;
            } catch (IOException e) {
                // Unknown hosts and timeouts both arrive here as IOException, and the next host is
                // tried.
                log.warn("Receive timed out NTP host: {}", host);
                continue;
            }
        }
        client.close();
        throw new VadiRuntimeException(MessageFormat.format("NTP sunucularından zaman bilgisi alınamadı : {0}", TIME_SERVER));
    }

    public static long getNTPDateTime() throws VadiRuntimeException {
        return getNTPDateTime(TIME_SERVER);
    }

}
