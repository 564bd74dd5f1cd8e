package com.gallavan.core.util.BASE64_src.sun.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 in the form of the old sun.misc encoder: lines of 76 characters, each ended by '\n'.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        String encoded = new String(Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encode(data),
                StandardCharsets.US_ASCII);
        return encoded.isEmpty() ? encoded : encoded + "\n";
    }
}
