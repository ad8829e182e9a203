/*
 * Binds trip records to rows: the title with the search query coloured, the cover image, the
 * member avatars, the dates and the amount. The cover comes from a file in imagePath when it
 * exists; otherwise it is requested once and a placeholder is shown. The member string of each
 * trip is first filtered to ids present in users. If it then matches allUserIds exactly, a single
 * combined icon is shown; otherwise up to three overlapping avatars are drawn, plus a "+N" label.
 * setData must be used to change users, since it also rebuilds allUserIds, which that comparison
 * depends on.
 */
package adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.AdapterTripitemBinding;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.ViewFinder;

/**
 * Lists trips with the search text highlighted in the title, a cover image, up to three member
 * avatars and the amount. Taps and long presses go to listener with the row position.
 */
public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {

    /**
     * Keeps the generated binding so row views are looked up once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final AdapterTripitemBinding binding;

        public ViewHolder(AdapterTripitemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Both callbacks get the position captured when the row was bound.
     */
    public interface TripActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public final Activity activity;
    public ArrayList<TripRecord> trips;
    public ArrayList<UserSettings> users;
    public TimeZone timeZone;
    public TripActionListener listener;
    /**
     * Starts empty, and setData turns null into empty, so highlight always has a string to quote.
     */
    public String query = "";
    /** Every user id followed by a space, the format of the filtered member string of a row. */
    public String allUserIds;
    /**
     * Set by findUserIcon as a side effect and read right after it when an avatar has no bitmap.
     */
    public UserSettings matchedUser;
    /**
     * Image ids already passed to the downloader by this adapter; the list only grows.
     */
    public final ArrayList<String> requestedImages = new ArrayList<>();
    public final String imagePath;
    public final Drawable noImage;
    /**
     * 22 dp avatars with 6 dp overlap, so each later avatar starts 16 dp to the right of the one
     * before.
     */
    public final int avatarSize;
    public final int avatarOverlap;
    public final int moreTextColor;

    public TripsAdapter(Activity activity, ArrayList<TripRecord> trips, ArrayList<UserSettings> users, TimeZone timeZone) {
        this.activity = activity;
        this.trips = trips;
        this.users = users;
        this.timeZone = timeZone;
        avatarSize = DateTimeUtils.dpToPx(activity, 22);
        avatarOverlap = DateTimeUtils.dpToPx(activity, 6);
        // Cover files are looked up by image id directly under this folder.
        imagePath = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        // The placeholder and the "+N" colour follow the theme at construction time only.
        if (MyApplication.backtheme) {
            noImage = activity.getResources().getDrawable(R.drawable.norecipephotodark);
            moreTextColor = activity.getResources().getColor(R.color.blackgraytext);
        } else {
            noImage = activity.getResources().getDrawable(R.drawable.norecipephoto);
            moreTextColor = activity.getResources().getColor(R.color.tasks_gray);
        }
        // Built here and again in setData; the two must stay in step with users for the "everyone"
        // check.
        allUserIds = joinUserIds(users);
    }

    /** Replaces the lists, the query and the time zone, then redraws every row. */
    public void setData(ArrayList<TripRecord> trips, String query, ArrayList<UserSettings> users, TimeZone timeZone) {
        this.trips = trips;
        // Pattern.quote in highlight needs a non-null string.
        this.query = query == null ? "" : query;
        this.users = users;
        this.timeZone = timeZone;
        allUserIds = joinUserIds(users);
        notifyDataSetChanged();
    }

    /**
     * For users u1 and u2 this gives "u1 u2 ", in list order and with a trailing space; an empty
     * list gives "".
     */
    private static String joinUserIds(ArrayList<UserSettings> users) {
        StringBuilder sb = new StringBuilder();
        for (UserSettings user : users) {
            sb.append(user.getUserID()).append(" ");
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AdapterTripitemBinding.inflate(activity.getLayoutInflater(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        // The listeners below capture this value, so a tap reports the position the row had when
        // it was bound.
        final int position = holder.getAdapterPosition();
        TripRecord trip = trips.get(position);
        AdapterTripitemBinding binding = holder.binding;
        if (trip.getFc_title() != null) {
            highlight(trip.getFc_title(), binding.titleTv);
        }
        String imageId = trip.getFc_imageId();
        if (imageId != null && !imageId.equals("")) {
            binding.imageview.setVisibility(View.VISIBLE);
            File imageFile = new File(imagePath + imageId);
            if (imageFile.exists()) {
                // The signature is the file's modification time, so a rewritten file gets a new
                // cache key and is not served stale from Glide's cache.
                Glide.with(activity).load(imageFile).signature(new ObjectKey(imageFile.lastModified())).into(binding.imageview);
            } else {
                // Each missing image is asked for once per adapter.
                if (!requestedImages.contains(imageId)) {
                    requestedImages.add(imageId);
                    ViewFinder.downloadImages(activity, new String[]{imageId});
                }
                // The view is tagged with the id of the image it is missing while the placeholder
                // shows.
                binding.imageview.setTag(imageId);
                Glide.with(activity).load(noImage).into(binding.imageview);
            }
        } else {
            // Clearing cancels any load still pending for a reused view, so it cannot replace the
            // placeholder set next.
            Glide.with(activity).clear(binding.imageview);
            binding.imageview.setImageDrawable(noImage);
        }

        // A reused holder still holds the avatars of its previous trip, so they are removed before
        // new ones are added.
        binding.menberLin.removeAllViews();
        // Only a value of exactly 1 hides the privacy icon.
        binding.privacyIv.setVisibility(trip.getFc_dataVisible() == 1 ? View.GONE : View.VISIBLE);

        // Keeps only ids of known users, in their order, each followed by a space.
        String whichPeople = trip.getFc_whichPeople();
        if (whichPeople != null && !whichPeople.equals("")) {
            StringBuilder known = new StringBuilder();
            // For users u1 and u2 and the string "u1 u9 u2", the result is "u1 u2 ". Ids missing
            // from users are dropped, and the trip's own order is kept.
            for (String id : whichPeople.split(" ")) {
                for (UserSettings user : users) {
                    if (id.equals(user.getUserID())) {
                        known.append(id).append(" ");
                        break;
                    }
                }
            }
            whichPeople = known.toString();
        }
        binding.dateTv.setText(DateTimeUtils.formatTripDates(trip.getFc_startTime(), trip.getFc_endTime()));
        if (whichPeople != null && !whichPeople.equals("")) {
            // The comparison is on exact strings, so order matters: with users [u1, u2], a trip
            // listing "u2 u1" becomes "u2 u1 " and falls through to individual avatars.
            if (whichPeople.equals(allUserIds)) {
                // Everyone takes part: one combined icon.
                MyUserIcon userIcon = new MyUserIcon(activity);
                userIcon.bindUser(matchedUser, 3, true);
                binding.menberLin.addView(userIcon);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                params.setMargins(DateTimeUtils.dpToPx(activity, 5), 0, 0, 0);
                userIcon.setLayoutParams(params);
            } else {
                // The trailing space leaves no empty last entry, because split drops trailing
                // empty strings.
                String[] ids = whichPeople.split(" ");
                int count = Math.min(3, ids.length);
                ArrayList<MyUserIcon> icons = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    MyUserIcon userIcon = new MyUserIcon(activity);
                    String icon = findUserIcon(ids[i]);
                    Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(icon, true);
                    if (bitmap != null) {
                        userIcon.setImageBitmap(bitmap);
                    } else {
                        userIcon.bindUser(matchedUser, 3, false);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                    // Left offsets of 0, 16 and 32 dp with the default sizes, so neighbours
                    // overlap by 6 dp.
                    params.setMargins(i * (avatarSize - avatarOverlap), 0, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    binding.menberLin.addView(userIcon);
                    icons.add(userIcon);
                    userIcon.setLayoutParams(params);
                }
                // Walking backwards leaves the first avatar on top.
                for (int i = icons.size() - 1; i >= 0; i--) {
                    icons.get(i).bringToFront();
                }
                // For five ids the label reads " +2", placed 4 dp beyond the third avatar's slot
                // (52 dp with the defaults).
                if (ids.length > 3) {
                    TextView more = new TextView(activity);
                    more.setText(" +" + (ids.length - 3));
                    more.setTextColor(moreTextColor);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(3 * (avatarSize - avatarOverlap) + DateTimeUtils.dpToPx(activity, 4), 0, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    more.setLayoutParams(params);
                    binding.menberLin.addView(more);
                }
            }
        }

        // The amount is shown as stored, only prefixed with the app-wide currency symbol.
        binding.expenseTv.setText(MyApplication.symbol + trip.getFc_amount());
        binding.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        binding.itemview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /** Colours every case-insensitive match of the query in the title. */
    private void highlight(String text, TextView textView) {
        SpannableString s = new SpannableString(text);
        // The query is quoted, so characters such as "." or "(" match only themselves; for query
        // "a.b", only the literal "a.b" is coloured.
        Matcher m = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).matcher(text);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

    /** Icon of the last user with this id, or null; matchedUser is set to that user or null. */
    private String findUserIcon(String id) {
        // The loop does not stop at the first match; with duplicate ids, both the icon and
        // matchedUser come from the last one in users.
        String icon = null;
        matchedUser = null;
        for (UserSettings user : users) {
            if (user.getUserID().equals(id)) {
                icon = user.getUserIcon();
                matchedUser = user;
            }
        }
        return icon;
    }
}
