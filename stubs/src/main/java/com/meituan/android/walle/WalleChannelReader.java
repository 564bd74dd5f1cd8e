/* Stand-in: Walle (com.meituan.android.walle, not served by any registry). Reads the channel that Walle writes
 * into the APK Signing Block (entry 0x71777777, a JSON object with "channel") of the installed APK. */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** Returns null when the APK holds no channel (or can't be read). */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long eocd = -1;
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                if (read(file, pos, 4).getInt() == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirectory = read(file, eocd + 16, 4).getInt() & 0xffffffffL;
            if (centralDirectory < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long end = centralDirectory - 24;
            for (long pos = centralDirectory - blockSize; pos + 12 <= end; ) {
                ByteBuffer pair = read(file, pos, 12);
                long pairLength = pair.getLong();
                if (pair.getInt() == CHANNEL_BLOCK_ID) {
                    ByteBuffer value = read(file, pos + 12, (int) pairLength - 4);
                    String json = new String(value.array(), StandardCharsets.UTF_8);
                    return new JSONObject(json).optString("channel", null);
                }
                pos += 8 + pairLength;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long pos, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
