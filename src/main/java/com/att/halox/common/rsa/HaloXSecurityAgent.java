/*
 * Ciphers text with a hybrid scheme: each value gets a fresh 128-bit AES-GCM key, and that key is
 * sealed with a 2048-bit RSA public key, so values longer than one RSA block can be stored.
 * initializeRSAEngine must run first. It builds the single shared instance from the first source
 * it finds: a pair saved in private preferences, then the Android keystore alias, and otherwise a
 * new software pair that it saves. After that, encrypt and decrypt only read the two final key
 * fields and keep no other state between calls.
 */
package com.att.halox.common.rsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.att.halox.common.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers the data the app keeps (tokens, user ids) with the library's RSA key pair, which is
 * made once per install and kept in the Android keystore (off-device, and on installs that saved
 * it earlier, in the app's private preferences). Each value gets its own AES
 * key, sealed with the RSA public key, so values of any length can be ciphered.
 */
public class HaloXSecurityAgent {

    /**
     * Names both the preferences file and the keystore alias. Renaming it loses the stored pair,
     * and with it every value already ciphered.
     */
    private static final String RSA_PREFS = "HaloXSecurityAgent";
    private static final String public_key = "public_key";
    private static final String private_key = "private_key";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * The standard 12-byte GCM nonce. decrypt reads exactly this many leading bytes back as the
     * IV, so encrypt and decrypt must agree on it.
     */
    private static final int IV_LENGTH = 12;

    /**
     * Set only when a load succeeds. A failed load leaves it null, so the next call tries again
     * instead of keeping the failure.
     */
    private static HaloXSecurityAgent instance;

    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    private HaloXSecurityAgent(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    /**
     * Loads the key pair, making and saving it on first use.
     */
    public static synchronized HaloXSecurityAgent initializeRSAEngine(Context context) {
        if (instance != null) {
            return instance;
        }
        SharedPreferences preferences = context.getSharedPreferences(RSA_PREFS, Context.MODE_PRIVATE);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            String savedPublic = preferences.getString(public_key, null);
            String savedPrivate = preferences.getString(private_key, null);
            // Saved strings are checked before the keystore. An install that once wrote a software
            // pair keeps using that pair even when a keystore is present.
            if (savedPublic != null && savedPrivate != null) {
                instance = new HaloXSecurityAgent(
                        keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(savedPublic, Base64.NO_WRAP))),
                        keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(savedPrivate, Base64.NO_WRAP))));
            } else if (Security.getProvider("AndroidKeyStore") != null) {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // A pair is generated only when the alias is absent, which keeps the pair stable.
                // A new pair would leave every earlier ciphered value unreadable.
                if (!keyStore.containsAlias(RSA_PREFS)) {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                    generator.initialize(new KeyGenParameterSpec.Builder(RSA_PREFS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(2048)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .build());
                    generator.generateKeyPair();
                }
                // The public key comes from the alias's certificate. The private key is fetched by
                // alias with no password.
                instance = new HaloXSecurityAgent(
                        keyStore.getCertificate(RSA_PREFS).getPublicKey(),
                        (PrivateKey) keyStore.getKey(RSA_PREFS, null));
            } else {
                // No Android keystore (off-device): the pair is made once and kept in the preferences.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair keyPair = generator.generateKeyPair();
                // apply writes in the background, but the instance is built from the in-memory
                // pair right away.
                preferences.edit()
                        .putString(public_key, Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP))
                        .putString(private_key, Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .apply();
                instance = new HaloXSecurityAgent(keyPair.getPublic(), keyPair.getPrivate());
            }
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            LogUtils.e(HaloXSecurityAgent.class.getSimpleName(), "RSA engine not ready: " + e.getMessage());
        }
        // Null when any step failed, so callers must check the result before calling encrypt or
        // decrypt.
        return instance;
    }

    /**
     * The sealed AES key and the ciphered value, each Base64, joined by ':'; null when ciphering
     * fails.
     */
    public String encrypt(String value, Context context) {
        if (value == null) {
            return null;
        }
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey aesKey = keyGenerator.generateKey();
            // Sealing the 16-byte AES key with 2048-bit RSA and PKCS#1 padding gives a 256-byte
            // block, which is 344 Base64 characters.
            Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] sealedKey = rsa.doFinal(aesKey.getEncoded());

            // A new random nonce is drawn for each value, alongside the new AES key made for each
            // value.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            byte[] ciphered = aes.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the ciphertext, with GCM's 16-byte tag appended.
            // For "abc" that is 12 + 3 + 16 = 31 bytes, which is 44 Base64 characters.
            byte[] data = new byte[iv.length + ciphered.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(ciphered, 0, data, iv.length, ciphered.length);
            // NO_WRAP Base64 output never contains ':', so the first colon always splits the
            // sealed key from the data.
            return Base64.encodeToString(sealedKey, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtils.e(HaloXSecurityAgent.class.getSimpleName(), "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The value encrypt ciphered; null when the text was not ciphered with this install's key.
     */
    public String decrypt(String value, Context context) {
        if (value == null) {
            return null;
        }
        // Text with no colon cannot have come from encrypt, so it is rejected before any key work
        // is done.
        int separator = value.indexOf(':');
        if (separator < 0) {
            return null;
        }
        try {
            Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] aesKey = rsa.doFinal(Base64.decode(value.substring(0, separator), Base64.NO_WRAP));
            byte[] data = Base64.decode(value.substring(separator + 1), Base64.NO_WRAP);
            Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
            // The IV is taken from the first 12 bytes. Data shorter than that makes
            // GCMParameterSpec throw IllegalArgumentException, which is caught below and ends in
            // null.
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // A wrong key or altered text fails the tag check with AEADBadTagException, which is a
            // GeneralSecurityException, so the caller gets null rather than wrong plaintext.
            byte[] plain = aes.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Text made with another install's key fails at the RSA step or the tag check and
            // lands here with a null result.
            LogUtils.d(HaloXSecurityAgent.class.getSimpleName(), "decrypt failed: " + e.getMessage());
            return null;
        }
    }
}
