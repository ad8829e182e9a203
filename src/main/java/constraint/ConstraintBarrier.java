package constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.solver.widgets.Barrier;

/**
 * Defines a Barrier at a virtual position based on the other widgets in the constraint layout.
 */
public final class ConstraintBarrier extends androidx.constraintlayout.widget.ConstraintHelper {

    public int type;
    public int resolvedType;
    public Barrier helper;

    /**
     * Creates a barrier.
     *
     * @param context Context
     */
    public ConstraintBarrier(Context context) {
        super(context);
        // A barrier is virtual and is never drawn itself.
        setVisibility(View.GONE);
    }

    /**
     * Creates the barrier widget backing this helper.
     */
    @Override
    protected void init(AttributeSet attrs) {
        // helper stays null until this runs, and setType and setAllowsGoneWidget dereference it.
        mHelperWidget = helper = new Barrier();
        validateParams();
    }

    /**
     * Returns the type of barrier.
     *
     * @return Barrier type.
     */
    public int getType() {
        return type;
    }

    /**
     * Sets whether the Barrier should allow gone widgets to be counted.
     */
    public void setAllowsGoneWidget(boolean allowed) {
        helper.setAllowsGoneWidget(allowed);
    }

    /**
     * Sets the type of the Barrier; start (5) and end (6) are resolved against the layout direction.
     */
    public void setType(int type) {
        this.type = type;
        resolvedType = type;
        // Layout direction 1 is right-to-left. Example: type 5 resolves to 1 in RTL and to 0 in
        // LTR. Types other than 5 and 6 pass through unchanged.
        boolean isRtl = 1 == getResources().getConfiguration().getLayoutDirection();
        if (isRtl) {
            if (this.type == 5) {
                resolvedType = 1;
            } else if (this.type == 6) {
                resolvedType = 0;
            }
        } else { // ltr
            if (this.type == 5) {
                resolvedType = 0;
            } else if (this.type == 6) {
                resolvedType = 1;
            }
        }

        // The widget gets the direction-resolved type, while getType keeps returning the type as
        // set.
        helper.setBarrierType(resolvedType);
    }


}
