/*
 * Draws the 27 labels in equal-height cells and maps the Y of a touch to a cell index clamped to
 * 0..26. selectedIndex holds the cell under the finger, or -1 while no gesture is active; it
 * drives the bold black highlight in onDraw and stops a move within one cell from reporting again.
 * Both listener kinds can be set at the same time, and each gets every report.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrevio.melleria.activity.MyApplication;

/**
 * The letter index beside a contact list: "#" and A to Z from top to bottom. Touching or dragging
 * along it reports the letter under the finger each time it changes, and lifting the finger
 * reports the end of the gesture.
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    /** The same two callbacks under the names the newer contact list uses. */
    public interface LetterListener {
        void showLetter(String letter);

        void dismissPopup();
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Centred alignment, set in the constructor, lets onDraw pass the middle of the view as X.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener touchListener;
    private LetterListener letterListener;
    /**
     * -1 means no finger is down: no cell is highlighted and the first touch always reports.
     */
    private int selectedIndex = -1;

    public AssortView(Context context) {
        this(context, null);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        touchListener = listener;
    }

    /**
     * Same name as the overload above; the listener's type decides which field is set, and the
     * other listener stays as it was.
     */
    public void setOnTouchAssortListener(LetterListener listener) {
        letterListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a view 540 px tall gives 20 px cells.
        float cellHeight = (float) getHeight() / LETTERS.length;
        // Text takes 80% of a cell's height but at most 70% of the view's width, so a narrow bar
        // shrinks the letters.
        paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.7f));
        // MyApplication.backtheme selects the lighter grey.
        int textColor = MyApplication.backtheme ? Color.rgb(200, 200, 200) : Color.rgb(100, 100, 100);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? Color.rgb(0, 0, 0) : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            // The baseline sits 20% of a cell above the cell's bottom; with 20 px cells, "#" is
            // drawn at y 16 and "A" at y 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - cellHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, which is "E"; a drag above or
        // below the view is clamped to "#" or "Z".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (touchListener != null) {
                        touchListener.onTouchAssortListener(LETTERS[index]);
                    }
                    if (letterListener != null) {
                        letterListener.showLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on DOWN makes the view keep getting the MOVE and UP events of
                // this gesture.
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL ends the gesture just like UP, so listeners close their letter display either
            // way.
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                if (touchListener != null) {
                    touchListener.onTouchAssortUP();
                }
                if (letterListener != null) {
                    letterListener.dismissPopup();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
