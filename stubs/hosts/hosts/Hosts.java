package hosts;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Starts and stops every stand-in host of this machine, all on loopback: the web services
 * (ServicesHost, http://127.0.0.1:18080/), the sign-in services (SignInHost,
 * http://127.0.0.1:18081/), the set-top-box receivers (ReceiverHost, 127.0.0.2:8080 and
 * 127.0.0.3:8080) and their SSDP discovery (SsdpHost, UDP 127.0.0.1:1900). Both calls may be made
 * more than once. Data: stubs/hosts/data.
 */
public final class Hosts {

    private Hosts() {
    }

    public static synchronized void startAll() {
        try {
            ServicesHost.start();
            SignInHost.start();
            ReceiverHost.start();
            SsdpHost.start();
        } catch (IOException e) {
            stopAll();
            throw new UncheckedIOException("a stand-in host could not start", e);
        }
    }

    public static synchronized void stopAll() {
        SsdpHost.stop();
        ReceiverHost.stop();
        SignInHost.stop();
        ServicesHost.stop();
    }

    /** The receiver stand-in at a loopback address ("127.0.0.2"), to read its channel and power. */
    public static ReceiverHost receiver(String address) {
        return ReceiverHost.get(address);
    }
}
