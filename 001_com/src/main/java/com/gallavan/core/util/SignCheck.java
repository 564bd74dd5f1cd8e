/*
 * Compares the app's signing certificate with an expected SHA-1 fingerprint, printed as
 * colon-separated upper-case hex and matched ignoring case.
 */
package com.gallavan.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the installed app is signed with the expected certificate (its SHA-1, as "AA:BB:..").
 */
public class SignCheck {

    private final Context context;
    private final String expectedSha1;

    public SignCheck(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    /** The SHA-1 of the app's signing certificate, null when it can't be read. */
    public String getCertificateSHA1Fingerprint() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; a 20-byte SHA-1 becomes 59 characters, 40 hex
            // digits and 19 colons.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean check() {
        String actual = getCertificateSHA1Fingerprint();
        // An unreadable fingerprint never matches; ignoring case lets a lower-case expected
        // fingerprint match too.
        return actual != null && actual.equalsIgnoreCase(expectedSha1);
    }
}
