/*
 * Binds a numbered list of titles for a RecyclerView, each row showing its 1-based number in
 * Roboto Medium, the title, and a circle filled with the color at the same index of
 * COLOR_RGB_CALEN. The constructor loads the typeface once and checks the device language; German,
 * Italian, Portuguese, Spanish, French and Finnish set special, which narrows the left margins
 * applied in onBindViewHolder.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.databinding.GoldnewItemBinding;
import com.obrevio.melleria.helper.DateFormateHelper;

import java.util.Locale;

public class BuyItemAdapter extends RecyclerView.Adapter<BuyItemAdapter.ViewHolder> {
    private String[] goldtitles;
    private Activity context;
    /**
     * Circle colors indexed by row position; with ten entries, goldtitles may hold at most ten
     * titles or binding throws ArrayIndexOutOfBoundsException.
     */
    public final int[] COLOR_RGB_CALEN = { Color.rgb(30, 147, 255),//购买页面items背景色
            Color.rgb(0, 102, 255), Color.rgb(82, 0, 255),
            Color.rgb(189, 0, 255), Color.rgb(255, 0, 199),
            Color.rgb(255, 0, 122), Color.rgb(255, 0, 0),
            Color.rgb(255, 107, 0), Color.rgb(255, 184, 0),
            Color.rgb(64, 201, 0) };

    Typeface typeface;
    boolean special;
    public BuyItemAdapter(Activity context,String[] goldtitles) {
        this.context = context;
        this.goldtitles = goldtitles;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        // getLanguage gives the lowercase language code; it is upper-cased so the comparisons
        // below match.
        String namestr = Locale.getDefault().getLanguage().toUpperCase();
        if (namestr.equals("DE")||namestr.equals("IT")||namestr.equals("PT")||namestr.equals("ES")||namestr.equals("FR")||namestr.equals("FI")){
            special = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoldnewItemBinding binding = GoldnewItemBinding.inflate(context.getLayoutInflater(),parent,false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Layout params are set on every bind in both branches, so recycled holders always get the
        // margins for the current flag: a 24dp circle with a 26dp left margin and a 12dp title
        // margin in the special languages, 46dp and 20dp otherwise.
        if (special){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DateFormateHelper.dip2px(context,24),DateFormateHelper.dip2px(context,24));
            params.setMargins(DateFormateHelper.dip2px(context,26),DateFormateHelper.dip2px(context,6),0,DateFormateHelper.dip2px(context,6));
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.binding.backRl.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(DateFormateHelper.dip2px(context,12),0,0,0);
            params1.gravity = Gravity.CENTER_VERTICAL;
            holder.binding.titleTv.setLayoutParams(params1);
        }else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DateFormateHelper.dip2px(context,24),DateFormateHelper.dip2px(context,24));
            params.setMargins(DateFormateHelper.dip2px(context,46),DateFormateHelper.dip2px(context,6),0,DateFormateHelper.dip2px(context,6));
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.binding.backRl.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(DateFormateHelper.dip2px(context,20),0,0,0);
            params1.gravity = Gravity.CENTER_VERTICAL;
            holder.binding.titleTv.setLayoutParams(params1);
        }

        holder.binding.numTv.setTypeface(typeface);
        holder.binding.titleTv.setText(goldtitles[position]);
        holder.binding.backRl.setBackground(rounback(COLOR_RGB_CALEN[position]));
        // Shown 1-based, e.g. position 0 displays "1".
        holder.binding.numTv.setText((position+1)+"");
    }

    @Override
    public int getItemCount() {
        return goldtitles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        GoldnewItemBinding binding;
        public ViewHolder(GoldnewItemBinding be) {
            super(be.getRoot());
            binding = be;
        }
    }
    /**
     * Builds a new oval GradientDrawable filled with the given color for each bind, so rows never
     * share one drawable.
     */
    private Drawable rounback(int colol){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.OVAL);
        myGrad.setColor(colol);
        return myGrad;
    }
}
