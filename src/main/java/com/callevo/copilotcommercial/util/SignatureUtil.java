/*
 * Decides whether the running app is release signed by reading the first signing certificate of
 * its own package, hashing the RSA modulus of that certificate's public key, and comparing the
 * hash with one fixed value. getSigningHash turns a missing package or an unreadable certificate
 * into 0, so those failures count as not release signed.
 */
package com.callevo.copilotcommercial.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.security.auth.x500.X500Principal;

public abstract class SignatureUtil {

    private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Returns the hash of the first certificate's modulus, or 0 when one of the caught exceptions
     * is thrown.
     */
    private static int getSigningHash(Context context) {
        int modHash = 0;

        try {
            // get signature(s)
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only signatures[0] is read, so any further signers never affect the result.
            Signature[] signatures = info.signatures;
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // read the certificate of the first signature
            InputStream stream = new ByteArrayInputStream(signatures[0].toByteArray());
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(stream);

            PublicKey publicKey = certificate.getPublicKey();
            RSAPublicKey rsaPub = (RSAPublicKey) publicKey;
            BigInteger modulus = rsaPub.getModulus();
            // BigInteger.hashCode depends only on the numeric value, so the same signing key gives
            // the same hash on every run and device.
            modHash = modulus.hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            // should not happen
        } catch (CertificateException e) {
        }

        return modHash;
    }

    /**
     * Plain negation, so it is also true when the hash could not be read and came back as 0.
     */
    public static boolean isNotReleaseSigned(Context context) {
        return !isReleaseSigned(context);
    }

    public static boolean isReleaseSigned(Context context) {

        int signingHash = getSigningHash(context);

        // Hash of the public key modulus of the release signing certificate
        if (signingHash == 1024967833) {
            return true;
        }
        return false;
    }
}
