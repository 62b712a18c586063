/*
 * Base class for API models. It encrypts outgoing strings and reflectively decrypts incoming ones
 * with AES-CBC, using a fixed key and an IV built from a timestamp. encrypt and decrypt share
 * getCipher, so a value decrypts only with the timestamp it was encrypted with. decryptValues
 * walks every field up the class chain and recurses into nested models, lists and maps, replacing
 * string values in place.
 */
package com.player.framework.api.v3.model;

import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseModel {
    /**
     * The UTF-8 bytes of this string are the AES key; AES accepts only 16, 24 or 32 bytes, and any
     * other length makes cipher init fail.
     */
    private static final String SERIAL_KEY = "YOUR_AES_KEY_PLACEHOLDER_32BYTES";

    protected String encrypt(String value, long timestamp) {
        // Null or empty input is returned unchanged.
        if (value == null || value.isEmpty()) return value;
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, timestamp);
            // getBytes uses the platform charset, which is UTF-8 on Android; DEFAULT Base64 output
            // wraps lines and ends with a newline.
            byte[] encryptedBytes = cipher.doFinal(value.getBytes());
            byte[] encoded = Base64.encode(encryptedBytes, Base64.DEFAULT);
            return new String(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a cipher that getCipher could not initialise, yields null instead
        // of an exception.
        return null;
    }

    protected String decrypt(String value, long timestamp) {
        // Unlike encrypt, null or empty input gives "" here.
        if (value == null || value.isEmpty()) return "";
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, timestamp);
        // Decoding runs outside the try, so malformed Base64 throws to the caller; decryptValues
        // catches this per field.
        byte[] result = Base64.decode(value.getBytes(), Base64.DEFAULT);
        try {
            byte[] encryptedBytes = cipher.doFinal(result);
            return new String(encryptedBytes);
        } catch (Exception e) {
            // A value that fails to decrypt comes back exactly as it arrived.
            return value;
        }
    }

    // The IV is derived from the request timestamp
    private Cipher getCipher(int encryptionMode, long timestamp) {
        Cipher cipher = null;
        try {
            // AES-CBC needs a 16-byte IV, so the timestamp must have 13 digits: 1700000000000 plus
            // "XYZ" is 16 bytes. Any other length makes init throw; the cipher is then returned
            // uninitialised, and its doFinal throws inside the callers' try blocks.
            IvParameterSpec spec = new IvParameterSpec((timestamp + "XYZ").getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secret = new SecretKeySpec(SERIAL_KEY.getBytes(StandardCharsets.UTF_8), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(encryptionMode, secret, spec);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return cipher;
    }

    // Recursively decrypts string fields, including those of nested models, lists and maps
    public void decryptValues(long timestamp) {
        // The field list includes inherited, private and static fields, all the way up to Object.
        for (Field field : getAllFields(new ArrayList<>(), this.getClass())) {
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null)
                    continue;
                // Nested models are decrypted recursively with the same timestamp.
                if (value instanceof BaseModel) {
                    BaseModel model = (BaseModel) field.get(this);
                    model.decryptValues(timestamp);
                } else if (field.getType().isAssignableFrom(ArrayList.class)) {
                    List<?> list = (List<?>) value;
                    if (list != null && !list.isEmpty()) {
                        for (Object object : list) {
                            if (object instanceof BaseModel) {
                                ((BaseModel) object).decryptValues(timestamp);
                            }
                        }
                    }
                } else if (field.getType().isAssignableFrom(HashMap.class)) {
                    Map<?, ?> map = (Map<?, ?>) value;
                    if (map != null && !map.isEmpty()) {
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            if (entry.getValue() instanceof String) {
                                ((Map<Object, Object>) map).put(entry.getKey(), decrypt(entry.getValue().toString(), timestamp));
                                field.set(this, map);
                            } else if (entry.getValue() instanceof BaseModel) {
                                ((BaseModel) entry.getValue()).decryptValues(timestamp);
                            }
                        }
                    }
                } else if (field.getType().isAssignableFrom(String.class)) {
                    String encrypted = (String) field.get(this);
                    if (encrypted == null || encrypted.isEmpty()) {
                        continue;
                    }
                    String dec = decrypt(encrypted, timestamp);
                    // Only a non-empty result overwrites the field, so a field that decrypts to ""
                    // keeps its received text.
                    if (dec != null && !dec.isEmpty()) {
                        field.set(this, dec);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Appends the type's declared fields first, then those of each superclass, and returns the
     * same list. Pass a new list on each call, or fields pile up.
     */
    public static List<Field> getAllFields(List<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        if (type.getSuperclass() != null) {
            fields = getAllFields(fields, type.getSuperclass());
        }
        return fields;
    }
}
