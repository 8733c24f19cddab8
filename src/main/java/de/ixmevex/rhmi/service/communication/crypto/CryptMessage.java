/*
 * Performs the client side of a Diffie-Hellman exchange and then encrypts and decrypts strings
 * with AES under the derived key. The constructor parses prime and root, picks a random exponent
 * and computes the public value, then raises the server's value to the same exponent to get the
 * shared secret. encrypt and decrypt rebuild the AES key on every call from the first keyLength
 * bytes of the secret's two's-complement byte form. They use ECB mode with PKCS7 padding and
 * exchange text as UTF-8 passed through the package's Base64 helper.
 */
package de.ixmevex.rhmi.service.communication.crypto;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptMessage {

    private Charset charSetUTF8 = Charset.forName("UTF-8");

    private final static String TRANSFORMATION_AES_ECB_PKCS7_PADDING = "AES/ECB/PKCS7Padding";
    private final static String AES = "AES";

    private BigInteger root;
    private BigInteger prime;
    /**
     * Private exponent written by generatePublicKeyClient and read later by
     * generateSecretKeyClient; it is the only state the two steps share.
     */
    private BigInteger randomNumber;
    private final BigInteger publicKey;
    private BigInteger secretKey;
    /**
     * Number of leading bytes of secretKey.toByteArray() used as the AES key; if it exceeds that
     * array's length, SecretKeySpec throws IllegalArgumentException.
     */
    private int keyLength;

    public CryptMessage(String prime, String root, int keyLength, String dhKey) {
        this.prime = new BigInteger(prime);
        this.root = new BigInteger(root);
        this.keyLength = keyLength;

        // The public value must be computed first, because that step sets randomNumber, which the
        // secret computation then reuses.
        publicKey = generatePublicKeyClient();
        secretKey = generateSecretKeyClient(dhKey);
    }

// *** CLIENT ***
    private BigInteger generatePublicKeyClient() {
        BigInteger publicKeyToReturn;
        do {
            // root^random mod prime, retried until it fits into 64 bytes
            randomNumber = generateRandomNumber();
            publicKeyToReturn = root.modPow(randomNumber, prime);
        } while (publicKeyToReturn.toByteArray().length > 64);
        return publicKeyToReturn;
    }

    public BigInteger getPublicKey() {
        return publicKey;
    }


    private BigInteger generateSecretKeyClient(String publicKeyServer) {
        // serverPublicKey^random mod prime, truncated to its first 32 bytes
        BigInteger sharedSecret = new BigInteger(publicKeyServer);
        sharedSecret = sharedSecret.modPow(randomNumber, prime);

        int start = 0;
        // skip the leading sign byte
        if (sharedSecret.toByteArray().length > 64) {
            start = 1;
        }
        byte[] key = new byte[start + 32];
        // If the secret's byte form is shorter than start + 32 bytes, arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(sharedSecret.toByteArray(), start, key, 0, 32);
        // The bytes are read as signed two's complement, so a first byte with its high bit set
        // gives a negative key value.
        BigInteger bintsec = new BigInteger(key);
        return bintsec;
    }

    private BigInteger generateRandomNumber() {
        SecureRandom r = new SecureRandom();
        int max = 255;
        int min = 128;
        // nextDouble is below 1, so rand falls in 128..254; for example 0.5 gives 191.5, which is
        // cast to 191 bits.
        int rand = (int) (r.nextDouble() * (max - min) + min);
        // The value is uniform in 0 to 2^rand - 1, so it can have fewer significant bits than
        // rand.
        return new BigInteger(rand, r);
    }

//*** General for Client and Server
    public String encrypt(String strToEncode) throws GeneralSecurityException {
        byte[] rawString = secretKey.toByteArray();
        SecretKeySpec skeySpec = new SecretKeySpec(rawString, 0, keyLength , AES);
        // If no installed provider supports this transformation, getInstance throws a
        // GeneralSecurityException subtype.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_AES_ECB_PKCS7_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(strToEncode.getBytes(charSetUTF8));
        byte[] encrypted64 = Base64.encode(encrypted);
       return new String(encrypted64, charSetUTF8);

    }

    public String decrypt(String strToDecode) throws GeneralSecurityException {
        byte[] rawString = secretKey.toByteArray();
        byte[] encodedString = strToDecode.getBytes(charSetUTF8);
        SecretKeySpec skeySpecDE = new SecretKeySpec(rawString, 0, keyLength, AES);
        encodedString = Base64.decode(encodedString);

        Cipher cipherDE = Cipher.getInstance(TRANSFORMATION_AES_ECB_PKCS7_PADDING);
        cipherDE.init(Cipher.DECRYPT_MODE, skeySpecDE);
        // If the key differs from the one used to encrypt, or the data was altered, doFinal
        // usually fails its padding check with BadPaddingException.
        byte[] original = cipherDE.doFinal((encodedString));
        return new String(original, charSetUTF8);
    }



}
