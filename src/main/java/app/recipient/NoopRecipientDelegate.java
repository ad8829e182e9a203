/*
 * Subclass of BaseRecipientView whose setUp and onShareSelected overrides are empty, so calling
 * either has no effect.
 */
package app.recipient;

import android.content.Context;

import com.obrevio.melleria.attentent.BaseRecipientView;

public final class NoopRecipientDelegate extends BaseRecipientView {

    public NoopRecipientDelegate(Context context) {
        super(context);
    }

    @Override
    public final void setUp() {
    }

    @Override
    public final void onShareSelected() {
    }
}
