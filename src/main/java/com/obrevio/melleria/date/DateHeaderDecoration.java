/*
 * Draws a sticky month header across the top of a RecyclerView: a white band 50dp tall carrying
 * the orange, centred month key of the first visible item. When a row of view type 2 (a date
 * header) for another month comes within one band height of the top, the band is shifted up by the
 * overlap, so the incoming header seems to push it off. Items are read from the adapter's items
 * list by adapter position, so the adapter must be a CalendarList.DateAdapter.
 */
package com.obrevio.melleria.date;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class DateHeaderDecoration extends RecyclerView.ItemDecoration {

    public final Paint backgroundPaint = new Paint();
    public final Paint accentPaint = new Paint();

    public DateHeaderDecoration() {

        backgroundPaint.setColor(Color.parseColor("#ffffff"));
        backgroundPaint.setStyle(Paint.Style.FILL);


        accentPaint.setColor(Color.parseColor("#ff6600"));
        accentPaint.setAntiAlias(true);

        Paint dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#dddddd"));
    }

    /**
     * Runs after the children are drawn, so the band covers whatever row sits at the top; with no
     * children nothing is drawn.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        if (parent.getChildCount() <= 0) {
            return;
        }
        float scale = parent.getContext().getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels with rounding; at density 2 this is 100.5, truncated to 100.
        int headerHeight = (int) (50 * scale + 0.5f);

        CalendarList.DateAdapter adapter = (CalendarList.DateAdapter) parent.getAdapter();
        View firstHeader = parent.getChildAt(0);
        String firstHeaderText = adapter.items.get(parent.getChildAdapterPosition(firstHeader)).monthKey;

        String nextHeaderText = "";
        int nextHeaderTop = 0;
        // Scans from the top and stops at the first visible child whose view type is 2.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // 视图类型 2 为日期标题
            if (2 == parent.getChildViewHolder(child).getItemViewType()) {

                nextHeaderText = adapter.items.get(parent.getChildAdapterPosition(child)).monthKey;
                nextHeaderTop = child.getTop();
                break;
            }
        }

        int top = 0;
        // 下一个标题靠近顶部时把当前标题往上推
        if (!nextHeaderText.equals(firstHeaderText) && nextHeaderTop < headerHeight) {

            // Example with a 100px band: the next header's top at 40 gives top = -60 and bottom =
            // 40, so only the lower 40px stay on screen.
            top -= headerHeight - nextHeaderTop;
        }

        int bottom = top + headerHeight;

        canvas.drawRect(0, top, parent.getWidth(), bottom, backgroundPaint);


        accentPaint.setTextAlign(Paint.Align.CENTER);
        accentPaint.setTextSize(15 * scale + 0.5f);
        // The text is centred on half the width, with its baseline at half of bottom, so it
        // moves up with the pushed header.
        canvas.drawText(firstHeaderText, parent.getWidth() / 2, bottom / 2, accentPaint);
    }
}
