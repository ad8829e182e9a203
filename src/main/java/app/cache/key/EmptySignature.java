/*
 * A shared singleton cache key whose updateDiskCacheKey writes no bytes into the digest; toString
 * only returns a fixed label.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.cache.base.CacheKey;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override // app.cache.base.CacheKey
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @NonNull
    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
