/*
 * Drives a RecyclerView of contact groups whose row layout depends on selectMode. Outside select
 * mode, row 0 is an aggregate row showing totalCount, rows 1..n show items[position - 1], and row
 * n + 1 is an add row; in select mode each row maps straight to items[position] and shows a sort
 * handle. Colors, text sizes and corner radius are set in the constructor from MyApplication
 * flags, then refreshTheme overrides them when newUI is on. Click handlers cast listener to
 * GroupSelectListener and reach into its host fragment to open menus, leave edit mode and save
 * group order.
 */
package app.tasklist;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;
import com.google.android.gms.measurement.internal.Snippets;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.TreeMap;

import app.tasks.GroupContactsFragment;
import app.tasks.GroupSelectListener;

public final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    /**
     * Title for row 0, read from the allcontacts string resource.
     */
    public String allreminder;
    /**
     * View type codes; onCreateViewHolder maps each one to its own layout and holder class.
     */
    public final int typeContact = 1;
    public final int typeSortDone = 2;
    public ArrayList<Contact> items;
    /**
     * Keyed by a group's contactID; the list size is the count shown on that group's row, and a
     * missing key shows as 0.
     */
    public TreeMap<String, ArrayList<Contact>> itemsByGroup = new TreeMap<>();

    public int totalCount;

    public int selectedColor;
    public int cardColor;
    public int lineColor;
    public int textColor;
    public int grayTextColor;
    public Typeface typeface;
    public int titleTextSize;
    public int numTextSize;
    public int cornerRadius;
    /**
     * "all" highlights row 0; any other value highlights the group row whose contactID equals it.
     */
    public String selectedKey = "";

    /**
     * When true there is no aggregate row and no add row, and every row is a group with its sort
     * handle shown.
     */
    public boolean selectMode = false;
    public final int typeAdd = 3;
    /**
     * Handlers cast this to GroupSelectListener, so the object set here must be one; while it is
     * null, clicks do nothing.
     */
    public ItemClickListener listener;
    public interface ItemClickListener {
        void onGroupSelected(int pos);
    }

    /**
     * Keeps the given list and map references, then chooses colors and sizes for the current
     * theme.
     */
    public ContactListAdapter(FragmentActivity fragmentActivity, ArrayList<Contact> items, TreeMap<String,
            ArrayList<Contact>> itemsByGroup, int totalCount, String selectedKey) {
        this.activity = fragmentActivity;
        this.items = items;
        this.itemsByGroup = itemsByGroup;
        this.totalCount = totalCount;
        this.selectedKey = selectedKey;
        allreminder = fragmentActivity.getResources().getString(R.string.allcontacts);
        // Only an exact match of the resource text is changed, lowering the capital C; any other
        // text is kept.
        if(allreminder.equals("All Contacts")){
            allreminder = "All contacts";
        }

        // backtheme picks the dark palette; otherwise the light palette is used.
        if (MyApplication.backtheme) {
            cardColor = fragmentActivity.getResources().getColor(R.color.blackthemecard);
            textColor = fragmentActivity.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = fragmentActivity.getResources().getColor(R.color.blackline_color);
            grayTextColor = fragmentActivity.getResources().getColor(R.color.blackgraytext);
            selectedColor = fragmentActivity.getResources().getColor(R.color.blackselected_color);
        }else {
            cardColor = fragmentActivity.getResources().getColor(R.color.white);
            textColor = fragmentActivity.getResources().getColor(R.color.circle_black);
            lineColor = fragmentActivity.getResources().getColor(R.color.line_color);
            grayTextColor = fragmentActivity.getResources().getColor(R.color.tasks_gray);
            selectedColor = fragmentActivity.getResources().getColor(R.color.selected_color);
        }

        // A DisplayTextSize of 2 gives 18/14 sp for title and count; any other value gives 16/12
        // sp.
        if(MyApplication.DisplayTextSize == 2){
            titleTextSize = 18;
            numTextSize = 14;
        }else {
            titleTextSize = 16;
            numTextSize = 12;
        }

        // 10 dp converted to pixels for the rounded card corners.
        cornerRadius = DateTimeUtils.dpToPx(fragmentActivity,10);

        // Runs last, so under newUI its values replace the palette and radius chosen above.
        refreshTheme();
    }

    /**
     * Does nothing unless newUI is set; otherwise it replaces colors and the typeface, and a
     * radius of 0 makes every row square-cornered.
     */
    public void refreshTheme() {
        if (MyApplication.newUI) {
            lineColor = ThemeUtils.getNewLineColor(activity);
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            typeface = ThemeUtils.getRegularTypeface(activity);
            cardColor = ThemeUtils.getBackgroundColor(activity);
            selectedColor = ThemeHelper.getThemeAccentColor(activity);
            grayTextColor = ThemeUtils.getHintTextColor(activity);
            cornerRadius = 0;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 groups give 5 rows outside select mode (aggregate, 3 groups, add) and 3 rows
        // in select mode.
        return selectMode? items.size(): items.size()+2;
    }


    @Override
    public int getItemViewType(int position) {
        if(selectMode){
            return typeContact;
        }
        // The add row is always last; with 3 groups it sits at position 4.
        if (position == items.size() + 1) {
            return typeAdd;
        } else {
            return typeContact;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupholder = (GroupViewHolder) holder;
            groupholder.lineView.setBackgroundColor(lineColor);
            groupholder.countView.setTextColor(grayTextColor);
            groupholder.countView.setTextSize(numTextSize);
            groupholder.titleView.setTextSize(titleTextSize);
            // In select mode no row is highlighted.
            if(selectMode){
                groupholder.allLayout.setBackgroundColor(cardColor);
                groupholder.sortLayout.setVisibility(View.VISIBLE);
            }else {
                groupholder.sortLayout.setVisibility(View.GONE);
                if (position == items.size() + 1) {
                    groupholder.allLayout.setBackgroundColor(cardColor);
                } else if ((selectedKey.equals("all") && position == 0) || (position != 0 && selectedKey.equals(items.get(position - 1).contactID))){
                    groupholder.allLayout.setBackgroundColor(selectedColor);
                } else {
                    groupholder.allLayout.setBackgroundColor(cardColor);
                }

            }
            ////设置RadiusCardView 样式
            if(!selectMode) {
                // Outside select mode the first row gets top rounding and the last group row
                // (position items.size()) gets bottom rounding; with no groups the aggregate row
                // is also the last card row, so it gets the last-row arguments.
                if (items.size() == 0 && position == 0) {
                    groupholder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else if (position == 0){
                    groupholder.cardView.setCornerRadii(cornerRadius, cornerRadius, 0F);
                }else if (position == items.size()) {
                    groupholder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else {
                    groupholder.cardView.setCornerRadii(0, 0, 0F);
                }
            }else {
                groupholder.cardView.setCornerRadii(0, 0, 0);
            }

            if (MyApplication.newUI) {
                groupholder.lineView.setVisibility(View.VISIBLE);
            } else {
                // In the old UI the divider is hidden under the last card row: position
                // items.size() outside select mode, items.size() - 1 inside it.
                if ((!selectMode && position == items.size()) || (selectMode && position == items.size() - 1)) {
                    groupholder.lineView.setVisibility(View.GONE);
                } else {
                    groupholder.lineView.setVisibility(View.VISIBLE);
                }
            }
            groupholder.countView.setVisibility(View.VISIBLE);
            groupholder.titleView.setTextColor(textColor);
            if(!selectMode && position == 0){
                groupholder.titleView.setText(allreminder);
                groupholder.countView.setText(totalCount + "");
            }else {
                // The index shift is 0 in select mode and -1 otherwise, because row 0 is the
                // aggregate row.
                groupholder.titleView.setText(items.get(selectMode?position : position - 1).groupName);
                // Groups with no entry in itemsByGroup show a count of 0.
                if (itemsByGroup.get(items.get(selectMode?position : position - 1).contactID) == null) {
                    groupholder.countView.setText("0");
                } else {
                    groupholder.countView.setText(itemsByGroup.get(items.get(selectMode?position : position - 1).contactID).size() + "");
                }
            }
            // listeners get the position as numbered outside select mode, where row 0 is "all"
            final int clickPosition = selectMode ? position + 1 : position;
            // Long press opens the menu for the host's groups entry at clickPosition - 1, only
            // when the host is not in edit mode and the row is not the aggregate row; returning
            // true consumes the event.
            groupholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener != null){
                        GroupContactsFragment activity = ((GroupSelectListener)listener).host;
                        if(!activity.isEditMode && (clickPosition != 0)){
                            activity.contactSyncer.showItemMenu(null, null, null, activity.groups.get(clickPosition - 1),null, 4);
                        }
                    }
                    return true;
                }
            });

            groupholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        ((GroupSelectListener)listener).onGroupSelected(clickPosition);
                    }
                }
            });
        } else if (holder instanceof AddViewHolder) {
            final AddViewHolder addViewHolder = (AddViewHolder) holder;
            // The add row always shows the newgroup string.
            ActivityUtils.setTextFromResource(activity, R.string.newgroup, addViewHolder.titleView);
            addViewHolder.layout.setBackgroundColor(cardColor);
            if (MyApplication.newUI) {
                addViewHolder.titleView.setTextColor(grayTextColor);
                addViewHolder.titleView.setTypeface(typeface);
                addViewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                addViewHolder.lineView.setVisibility(View.GONE);
            }
        // Passes the raw adapter position, which for the add row is items.size() + 1.
        addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    ((GroupSelectListener)listener).onGroupSelected(position);
                }
            }
        });
        }else if(holder instanceof SortDoneViewHolder){
            SortDoneViewHolder sortDoneViewHolder = (SortDoneViewHolder) holder;
            sortDoneViewHolder.titleView.setTextColor(textColor);

            // Leaves sort mode on the host: it turns list clicks back on, clears selectMode on the
            // host's adapter and redraws it, and shows the add button. It then saves each group's
            // current list index as its groupSortNumber, so the stored order matches what is on
            // screen.
            View.OnClickListener doneListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        GroupContactsFragment activity = ((GroupSelectListener)listener).host;
                        activity.groupList.setLongClickable(true);
                        activity.groupList.setClickable(true);
                        activity.groupAdapter.selectMode = false;
                        activity.groupAdapter.notifyDataSetChanged();
                        if (activity.contactSyncer != null) {
                            // Guarded because contactSyncer may be null here, unlike in the
                            // long-press path.
                            activity.contactSyncer.refreshNeeded = false;
                        }
                        activity.addButton.setVisibility(View.VISIBLE);

                        activity.isEditMode = false;
                        for (int i = 0; i < activity.groups.size(); i++) {
                            Contact contact = activity.groups.get(i);
                            // Example: the group at index 2 of the host's groups list is stored
                            // with groupSortNumber 2.
                            contact.groupSortNumber = i;
                            activity.db.updateGroup(contact);
                        }
                    }
                }
            };

            sortDoneViewHolder.doneLayout.setOnClickListener(doneListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known type inflates its own layout without attaching it to parent; any other type
        // returns null.
        if (viewType == typeSortDone) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.largetasklistsortdone, parent, false);
            return new SortDoneViewHolder(itemView);
        }else if (viewType == typeContact) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.largecontactsgroup, parent, false);
            return new GroupViewHolder(itemView);
        } else if (viewType == typeAdd) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.taskadditem, parent, false);
            return new AddViewHolder(itemView);
        }
        return null;
    }


    /**
     * Holds the add row's title, background layout and divider, looked up once when the holder is
     * created.
     */
    public final class AddViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RelativeLayout layout;
        public final TextView lineView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.addlist_title);
            layout = itemView.findViewById(R.id.re);
            lineView = itemView.findViewById(R.id.line_tv);
        }
    }
    /**
     * Holds the views of a group row; cardView takes the per-position corner radii and allLayout
     * takes the highlight color.
     */
    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;
        public final RelativeLayout sortLayout;
        public final RadiusCardView cardView;
        public final TextView lineView;
        public final RelativeLayout allLayout;

        public GroupViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.list_title);
            countView = v.findViewById(R.id.list_num);
            sortLayout = v.findViewById(R.id.list_sort_rl);
            cardView = v.findViewById(R.id.back_rl);
            lineView = v.findViewById(R.id.line_tv);
            allLayout = v.findViewById(R.id.all_rl);
        }
    }
    /**
     * Holds the done row's title and the layout that takes the done click handler.
     */
    public final class SortDoneViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RelativeLayout doneLayout;

        public SortDoneViewHolder(@NonNull View v) {
            super(v);
            titleView = v.findViewById(R.id.list_title);
            doneLayout = v.findViewById(R.id.done_rl);
        }
    }
}
