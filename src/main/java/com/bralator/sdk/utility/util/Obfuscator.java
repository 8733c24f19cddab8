package com.bralator.sdk.utility.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A utility class which provides basic methods to encrypt/decrypt strings. This
 * code is not meant to be used for highly security needs.
 * <p>
 * It lets you obfuscate a string using the {@link #obfuscateString} method.
 * After that, you can unscramble the string using {@link #deobfuscateString}.
 * 
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class Obfuscator {

    public static class ObfuscationFailedException extends Exception {

        private static final long serialVersionUID = 6491163574693261127L;

        public ObfuscationFailedException(Throwable e) {
            super(e);
        }
    }

    /**
     * Counterpart for decryption. Input made with another key or cut short surfaces here through
     * its cause.
     */
    public static class DeobfuscationFailedException extends Exception {

        private static final long serialVersionUID = -7634967253273376627L;

        public DeobfuscationFailedException(Throwable e) {
            super(e);
        }
    }

    /*
     * Constants for creating the key for encoding/decoding.
     */
    private static final String PREFERENCE_FILE_NAME = "key";
    /**
     * Holds the raw key bytes as NO_WRAP Base64. If this name or PREFERENCE_FILE_NAME changes, a
     * new key is generated and earlier stored values no longer decrypt.
     */
    private static final String PREFERENCE_KEY = "rawkey";
    /**
     * 256 bits gives a 32-byte raw key, stored as 44 Base64 characters.
     */
    private static final int KEY_LENGTH = 256;
    private static final String CIPHER_ALGORITHM = "AES";
    private static final String KEY_GENERATOR_ALGORITHM = "AES";

    /**
     * Loaded once per process and then shared by every encrypt and decrypt call.
     */
    private static SecretKeySpec _secretKeySpec = null;

    /**
     * Gets the secret key from memory, loading it first if necessary.
     * 
     * @param context The context to use while reading shared preferences.
     * @return The secret key used for encrypting/decrypting.
     */
    private static SecretKeySpec getSecretKey(Context context) throws NoSuchAlgorithmException {

        if (_secretKeySpec == null) {
            _secretKeySpec = loadSecretKey(context);
        }

        return _secretKeySpec;
    }

    /**
     * Loads the secret key from the shared preferences. If it isn't in there
     * yet, it will be generated.
     * 
     * @param context The context to use while reading shared preferences.
     * @return The secret key in a generic format, but still raw (no JCE
     *         provider key).
     */
    private synchronized static SecretKeySpec loadSecretKey(Context context) throws NoSuchAlgorithmException {

        SecretKeySpec secret = null;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE_NAME, 0);

        // Null encodedKey if not found.
        String encodedKey = prefs.getString(PREFERENCE_KEY, null);

        byte[] rawkey;
        
        // A stored key is reused so values encrypted in earlier runs keep decrypting. Only the
        // very first call creates and writes a key.
        if (encodedKey != null) {
            rawkey = Base64.decode(encodedKey, Base64.NO_WRAP);
        }
        else {
            // Create the key.
            rawkey = generateKey().getEncoded();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_KEY, Base64.encodeToString(rawkey, Base64.NO_WRAP));
            // commit() writes synchronously, so the key is persisted before any value encrypted
            // with it is handed out.
            editor.commit();
        }

        // Generate the key now.
        secret = new SecretKeySpec(rawkey, CIPHER_ALGORITHM);

        return secret;
    }

    /**
     * Generates a random key.
     * 
     * @return The newly generated key
     * @throws NoSuchAlgorithmException
     */
    private static SecretKey generateKey() throws NoSuchAlgorithmException {
        // Do *not* seed secureRandom! Automatically seeded from
        // system
        // entropy.
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_GENERATOR_ALGORITHM);
        keyGenerator.init(KEY_LENGTH, secureRandom);
        return keyGenerator.generateKey();
    }

    /**
     * Obfuscates the byte stream using the secret key we stored in the shared
     * preference.
     * 
     * @param context The application context.
     * @param valueToObfuscate The bytes that need to be scrambled.
     * @return The byte[] which was scrambled.
     */
    private static byte[] obfuscate(Context context, final byte[] valueToObfuscate) throws ObfuscationFailedException {

        try {
            // A new Cipher per call, so concurrent callers never share cipher state.
            final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(context));

            return cipher.doFinal(valueToObfuscate);
        }
        catch (NoSuchAlgorithmException e) {
            throw new ObfuscationFailedException(e);
        }
        catch (NoSuchPaddingException e) {
            throw new ObfuscationFailedException(e);
        }
        catch (InvalidKeyException e) {
            throw new ObfuscationFailedException(e);
        }
        catch (BadPaddingException e) {
            throw new ObfuscationFailedException(e);
        }
        catch (IllegalBlockSizeException e) {
            throw new ObfuscationFailedException(e);
        }
    }

    /**
     * Unscrambles a scrambled string.
     * 
     * @param context The application context.
     * @param obfuscatedValue The sequence of bytes to be unscrambled.
     * @return The unscrambled byte[] value.
     */
    private static byte[] deobfuscate(Context context, final byte[] obfuscatedValue) throws DeobfuscationFailedException {

        try {
            final Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(context));

            return cipher.doFinal(obfuscatedValue);
        }
        catch (NoSuchAlgorithmException e) {
            throw new DeobfuscationFailedException(e);
        }
        catch (InvalidKeyException e) {
            throw new DeobfuscationFailedException(e);
        }
        catch (NoSuchPaddingException e) {
            throw new DeobfuscationFailedException(e);
        }
        catch (BadPaddingException e) {
            throw new DeobfuscationFailedException(e);
        }
        catch (IllegalBlockSizeException e) {
            throw new DeobfuscationFailedException(e);
        }
    }

    /**
     * Obfuscates the specified input string.
     * 
     * @param context The application context.
     * @param value The string that has to get scrambled after invoking.
     * @return The obfuscated string, which is encoded into a Base64 string.
     */
    public static String obfuscateString(Context context, String value) throws ObfuscationFailedException {

        try {
            // UTF-8 is fixed so the bytes do not depend on the platform charset. NO_WRAP keeps the
            // result on one line. A null value throws NullPointerException, which is not wrapped.
            return Base64.encodeToString(Obfuscator.obfuscate(context, value.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (final UnsupportedEncodingException e) {
            throw new ObfuscationFailedException(e);
        }
    }

    /**
     * Unscrambles the specified string.
     * 
     * @param context The application context.
     * @param obfuscatedValue The value that has to be unscrambled.
     * @return A string as UTF-8 raw string (decoded from the obfuscatedValue).
     */
    public static String deobfuscateString(Context context, String obfuscatedValue) throws DeobfuscationFailedException {

        try {
            final byte[] tmp = Base64.decode(obfuscatedValue, Base64.NO_WRAP);

            return new String(Obfuscator.deobfuscate(context, tmp), "UTF-8");
        }
        catch (final UnsupportedEncodingException e) {
            throw new DeobfuscationFailedException(e);
        }
    }
}
