/*
 * Holds one process-wide licence number and checks it against a value derived from the device's
 * first six-byte hardware address. The application sets the number at start-up, and each isValid
 * call reads the address again and hashes it.
 */
package com.galbevo.trapta;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public class LicenseManager {

    private static final LicenseManager instance = new LicenseManager();

    /**
     * Empty until setLicense runs. An empty value never passes isValid, whose expected string is
     * always eight hex digits.
     */
    private String license = "";

    public static LicenseManager getInstance() {
        return instance;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces with no address or a non-six-byte one are skipped. If none qualifies
                // or enumeration throws, the result is empty.
                if (mac != null && mac.length == 6)
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
            }
        } catch (Exception e) {
        }
        return "";
    }

    // The number issued for this device: its MAC address's SHA-1, first 8 hex digits.
    public boolean isValid() {
        String mac = getMacAddress();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(mac.getBytes());
            // An empty address fails even though the empty string still hashes. The comparison is
            // exact, so lowercase digits are refused.
            return !mac.isEmpty() && license.equals(String.format("%02X%02X%02X%02X", digest[0], digest[1], digest[2], digest[3]));
        } catch (Exception e) {
            return false;
        }
    }
}
