/*
 * Wraps one private SharedPreferences file. Objects are Java-serialized, Base64-encoded and stored
 * as strings, while flags are stored as plain booleans. Writes use apply, so they are queued and
 * not confirmed. Reading an object back needs its class on the classpath, and any decoding failure
 * returns null, just as a missing key does.
 */
package com.welleria.divertraining.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地存储：标志、字符串和可序列化对象(登陆信息等)保存在SharedPreferences中，重启后仍在
 */
public class LocalStorage {
    private static final String PREFERENCES = "divertraining";
    // 登陆信息的键
    public static final String KEY_LOGIN_DATA = "LoginData";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveObject(Context context, Serializable object, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            preferences(context).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            // A serialization failure, such as a field that is not serializable, becomes an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 保存的对象，没有则为null
     */
    public static Object getObject(Context context, String key) {
        String saved = preferences(context).getString(key, null);
        if (saved == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            // The caller must cast the result to whatever type was saved under this key.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Removes whatever key is passed, not only the login data.
     */
    public static void clearLoginData(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false here, whereas readFlag reads it as true.
        return preferences(context).getBoolean(key, false);
    }

    /**
     * 读取一个在被清除之前为true的标志，如"ISFIRSTOPEN"
     */
    public static boolean readFlag(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }

    /**
     * Writes to the named file, not the shared one, so the getters here cannot read the value back
     * unless the names match.
     */
    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
