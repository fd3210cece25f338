// Stand-in for the user's smart card: a virtual card that plugs into vpcd's reader "Virtual PCD 00 00".

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Connects to vpcd (the reader driver inside pcscd) as its card. Every message either way is a
 * 2-byte big-endian length followed by that many bytes. A 1-byte message from vpcd is a control
 * (0 power off, 1 power on, 2 reset, 4 get ATR: only the last is answered, with the ATR); a longer
 * one is a command APDU, answered with a response APDU. The card knows only SELECT (9000); any other
 * instruction gets 6D00. The keys live in SoftHSM, not here.
 * <p>
 * Usage: {@code java VirtualCard.java [host] [port]} (defaults 127.0.0.1 35963). Writes its ATR, as
 * javax.smartcardio shows it, to {@code $VADI_STUBS/atr.txt}. Exits when vpcd closes the connection.
 */
public class VirtualCard {

    /** T=1 card, historical bytes "VADI", TCK = XOR of T0..last historical byte. */
    static final byte[] ATR = {0x3B, (byte) 0x84, (byte) 0x80, 0x01, 0x56, 0x41, 0x44, 0x49, 0x1F};

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 35963;
        String state = System.getenv().getOrDefault("VADI_STUBS", "/tmp/vadi-stubs");
        Path atrFile = Paths.get(state, "atr.txt");
        Files.createDirectories(atrFile.getParent());
        Files.write(atrFile, (hex(ATR) + "\n").getBytes(StandardCharsets.US_ASCII));

        try (Socket socket = connect(host, port)) {
            System.out.println("connected to vpcd at " + host + ":" + port + ", ATR " + hex(ATR));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] msg;
                try {
                    msg = new byte[in.readUnsignedShort()];
                    in.readFully(msg);
                } catch (IOException closed) {
                    System.out.println("vpcd closed the connection");
                    return;
                }
                byte[] reply = msg.length == 1 ? control(msg[0]) : apdu(msg);
                if (reply != null) {
                    out.writeShort(reply.length);
                    out.write(reply);
                    out.flush();
                }
            }
        }
    }

    /** vpcd may not listen yet right after pcscd starts: retry for a minute. */
    static Socket connect(String host, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket(host, port);
            } catch (IOException e) {
                if (i >= 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    static boolean atrSent;

    /** vpcd asks for the ATR every few seconds to poll for the card: only the first is logged. */
    static byte[] control(byte code) {
        if (code != 4 || !atrSent) {
            System.out.println("control " + code);
        }
        atrSent |= code == 4;
        return code == 4 ? ATR : null;
    }

    static byte[] apdu(byte[] command) {
        boolean select = command.length >= 4 && command[1] == (byte) 0xA4;
        byte[] response = select ? new byte[] {(byte) 0x90, 0x00} : new byte[] {0x6D, 0x00};
        System.out.println("APDU " + hex(command) + " -> " + hex(response));
        return response;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
