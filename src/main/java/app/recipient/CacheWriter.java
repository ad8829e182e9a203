/*
 * Runnable that stores a byte array in the adapter's view cache under the adapter's key and then
 * calls notifyDataSetChanged, so the refresh comes after the bytes are stored.
 */
package app.recipient;

import com.obrevio.melleria.attentent.CachedAdapter;

public final class CacheWriter implements Runnable {
    public final CachedAdapter owner;
    public final byte[] data;

    public CacheWriter(CachedAdapter adapter, byte[] data) {
        owner = adapter;
        this.data = data;
    }

    @Override
    public final void run() {
        CachedAdapter adapter = owner;
        adapter.view.cache.put(adapter.key, this.data);
        this.owner.view.notifyDataSetChanged();
    }
}
