/*
 * Abstract wrapper over MMKV key-value storage in which each subclass selects its store by the
 * name returned from spName(); an empty name selects the default store. MMKV must be set up once
 * through initialize(context) before any accessor runs. Every accessor resolves the store again
 * through getMMKV and, when it is null, skips the write or returns a fixed fallback. Otherwise
 * defaults are passed to MMKV, so missing keys read back as 0, false, "" or an empty set.
 */
package com.gallavan.core.util;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

public abstract class KeyValueService {

    /**
     * 子类指定存储的名字
     */
    protected abstract String spName();

    public static void initialize(Context context) {
        MMKV.initialize(context);
    }

    /**
     * Unlike decodeString, a missing key gives null here rather than "".
     */
    public String valueOfKey(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeString(key);
    }

    /**
     * Dispatches on the runtime type to the matching MMKV overload. Any other type is stored as
     * its toString(), so it must be read back with decodeString. A null value matches no
     * instanceof and throws at value.toString().
     */
    public void encode(String key, Object value) {
        MMKV mmkv = this.getMMKV();
        if (mmkv == null) {
            return;
        }
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        } else {
            mmkv.encode(key, value.toString());
        }

    }

    public void encodeSet(String key, Set<String> set) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return;
        }
        mmkv.encode(key, set);

    }

    public void encodeParcelable(String key, Parcelable parcelable) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return;
        }
        mmkv.encode(key, parcelable);
    }

    /**
     * The boxed return type is never null here: both a missing key and an unavailable store give
     * 0.
     */
    public Integer decodeInt(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0;
        }
        return mmkv.decodeInt(key, 0);
    }

    public Double decodeDouble(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return Double.valueOf(0.0);
        }
        return mmkv.decodeDouble(key, 0.0);
    }

    public Long decodeLong(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0L;
        }
        return mmkv.decodeLong(key, 0L);
    }

    public Boolean decodeBoolean(String key) {
        return decodeBoolean(key, false);
    }

    /**
     * When the store is unavailable, this returns false rather than def.
     */
    public Boolean decodeBoolean(String key, Boolean def) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return false;
        }
        return mmkv.decodeBool(key, def);
    }

    public Float decodeFloat(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return 0.0f;
        }
        return mmkv.decodeFloat(key, 0.0f);
    }

    public byte[] decodeBytes(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeBytes(key);
    }

    public String decodeString(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return "";
        }
        return mmkv.decodeString(key, "");
    }

    /**
     * Distinguishes the two empty cases: null when the store is unavailable, an empty set when the
     * key is missing.
     */
    public Set<String> decodeStringSet(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeStringSet(key, Collections.emptySet());
    }

    public Parcelable decodeParcelable(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeParcelable(key, null);
    }

    public void removeKey(String key) {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return;
        }
        mmkv.removeValueForKey(key);
    }

    public void clearAll() {
        MMKV mmkv = getMMKV();
        if (mmkv == null) {
            return;
        }
        mmkv.clearAll();
    }

    /**
     * Runs on every access; a null or empty spName() selects MMKV's default instance, any other
     * name opens the instance with that ID.
     */
    private MMKV getMMKV() {
        if (TextUtils.isEmpty(spName())) {
            return MMKV.defaultMMKV();
        }
        return MMKV.mmkvWithID(spName());
    }

}
