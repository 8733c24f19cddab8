package de.ixmevex.rhmi.util;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Helper class to obfuscate data stored via {@link SharedPreferences}.
 *
 * This can be used to help prevent storage of Credentials and Tokens as cleartext.
 * The key is generated randomly on first use and stored in the shared preferences.
 *
 * @deprecated
 */
@Deprecated
public class Obfuscator {

    /**
     * 256 bits is 32 raw key bytes, stored as 44 Base64 characters (ceil(32 / 3) * 4).
     */
    private static final int KEY_LENGTH = 256;

    /**
     * Shared preferences file name used for storing the obfuscation key
     */
    private static final String PREFERENCE_FILE_NAME = "key";

    /**
     * Preference key used for storing the obfuscation key
     */
    private static final String PREFERENCE_KEY = "rawkey";

    /**
     * Algorithm to use for obfuscation
     */
    private static final String CIPHER_ALGORITHM = "AES";

    /**
     * Algorithm to use for key generation
     */
    private static final String KEY_GENERATOR_ALGORITHM = "AES";

    /**
     * Secret key used for obfuscation
     */
    private static SecretKeySpec secretKeySpec;

    /**
     * Returns the cached secret key spec, loading it on first use
     *
     * @param context the application context reference
     * @return secret key spec
     * @throws NoSuchAlgorithmException if the KeyGenerator cannot be initialized
     */
    private static SecretKeySpec getSecretKey(Context context) throws NoSuchAlgorithmException {
        // Cached in a static field for the life of the process. Later changes to the preference
        // file are not seen until restart.
        if (secretKeySpec == null) {
            secretKeySpec = loadSecretKey(context);
        }
        return secretKeySpec;
    }

    /**
     * Retrieves the secret key spec from the internal storage or generates a random one, if necessary
     *
     * @param context the application context reference
     * @return secret key spec
     * @throws NoSuchAlgorithmException if the KeyGenerator cannot be initialized
     */
    private static synchronized SecretKeySpec loadSecretKey(Context context) throws NoSuchAlgorithmException {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

        byte[] rawKey;
        String rawBase64Key = sharedPreferences.getString(PREFERENCE_KEY, null);
        if (rawBase64Key != null) {
            // Must use the same NO_WRAP flag as the encoding below, or the stored key will not
            // round-trip.
            rawKey = Base64.decode(rawBase64Key, Base64.NO_WRAP);
        } else {
            rawKey = generateKey().getEncoded();
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            String base64Key = Base64.encodeToString(rawKey, Base64.NO_WRAP);
            sharedPreferencesEditor.putString(PREFERENCE_KEY, base64Key);
            // apply() updates the in-memory preferences immediately and writes to disk in the
            // background.
            sharedPreferencesEditor.apply();
        }
        return new SecretKeySpec(rawKey, KEY_GENERATOR_ALGORITHM);
    }

    /**
     * Generate random key using {@link #KEY_LENGTH} and {@link SecureRandom}
     *
     * @return Newly generated secret key
     * @throws NoSuchAlgorithmException if the KeyGenerator cannot be initialized
     */
    private static SecretKey generateKey()
            throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_GENERATOR_ALGORITHM);
        keyGenerator.init(KEY_LENGTH, secureRandom);
        return keyGenerator.generateKey();
    }

    /**
     * Private method to obfuscate a byte array
     *
     * @param context the application Context reference
     * @param data a byte array containing the data to obfuscate
     * @return the obfuscated byte array
     * @throws ObfuscationFailedException in case of an exception
     */
    private static byte[] obfuscate(Context context, byte[] data) throws ObfuscationFailedException {
        try {
            // "AES" alone leaves mode and padding to the provider default. Encrypt and decrypt
            // must keep the same transformation string, or stored values stop decrypting.
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(context));
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | IllegalBlockSizeException e) {
            throw new ObfuscationFailedException(e);
        }
    }

    /**
     * Private method to de-obfuscate a byte array
     *
     * @param context the application Context reference
     * @param obfuscatedData a byte array containing the obfuscated data to de-obfuscate
     * @return the clear-text byte array
     * @throws DeobfuscationFailedException in case of an exception
     */
    private static byte[] deobfuscate(Context context, byte[] obfuscatedData) throws DeobfuscationFailedException {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(context));
            return cipher.doFinal(obfuscatedData);
        } catch (NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            throw new DeobfuscationFailedException(e);
        }
    }

    /**
     * Method to obfuscate a string for shared preferences
     *
     * @param context the application Context reference
     * @param plaintext the clear-text String to obfuscate
     * @return obfuscated String
     * @throws ObfuscationFailedException in case of an exception
     */
    public static String obfuscateString(Context context, String plaintext) throws ObfuscationFailedException {
        try {
            byte[] encryptedData = obfuscate(context, plaintext.getBytes("UTF-8"));
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new ObfuscationFailedException(e);
        }
    }

    /**
     * Method to de-obfuscate a string for shared preferences
     *
     * @param context the application Context reference
     * @param encryptedData the obfuscated String to de-obfuscate
     * @return clear-text String
     * @throws DeobfuscationFailedException in case of an exception
     */
    public static String deobfuscateString(Context context, String encryptedData) throws DeobfuscationFailedException {
        try {
            byte[] encryptedBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
            return new String(deobfuscate(context, encryptedBytes), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DeobfuscationFailedException(e);
        }
    }

    /**
     * Exception wrapper in case de-obfuscation of the ciphertext fails
     *
     * This usually happens after a key loss or when trying to de-obfuscate
     * data which has not been obfuscated
     */
    public static class DeobfuscationFailedException extends Exception {

        private static final long serialVersionUID = -7634967253273376627L;

        public DeobfuscationFailedException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Exception wrapper in case obfuscation of the clear-text fails
     */
    public static class ObfuscationFailedException extends Exception {

        private static final long serialVersionUID = 6491163574693261127L;

        public ObfuscationFailedException(Throwable cause) {
            super(cause);
        }
    }
}
