package app.cache.base;

import com.bumptech.glide.load.Key;

/**
 * The signature keys the app hands to Glide's signature(): Glide's own Key, so ObjectKey and
 * EmptySignature implement its updateDiskCacheKey with its CHARSET.
 */
public interface CacheKey extends Key {
}
