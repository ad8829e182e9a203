/*
 * Feeds a RecyclerView of contact groups, each row showing a group name and how many contacts
 * contactsByGroup holds under that group's contactID. In normal mode, position 0 is an "all" row
 * showing totalCount, positions 1 to n show contacts entries 0 to n-1, and position n+1 is an add
 * row. In compact mode only group rows appear, and position p shows entry p. Colors and text sizes
 * are set in the constructor, and applyTheme replaces the colors and typeface under the new UI.
 * Taps and long presses go to a listener that must be a BillingCallback, always using normal-mode
 * numbering, so 0 always means the "all" row.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ContactListFragment;
import app.ui2.BillingCallback;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ContactGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * View type for the add row; onCreateViewHolder gives every other type a group holder.
     */
    public final int typeAdd = 1;
    public final int typeGroup = 2;
    public final Activity activity;
    public String allLabel;
    public final AppPreferences helper;
    public int titleColor;
    public int countColor;
    public int cardColor;
    public Typeface typeface;
    public int titleSize;
    public int countSize;
    public final int cornerRadius;
    public ArrayList<Contact> contacts;
    /**
     * Keyed by a group entry's contactID; a missing key is shown as a count of 0, not an error.
     */
    public TreeMap<String, ArrayList<Contact>> contactsByGroup = new TreeMap<>();
    /**
     * Shown only on the "all" row.
     */
    public int totalCount;
    public ItemClickListener listener;
    /**
     * When true, the sort handle is shown and both the "all" row and the add row are dropped.
     */
    public boolean compact;

    public ContactGroupAdapter(FragmentActivity activity, ArrayList<Contact> eventArrayList,
                               TreeMap<String, ArrayList<Contact>> secondmap, int count) {
        super();
        this.activity = activity;
        this.contacts = eventArrayList;
        this.contactsByGroup = secondmap;
        this.totalCount = count;
        allLabel = activity.getResources().getString(R.string.allcontacts);
        helper = AppPreferences.getInstance(activity);
        // Changes only the capitalization of the English label; other translations are used as
        // they are.
        if (allLabel.equals("All Contacts")) {
            allLabel = "All contacts";
        }
        if (MyApplication.backtheme) {
            titleColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            activity.getResources().getColor(R.color.blackline_color);
            countColor = activity.getResources().getColor(R.color.blackgraytext);
            cardColor = activity.getResources().getColor(R.color.blackthemecard);
        } else {
            titleColor = activity.getResources().getColor(R.color.circle_black);
            activity.getResources().getColor(R.color.line_color);
            countColor = activity.getResources().getColor(R.color.tasks_gray);
            cardColor = activity.getResources().getColor(R.color.white);
        }

        // Display size 2 picks the larger pair of sizes, 14 and 18, instead of 12 and 16.
        if (MyApplication.DisplayTextSize == 2) {

            titleSize = 14;
            countSize = 18;
        } else {
            titleSize = 12;
            countSize = 16;
        }

        // Runs after the defaults above, so under the new UI its theme colors win over the dark or
        // light values.
        applyTheme();
        // A 10 dp radius in pixels, used on the first and last card rows.
        cornerRadius = DateTimeUtils.dpToPx(activity, 10.0F);
    }

    /**
     * Only updates fields; rows that are already bound keep their old colors until they are bound
     * again.
     */
    public void applyTheme() {
        if (MyApplication.newUI) {
            Activity ctx = activity;
            ThemeUtils.getNewLineColor(ctx);
            titleColor = ThemeUtils.getPrimaryTextColor(ctx);
            countColor = ThemeUtils.getHintTextColor(ctx);
            typeface = ThemeUtils.getRegularTypeface(ctx);
            cardColor = ThemeUtils.getListItemBackgroundColor(ctx);
        }
    }

    @Override
    public int getItemCount() {
        if (compact) {
            return contacts.size();  // 显示所有分组，无添加按钮
        } else {
            // For example, 3 groups give 5 items: "all" at 0, groups at 1 to 3, and the add row at
            // 4.
            return contacts.size() + 2;  // 显示所有分组及"全部"分组
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (compact) {
            return typeGroup;
        } else {
            // The add row is always the last position, contacts.size() + 1.
            if (position == contacts.size() + 1) {
                return typeAdd;
            } else {
                return typeGroup;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeAdd) {
            View addView = LayoutInflater.from(activity)
                    .inflate(R.layout.taskadditem, parent, false);
            return new AddGroupViewHolder(addView);
        } else {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.contactsgroup, parent, false);
            return new GroupViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            if (compact) {
                groupViewHolder.sortLayout.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.sortLayout.setVisibility(View.GONE);
            }
            // The larger countSize is applied to the title text and titleSize to the count text.
            groupViewHolder.title.setTextSize(countSize);
            groupViewHolder.count.setTextSize(titleSize);
            // The first row gets the radius in the first two arguments and the last group row
            // (position contacts.size()) gets it in the third; with no groups, the lone "all" row
            // is treated like that last row.
            if (!compact) {
                if (contacts.size() == 0 && position == 0) {
                    groupViewHolder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else if (position == 0) {
                    groupViewHolder.cardView.setCornerRadii(cornerRadius, cornerRadius, 0);
                } else if (position == contacts.size()) {
                    groupViewHolder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else {
                    groupViewHolder.cardView.setCornerRadii(0, 0, 0);
                }
            } else {
                groupViewHolder.cardView.setCornerRadii(0, 0, 0);
            }
            if (compact) {
                if (position == contacts.size() - 1) {
                    groupViewHolder.divider.setVisibility(View.GONE);
                } else {
                    groupViewHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                // The divider is hidden under the last card row, which is the one just before the
                // add row, and under the "all" row when it is the only card.
                if (contacts.size() == 0 && position == 0) {
                    groupViewHolder.divider.setVisibility(View.GONE);
                } else if (position == contacts.size()) {
                    groupViewHolder.divider.setVisibility(View.GONE);
                } else {
                    groupViewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
            if (!compact && position == 0) {
                groupViewHolder.title.setText(allLabel);
                groupViewHolder.count.setText(totalCount + "");
            } else {
                // Compact position 0 and normal position 1 both become p = 1, so both read
                // contacts.get(0).
                int p = compact ? position + 1 : position;
                groupViewHolder.title.setText(contacts.get(p - 1).groupName);
                if (contactsByGroup.get(contacts.get(p - 1).contactID) == null) {
                    groupViewHolder.count.setText("0");
                } else {
                    groupViewHolder.count.setText(contactsByGroup
                            .get(contacts.get(p - 1).contactID).size() + "");
                }
            }

            groupViewHolder.title.setTextColor(titleColor);
            groupViewHolder.count.setTextColor(countColor);
            if (MyApplication.newUI) {
                groupViewHolder.title.setTypeface(typeface);
                groupViewHolder.count.setTypeface(typeface);
                groupViewHolder.allLayout.setBackgroundColor(cardColor);
            }

            // In compact mode there is no "all" row, so positions are shifted by one
            final int clickPosition = compact ? position + 1 : position;

            // The listener must be a BillingCallback. The "all" row (clickPosition 0) has no
            // menu. In sort mode a long press does nothing but is still consumed.
            groupViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        ContactListFragment fragment = ((BillingCallback) listener).fragment;
                        if (!fragment.sortMode) {
                            if (clickPosition != 0) {
                                // fragment.groups is indexed with the same minus-one offset as
                                // contacts, so clickPosition 1 opens the menu for the first group.
                                fragment.sortHelper.showItemMenu(null, null, null, fragment.groups.get(clickPosition - 1), null, 4);
                            }
                        }
                    }
                    return true;
                }
            });

            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gets clickPosition, so in compact mode the listener receives position + 1.
                    if (listener != null) {
                        ((BillingCallback) listener).onItemClick(clickPosition);
                    }
                }
            });

        } else {
            AddGroupViewHolder addViewHolder = (AddGroupViewHolder) holder;
            if (MyApplication.newUI) {
                int color = ThemeUtils.getListItemBackgroundColor(activity);
                addViewHolder.container.setBackgroundColor(color);
            }
            ActivityUtils.setTextFromResource(activity, R.string.newgroup, addViewHolder.addTitle);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Users who skipped registration get the register prompt instead of the add
                    // action.
                    if (helper != null && helper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, helper).showRegisterDialog();
                    } else {
                        // The add row passes its own adapter position, contacts.size() + 1, which
                        // the listener tells apart from group positions.
                        if (listener != null) {
                            ((BillingCallback) listener).onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holder for the single add row, inflated from the add-item layout.
     */
    public final class AddGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView addTitle;
        public final RelativeLayout container;

        public AddGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            addTitle = itemView.findViewById(R.id.addlist_title);
            container = itemView.findViewById(R.id.re);
        }
    }

    /**
     * Holder for the "all" row and for each group row; all three row kinds share this layout.
     */
    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView divider;
        public final RelativeLayout allLayout;
        public final TextView title;
        public final TextView count;
        public final RelativeLayout sortLayout;
        public final RadiusCardView cardView;

        public GroupViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.list_title);
            count = view.findViewById(R.id.list_num);
            sortLayout = view.findViewById(R.id.list_sort_rl);
            cardView = view.findViewById(R.id.back_rl);
            divider = view.findViewById(R.id.line_tv);
            allLayout = view.findViewById(R.id.all_rl);
        }
    }
}
