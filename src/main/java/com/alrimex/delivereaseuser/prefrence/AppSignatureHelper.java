/*
 * Wraps a Context so getPackageName and getPackageManager act for this app, then hashes each
 * signing certificate PackageManager reports, one list entry per certificate in the order given.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character SMS Retriever hash of this app: SHA-256 of "<package> <signature>",
 * first 9 bytes, Base64. When the package has no readable signature, the one entry is the hash of
 * the package name with an empty signature, so the list is never empty.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        String packageName = getPackageName();
        try {
            // toCharsString gives the certificate as hex text, and that text is what gets hashed.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    appCodes.add(hash(packageName, signature.toCharsString()));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Logged rather than thrown, so the empty-list fallback below still runs.
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        if (appCodes.isEmpty()) {
            appCodes.add(hash(packageName, ""));
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            // 9 bytes are 72 bits; Base64 packs 3 bytes into 4 characters, so 9 bytes give 12
            // characters and no padding.
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP leaves out the trailing newline, so the substring counts only hash
            // characters.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // Keeps the first 11 of those 12 characters.
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to offer SHA-256, so this is not expected; it is
            // rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
