/*
 * Holds the decode options, byte buffer pool, content resolver and image header parser list in one
 * object whose fields cannot be reassigned.
 */
package app.decode;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

import app.common.IndexedAction;
import app.pool.BufferPool;

public final class ImageDecoderContext {
    public final DecodeOptions decodeConfig;
    public final BufferPool byteArrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    static {
        // created once when the class loads; the instance is not kept
        new IndexedAction(3);
    }

    public ImageDecoderContext(ArrayList parsers, DecodeOptions cfg, BufferPool byteArrayPool, ContentResolver contentResolver) {
        this.decodeConfig = cfg;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        // The list is kept by reference, so later changes to the caller's list show through
        // parsers.
        this.parsers = parsers;
    }
}
