/*
 * Reads device facts for the player: the hardware addresses of three named network interfaces and
 * the Android id. It also applies a language to the default locale and to resources. Every method
 * is static and keeps no state.
 */
package com.player.framework.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Locale;

public class DeviceHelper {

    /**
     * The order here is the order of the returned list: index 0 is wlan0, 1 is eth0 and 2 is eth1.
     */
    private static final String[] INTERFACES = {"wlan0", "eth0", "eth1"};

    /**
     * Hardware addresses of the wireless and wired interfaces, always three entries; "na" stands
     * for an interface that is missing or hides its address.
     */
    public static ArrayList<String> getWifiMacAddress() {
        ArrayList<String> addresses = new ArrayList<>();
        for (String name : INTERFACES) {
            String address = "na";
            try {
                // getByName gives null for an interface the device lacks, and getHardwareAddress
                // may give null or throw; the catch keeps "na" in each of these cases.
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits joined by colons; a negative
                        // byte prints from its low 8 bits, so bytes 0x00, 0x1A, 0xFF give
                        // "00:1A:FF".
                        text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    address = text.toString();
                }
            } catch (Exception ignored) {
            }
            addresses.add(address);
        }
        return addresses;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id becomes "", so callers never get null.
        return id == null ? "" : id;
    }

    public static void applyLocale(Context context, String language) {
        // Locale.setDefault changes the default for the whole process, not just this context.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Both the given context and the application context are updated so that each resolves
        // strings in the new language; if they are the same object, it is simply updated twice.
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            Resources resources = c.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
