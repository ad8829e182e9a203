/*
 * Binds a list of trips to RecyclerView rows. Each row shows a title with the current search text
 * highlighted, a thumbnail loaded from a local image folder (or requested for download when the
 * file is missing), a date range, an amount, and up to three overlapping member icons followed by
 * a "+N" count. The constructor and setdata both rebuild allemails, the space-joined ids of all
 * known users. onBindViewHolder compares that string with a trip's filtered member list to choose
 * between one shared icon and individual icons. Clicks and long clicks are passed by position to
 * the listener set through setonItemClickListener.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.AdapterTripitemBinding;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import app.ui.ViewFinder;
import com.obrevio.melleria.view.MyUserIcon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TripItemAdapter extends RecyclerView.Adapter<TripItemAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder{

        AdapterTripitemBinding binding;

        public ViewHolder(AdapterTripitemBinding bd) {
            super(bd.getRoot());

            binding = bd;
       }

    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position1) {
        // Position is read from the holder rather than the parameter, and the click listeners
        // below capture this value as it was at bind time.
        final int position = holder.getAdapterPosition();
        String titletext = tripDaos.get(position).getFc_title();
        if (titletext != null) {
            // When the title is null the text view is not touched at all.
            setContext(titletext, querystr, holder.binding.titleTv);
        }
        String imageid = tripDaos.get(position).getFc_imageId();
        if (imageid != null && !imageid.equals("")){
            holder.binding.imageview.setVisibility(View.VISIBLE);
            // path already ends with a separator, so the image id is appended directly as the file
            // name.
            File imagefile = new File(path+imageid);
            if (imagefile.exists()){
                // Keying Glide's cache on the file's last-modified time makes a replaced file load
                // fresh instead of reusing the cached image.
                Glide.with(context)
                        .load(imagefile)
                        .signature(new ObjectKey(imagefile.lastModified()))
                        .into(holder.binding.imageview);

            }else {
                String[] ids = {imageid};
                // downloadingids remembers each id this adapter has already requested, so
                // rebinding a row while its file is still absent does not start another download.
                if (!downloadingids.contains(imageid)){
                    downloadingids.add(imageid);
                    ViewFinder.downloadImages(context, ids);
                }

                holder.binding.imageview.setTag(imageid);
                Glide.with(context)
                        .load(noimagedraw)
                        .into(holder.binding.imageview);
            }
        }else {
            // Clearing first cancels any load still pending for a recycled holder, so it cannot
            // later overwrite the placeholder set on the next line.
            Glide.with(context).clear(holder.binding.imageview);
            holder.binding.imageview.setImageDrawable(noimagedraw);
        }

        // Member icons are added fresh on every bind, so the container is emptied first; otherwise
        // a recycled row would stack icons from earlier trips.
        holder.binding.menberLin.removeAllViews();
        // A value of 1 hides the privacy icon; any other value shows it.
        if(tripDaos.get(position).getFc_dataVisible() == 1){
            holder.binding.privacyIv.setVisibility(View.GONE);
        }else {
            holder.binding.privacyIv.setVisibility(View.VISIBLE);
        }
        String whichpeople = tripDaos.get(position).getFc_whichPeople();
        if(whichpeople != null && !whichpeople.equals("")){
            // The space-separated list is rebuilt keeping only ids found in userDaos, in the
            // trip's order, each followed by a space. Example: with users a and b known, "a x b"
            // becomes "a b ".
            String[] users = whichpeople.split(" ");
            whichpeople = "";
            for (int i = 0; i < users.length; i++) {
                boolean iscontains = true;
                for (int j = 0; j < userDaos.size(); j++) {
                    if (users[i].equals(userDaos.get(j).getUserID())) {
                        iscontains = false;
                        break;
                    }
                }
                if (!iscontains){
                    whichpeople = whichpeople + users[i] + " ";
                }
            }
        }
        String time = DateFormateHelper.getDate(tripDaos.get(position).getFc_startTime(), tripDaos.get(position).getFc_endTime(), timeZone);
        holder.binding.dateTv.setText(time);
        if (whichpeople != null && !whichpeople.equals("")){
            // Both strings are built the same way, so they are equal only when the filtered
            // members are exactly all known users in userDaos order; "b a " does not match "a b ".
            // In that case a single icon is drawn from shareuserDao as the most recent getuser
            // call left it.
            if (whichpeople.equals(allemails)){
                MyUserIcon userIcon = new MyUserIcon(context);
                userIcon.setinfo(shareuserDao, 3, true);
                holder.binding.menberLin.addView(userIcon);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip24, dip24);
                layoutParams.setMargins(DateFormateHelper.dip2px(context, 5), 0, 0, 0);
                userIcon.setLayoutParams(layoutParams);
            }else {
                // split drops the trailing empty string, so "a b " yields two ids.
                String[] users = whichpeople.split(" ");
                int usercount;
                // At most three icons are drawn; the remaining members are summarised by the "+N"
                // text added below.
                if (users.length > 3){
                    usercount = 3;
                }else {
                    usercount = users.length;
                }


                ArrayList<MyUserIcon> userIcons = new ArrayList<>();
                for (int i = 0; i < usercount; i++) {
                    MyUserIcon userIcon = new MyUserIcon(context);
                    // getuser also points shareuserDao at the matched user, and the fallback icon
                    // on the else branch uses that user when the stored image does not decode to a
                    // bitmap.
                    String usericon = getuser(users[i]);
                    Bitmap roundBitmap = ImageUtils.toCircleBitmapFromBase64(usericon, true);
                    if(roundBitmap != null){
                        userIcon.setImageBitmap(roundBitmap);
                    }else{
                        userIcon.setinfo(shareuserDao, 3, false);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip24, dip24);
                    // Each icon starts dip24 - margindip pixels after the previous one, so
                    // neighbours overlap by margindip. Example: with dip24 at 22 and margindip at
                    // 6, icons start at 0, 16 and 32.
                    layoutParams.setMargins(i*(dip24-margindip), 0,0,0);
                    holder.binding.menberLin.addView(userIcon);
                    userIcons.add(userIcon);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    userIcon.setLayoutParams(layoutParams);
                }

                // Bringing views to the front from last to first leaves the first icon on top, so
                // each icon covers the edge of the one to its right.
                for (int i = userIcons.size()-1; i >=0 ; i--) {
                    userIcons.get(i).bringToFront();
                }

                if (users.length > 3){
                    TextView textView = new TextView(context);
                    // Example: a trip with five members shows three icons and " +2".
                    textView.setText(" +"+(users.length-3));
                    textView.setTextColor(moretextcolor);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The count text starts where a fourth icon would begin, plus another 4dp.
                    layoutParams.setMargins(3*(dip24-margindip)+ DateFormateHelper.dip2px(context, 4),0,0,0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textView.setLayoutParams(layoutParams);
                    holder.binding.menberLin.addView(textView);
                }

            }
        }

        // The amount is printed unformatted after the app-wide currency symbol.
        holder.binding.expenseTv.setText(MyApplication.symbol+tripDaos.get(position).getFc_amount());
        holder.binding.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        holder.binding.itemview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemLongClickListener(position);
                }
                // Returning true consumes the long click, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return tripDaos.size();
    }

    private Activity context;
    private ArrayList<TripDao> tripDaos;
    private ArrayList<UserDao> userDaos;
    private TimeZone timeZone;
    private String path;
    private onItemClickListener onItemClickListener;
    /**
     * Ids of images already sent for download by this adapter instance.
     */
    private ArrayList<String> downloadingids = new ArrayList<>();
    /**
     * Written as a side effect of getuser and read when drawing member icons.
     */
    private UserDao shareuserDao;
    private Drawable noimagedraw;
    /**
     * Icon width and height in pixels, computed from 22dp in the constructor.
     */
    private int dip24;
    /**
     * Stays empty until setdata supplies a search string.
     */
    private String querystr = "";
    /**
     * Every known user id followed by a space; rebuilt whenever userDaos is replaced.
     */
    private String allemails;
    /**
     * Pixel overlap between neighbouring member icons.
     */
    private int margindip;
    private int moretextcolor;



    public TripItemAdapter(Activity context, ArrayList<TripDao> tripDaos, ArrayList<UserDao> userDaos, TimeZone timeZone) {
        this.context = context;
        this.tripDaos = tripDaos;
        this.userDaos = userDaos;
        this.timeZone = timeZone;
        dip24 = DateFormateHelper.dip2px(context, 22);
        margindip = DateFormateHelper.dip2px(context, 6);

        path = context.getExternalFilesDir("") + "/" + "MelleRia" + "/" + "IMAGESFOLDER" + "/";

        // The placeholder drawable and the "+N" text colour below are both chosen by the
        // dark-theme flag.
        if (MyApplication.backtheme){
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephotodark);
        }else{
            noimagedraw = context.getResources().getDrawable(R.drawable.norecipephoto);
        }
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }

        if (MyApplication.backtheme){
            moretextcolor = context.getResources().getColor(R.color.blackgraytext);
        }else{
            moretextcolor = context.getResources().getColor(R.color.tasks_gray);
        }

    }

    /**
     * Replaces the trips, search text, users and time zone, then redraws every row; allemails is
     * recomputed because it depends on userDaos.
     */
    public void setdata(ArrayList<TripDao> tripDaos, String querystr, ArrayList<UserDao> userDaos, TimeZone timeZone){
        this.tripDaos = tripDaos;
        this.querystr = querystr;
        this.userDaos = userDaos;
        this.timeZone = timeZone;
        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching lets RecyclerView add the row itself
        // while the row still gets layout params suited to the parent.
        AdapterTripitemBinding binding = AdapterTripitemBinding.inflate(context.getLayoutInflater(), parent, false);
        return new ViewHolder(binding);
    }

    public interface onItemClickListener{

        void onItemClickListener(int position);

        void onItemLongClickListener(int position);
    }


    public void setonItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Colours every case-insensitive occurrence of querystr in text with the theme blue, then sets
     * the styled text on textView.
     */
    private void setContext(String text, String querystr, TextView textView) {
        SpannableString s = new SpannableString(text);
        // the search text is matched literally
        Pattern p = Pattern.compile(Pattern.quote(querystr),Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text );
        // Each match gets its own span; find resumes after the previous match, so spans never
        // overlap.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

    /**
     * Returns the stored icon string of the user with this id, or null if none matches, and sets
     * shareuserDao to that user or to null. With duplicate ids the last match wins.
     */
    private String getuser(String id) {
        String usericon = null;
        shareuserDao = null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(id)) {
                usericon = userDaos.get(i).getUserIcon();
                shareuserDao = userDaos.get(i);
            }
        }
        return usericon;
    }
}
