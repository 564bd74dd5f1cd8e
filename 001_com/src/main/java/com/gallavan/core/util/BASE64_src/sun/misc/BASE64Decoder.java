package com.gallavan.core.util.BASE64_src.sun.misc;

import java.io.IOException;
import java.util.Base64;

/**
 * Decodes Base64 in the form of the old sun.misc decoder, line breaks allowed.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
