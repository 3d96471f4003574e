/*
 * Stand-in for com.tencent.mmkv.MMKV (Tencent's key-value store), whose Android-native library does not
 * load under Robolectric. Only the members MmkvHelper uses: each store (one id) is a map kept in memory
 * and written to the properties file <filesDir>/mmkv/<id> on every change, so values outlive the process.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static String rootDir;
    private static final Map<String, MMKV> stores = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sets the folder the stores live in; returns it. */
    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = stores.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID));
            stores.put(mmapID, kv);
        }
        return kv;
    }

    public boolean encode(String key, boolean value) {
        return set(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        return set(key, value);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public String decodeString(String key) {
        return values.getProperty(key);
    }

    public void removeValueForKey(String key) {
        set(key, null);
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
            save();
        }
    }

    private boolean set(String key, String value) {
        synchronized (values) {
            if (value == null) values.remove(key);
            else values.setProperty(key, value);
            return save();
        }
    }

    private boolean save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
