/*
 * Finds a device address by walking every network interface and each of its addresses.
 */
package com.welleto.clinic.helper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    /**
     * The first non-loopback address of this device, IPv4 or IPv6, or "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address.isLoopbackAddress())
                    continue;
                String host = address.getHostAddress();
                // Any address whose text holds a colon counts as IPv6.
                boolean isIPv4 = host.indexOf(':') < 0;
                // For IPv6, the zone after '%' is dropped and the rest uppercased. For example,
                // "fe80::1%wlan0" gives "FE80::1".
                if (useIPv4 == isIPv4)
                    return isIPv4 ? host : host.split("%")[0].toUpperCase();
            }
        }
        return "";
    }
}
