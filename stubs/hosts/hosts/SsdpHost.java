package hosts;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the receivers' UPnP discovery (SSDP): listens on UDP 127.0.0.1:1900 (the search
 * address a setting gives the app for runs and tests) and answers an M-SEARCH for the receivers'
 * device type, ssdp:all, upnp:rootdevice or a receiver's UDN with one unicast answer per running
 * receiver stand-in, whose LOCATION is that receiver's device description. Data:
 * data/receivers.json (through ReceiverHost).
 */
public final class SsdpHost {

    public static final String ADDRESS = "127.0.0.1";
    public static final int PORT = 1900;
    static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static DatagramSocket socket;

    private SsdpHost() {
    }

    public static synchronized void start() throws IOException {
        if (socket != null) {
            return;
        }
        DatagramSocket bound = new DatagramSocket(null);
        bound.setReuseAddress(true);
        bound.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), PORT));
        socket = bound;
        Thread thread = new Thread(() -> serve(bound), "SsdpHost");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private static void serve(DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) {
                    continue;
                }
                String target = header(request, "ST");
                for (ReceiverHost receiver : ReceiverHost.running()) {
                    String udn = Catalog.str(receiver.device(), "udn");
                    if (target == null || !(target.equals(DEVICE_TYPE) || target.equals("ssdp:all")
                            || target.equals("upnp:rootdevice") || target.equals(udn))) {
                        continue;
                    }
                    // Answers at once and only once per receiver, whereas a UPnP device waits a
                    // random time up to the search's MX seconds and, for ssdp:all, sends one
                    // answer for each of its root device, device type and services.
                    String answer = "HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=1800\r\n"
                            + "EXT:\r\n"
                            + "LOCATION: http://" + receiver.address() + ":" + ReceiverHost.PORT + "/description.xml\r\n"
                            + "SERVER: Linux/4.4 UPnP/1.0 " + Catalog.str(receiver.device(), "manufacturer") + "/"
                            + Catalog.str(receiver.device(), "model") + "\r\n"
                            + "ST: " + (target.equals("ssdp:all") ? DEVICE_TYPE : target) + "\r\n"
                            + "USN: " + udn + "::" + DEVICE_TYPE + "\r\n\r\n";
                    byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                // a lost datagram: the client searches again
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}
