package com.callevo.copilotcommercial.upnp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Xml;

import com.callevo.commercialcommon.lib.net.HttpClient2;
import com.callevo.copilotcommercial.DirectvApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Searches the network for UPnP devices with SSDP. The first parameter is the search target, e.g.
 * "urn:schemas-upnp-org:device:MediaRenderer:1", the second the text the manufacturer of a device
 * must contain, e.g. "DIRECTV". Each device of the searched type found is broadcast once, with its
 * address in the "ip" extra, to the receiver-found action that DirectvDiscoveryBroadcastReceiver
 * handles. The search goes to the address of the preferences, the SSDP multicast group unless set.
 */
public class UpnpSearchTask extends AsyncTask<String, Void, Integer> implements DescriptionParser {

    public static final String ACTION_RECEIVER_FOUND = "com.callevo.navigator.DirectvUPNPDiscovery.action.DIRECTV_RECEIVER_FOUND";

    /**
     * Seconds a device may wait before it answers; answers are read for as long.
     */
    private static final int MX = 3;

    private final Context context;

    /**
     * Filled by parseDescription with the devices of the searched type whose manufacturer matches.
     */
    private final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    private String searchTarget;

    private String filter;

    public UpnpSearchTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(String... params) {
        searchTarget = params[0];
        filter = params[1];
        String[] address = DirectvApplication.getInstance2().getPrefs().getUpnpSearchAddress().split(":");
        Set<String> locations = new HashSet<String>();
        Set<String> hosts = new HashSet<String>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            String search = "M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + address[0] + ":" + address[1] + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: " + MX + "\r\n"
                    + "ST: " + searchTarget + "\r\n\r\n";
            byte[] data = search.getBytes("US-ASCII");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address[0]),
                    Integer.parseInt(address[1])));
            long end = System.currentTimeMillis() + MX * 1000L;
            byte[] buffer = new byte[2048];
            // Reads answers until the wait is over; a device answering twice is looked at once.
            while (!isCancelled() && System.currentTimeMillis() < end) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String location = getHeader(new String(packet.getData(), 0, packet.getLength(), "US-ASCII"), "LOCATION");
                if (location != null && locations.add(location)) {
                    readDescription(location);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        int found = 0;
        for (DeviceInfo device : devices) {
            if (isCancelled()) {
                break;
            }
            try {
                InetAddress ip = InetAddress.getByName(new URL(device.getLocation()).getHost());
                if (hosts.add(ip.getHostAddress())) {
                    Intent intent = new Intent(ACTION_RECEIVER_FOUND);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("ip", ip);
                    context.sendBroadcast(intent);
                    found++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    /**
     * Fetches and parses one device description. A description that can't be read is skipped.
     */
    private void readDescription(String location) {
        try {
            InputStream in = HttpClient2.getStream(location);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                parseDescription(out.toString("UTF-8"), new URL(location));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Header names of an SSDP answer are matched ignoring case; null when the header is missing.
     */
    private static String getHeader(String response, String name) {
        for (String line : response.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /**
     * Reads every device of the description, embedded ones included, with the fields of its last
     * service. A device is kept when its type is the search target and its manufacturer contains
     * the filter, ignoring case. Its location is the description's URL.
     */
    @Override
    public void parseDescription(String s, URL url) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(s));
        // Devices nest, so the open ones and their manufacturers are kept as stacks.
        List<DeviceInfo> open = new ArrayList<DeviceInfo>();
        List<String> manufacturers = new ArrayList<String>();
        boolean inService = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            DeviceInfo device = open.isEmpty() ? null : open.get(open.size() - 1);
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("device".equals(name)) {
                    device = new DeviceInfo();
                    device.setLocation(url.toString());
                    open.add(device);
                    manufacturers.add("");
                } else if ("service".equals(name)) {
                    inService = true;
                } else if (device == null) {
                    continue;
                } else if ("manufacturer".equals(name)) {
                    manufacturers.set(manufacturers.size() - 1, parser.nextText().trim());
                } else if ("deviceType".equals(name)) {
                    device.setDeviceType(parser.nextText().trim());
                } else if ("UDN".equals(name)) {
                    device.setUdn(parser.nextText().trim());
                } else if ("presentationURL".equals(name)) {
                    device.setPresentationUrl(parser.nextText().trim());
                } else if (inService && "serviceType".equals(name)) {
                    device.setServiceType(parser.nextText().trim());
                } else if (inService && "serviceId".equals(name)) {
                    device.setServiceId(parser.nextText().trim());
                } else if (inService && "controlURL".equals(name)) {
                    device.setControlUrl(parser.nextText().trim());
                } else if (inService && "eventSubURL".equals(name)) {
                    device.setEventSubUrl(parser.nextText().trim());
                } else if (inService && "SCPDURL".equals(name)) {
                    device.setScpdUrl(parser.nextText().trim());
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("service".equals(name)) {
                    inService = false;
                } else if ("device".equals(name) && device != null) {
                    open.remove(open.size() - 1);
                    String manufacturer = manufacturers.remove(manufacturers.size() - 1);
                    if (searchTarget.equals(device.getDeviceType())
                            && manufacturer.toUpperCase(Locale.US).contains(filter.toUpperCase(Locale.US))) {
                        devices.add(device);
                    }
                }
            }
        }
    }
}
