/*
 * Round-trips text through GZIP and Base64: compress gzips the string's bytes and Base64-encodes
 * them, and uncompress reverses both steps. Both sides convert text with the platform default
 * charset, so a round trip gives back the same text only when both run with the same charset. I/O
 * failures are printed and not rethrown. In that case uncompress returns null, and compress
 * encodes whatever bytes were written.
 */
package com.gallavan.core.util;

import com.gallavan.core.util.BASE64_src.sun.misc.BASE64Decoder;
import com.gallavan.core.util.BASE64_src.sun.misc.BASE64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 将字符串进行GZIP压缩并以Base64编码，或反向解压
 */
public class GZIPUtils {
    /**
     * 压缩字符串
     *
     * @param str 需要压缩的字符
     * @return 压缩后的Base64字符串
     */
    public static synchronized String compress(String str) {
        // Null and empty input are returned unchanged, not encoded.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out, false);
            gzip.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    // Closing the GZIP stream writes its final block and trailer into out; reading
                    // out before this would give incomplete data.
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs even if writing failed, so whatever bytes reached out are still encoded and
        // returned.
        BASE64Encoder base64Encoder = new BASE64Encoder();
        return base64Encoder.encode(out.toByteArray());

    }

    /**
     * 解压缩
     *
     * @param str 需要解压缩的Base64字符串
     * @return 解压缩后的字符
     */
    public static String uncompress(String str) {
        if (str == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gzip = null;
        ByteArrayInputStream in = null;
        String decompressed = null;
        try {
            BASE64Decoder base64Decoder = new BASE64Decoder();
            byte[] bytes = base64Decoder.decodeBuffer(str);

            in = new ByteArrayInputStream(bytes);
            // Input that is not GZIP data makes this constructor throw an IOException, which is
            // caught below, so the method returns null.
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((offset = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            decompressed = out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            try {
                out.close();
            } catch (IOException e) {
            }
        }
        return decompressed;
    }
}
