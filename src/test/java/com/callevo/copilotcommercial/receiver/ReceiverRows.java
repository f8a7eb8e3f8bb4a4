package com.callevo.copilotcommercial.receiver;

import com.callevo.copilotcommercial.fragment.ReceiverItem;

import java.net.InetAddress;

/**
 * Test helper: the receiver stand-ins' device ids, and their receivers as the app's lists hold them.
 */
final class ReceiverRows {

    static final String LOBBY = "028877455858";
    static final String BAR = "028877456859";

    private ReceiverRows() {
    }

    static ReceiverItem item(String deviceId, String location, int last) throws Exception {
        return new ReceiverItem(deviceId, "HR54", location, InetAddress.getByAddress(new byte[] { 127, 0, 0, (byte) last }),
                "", 0, false, true, false, true);
    }
}
