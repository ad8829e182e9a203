/*
 * A text view that draws the hour labels and horizontal grid lines of a day timeline, one per row
 * boundary, spaced rowHeight apart. When MyApplication.systemhour is 2 labels read like "9:00",
 * otherwise they use AM/PM text. Single-digit labels are shifted right so their text lines up with
 * two-digit ones, and each label sits just below its grid line.
 */
package app.calendar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.StringUtils;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public final class HourLabelView extends TextView {

    public final float rowHeight;
    public final int lineStart;
    public float scale;
    public final int lineEnd;
    public final int hourCount;
    public final int textSize;
    public final int textX;
    public final int lineColor;

    public HourLabelView(FragmentActivity context, int rowHeight, int lineStart, float scale, int lineEnd, int hourCount, int textSize, int textX) {
        super(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        sharedPreferences.getInt("calendarheight", 0);
        sharedPreferences.getInt("calendarwidth", 0);
        this.rowHeight = rowHeight;
        this.lineStart = lineStart;
        this.scale = scale;
        // The scale argument is replaced with 1.0, so every scale-based offset below uses 1.
        this.scale = 1.0F;
        this.lineEnd = lineEnd;
        this.hourCount = hourCount;
        this.textSize = textSize;
        this.textX = textX;
        // The line color is fixed at construction from the global theme flag and does not follow
        // later theme changes.
        if (MyApplication.backtheme) {
            this.lineColor = context.getResources().getColor(R.color.blackline_color);
        } else {
            this.lineColor = context.getResources().getColor(R.color.line_color);
        }
    }

    @Override
    public final void onDraw(Canvas Canvas) {
        super.onDraw(Canvas);
        Paint paint = new Paint();
        int i = 1;
        // Starting at 1 skips the top edge, so boundaries 1 through hourCount-1 get a label and a
        // line.
        while (i < this.hourCount) {
            int textElementX;
            int hour = i;
            String hourLabelText;
            if (MyApplication.systemhour == 2) {
                hourLabelText = StringUtils.concat(i, ":00");
                if (i < 10) {
                    // Shift for short labels: textX 10 and textSize 24 give 10 + 12 + 2 = 24.
                    textElementX = (int) (this.textX + this.textSize/2 + (2 * this.scale));
                }else {
                    textElementX = textX;
                }
            //this is 12 hour format
            } else if (i >= 13) {
                hourLabelText = (i - 12) + " PM";
                // Only 22 to 24 give two-digit text (10 PM to 12 PM); 13 to 21 print one digit and
                // are shifted, e.g. 21 becomes "9 PM" shifted, 22 "10 PM" unshifted.
                if ((10 > i || i > 12)&&(22 > i || i > 24)) {
                    textElementX = (int) (this.textX + this.textSize/2 + (2 * this.scale));
                }else {
                    textElementX = textX;
                }
            } else if (i == 12) {
                hourLabelText = "12 PM";
                textElementX = textX;
            } else {
                hourLabelText = StringUtils.concat(i, " AM");
                // Hours 1 to 9 are shifted; 10 and 11 AM print two digits and keep textX.
                if ((10 <= i && i <= 12)||(22 <= i && i <= 24)) {
                    textElementX = textX;
                }else {
                    textElementX = (int) (this.textX + this.textSize/2 + (2 * this.scale));
                }
            }
            // textSize/2 uses integer division: rowHeight 60, textSize 25, hour 2 gives 120 + 12 -
            // 3 = 129 for the text baseline.
            float textElementY = hour * rowHeight + (textSize/2) - (3*this.scale);
            // The same paint is reused each pass, so text settings are reset after the previous
            // iteration switched it to stroke style and line color.
            paint.setStrokeWidth(0.0f);
            paint.setTextSize(textSize);
            paint.setColor(Color.parseColor("#A5A5A5"));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            Canvas.drawText(hourLabelText, textElementX, textElementY, paint);
            paint.setStrokeWidth(1.0f * scale);
            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(lineColor);
            // The line sits 1 px below the row boundary.
            Canvas.drawLine(lineStart, (hour * rowHeight) + 1.0f, lineEnd, (hour * rowHeight) + 1.0f, paint);
            i++;
        }
    }
}
