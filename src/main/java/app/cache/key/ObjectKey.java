/*
 * Wraps any non-null object as a cache key, so in-memory matching follows the wrapped object's
 * equals and hashCode while the disk-cache digest is fed its toString bytes.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.cache.base.CacheKey;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements CacheKey {
    public final Object object;

    /**
     * Null is rejected up front so equals, hashCode and updateDiskCacheKey can use object directly.
     */
    public ObjectKey(@NonNull Object obj) {
        Preconditions.checkNotNull(obj);
        this.object = obj;
    }

    @Override // app.cache.base.CacheKey
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Two keys whose objects print the same text feed identical bytes here, even if their
        // equals differs.
        messageDigest.update(this.object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another ObjectKey can match; null fails instanceof and returns false.
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
