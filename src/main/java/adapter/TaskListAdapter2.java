/*
 * Shows task lists in a RecyclerView. Each TaskDao becomes a swipeable row, and unless applyTheme
 * is set, an add row is appended after the last one. Colors, icons, text sizes and typeface are
 * read from MyApplication flags and ThemeUtils into fields, once in the constructor and again in
 * refreshData. onBindViewHolder then applies those fields to each row. Swiping a row exposes
 * privacy and delete buttons, and their combined width sets the row's maxSwipe, which is read back
 * through SwipeItemView. Taps, long presses and button clicks go to listener; delete and privacy
 * clicks open a register prompt instead when registration was skipped.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;

import androidx.core.content.ContextCompat;
import swipe.SwipeItemView;
import app.ui2.TaskListFragment.ListSelectionListener;

import java.util.ArrayList;

public final class TaskListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public ArrayList<TaskDao> items; // 当前显示的列表项
    /**
     * Compared with each item's getDataSpareField1(); a match shows the privacy button and widens
     * the swipe to 128dp.
     */
    public String currentListKey;
    public final AppPreferences accessHelper;
    public ItemListener listener;
    public final boolean singleListMode;
    /**
     * Set in single-list mode when at most one item exists; it hides the delete button and shrinks
     * the swipe by 64dp.
     */
    public boolean hideDelete = false;
    /**
     * viewTypeAdd is used only for the extra row at position items.size(), and only while
     * applyTheme is false.
     */
    public final int viewTypeAdd=1;
    public final int viewTypeItem=2;


    /**
     * When true, the row at selectedPosition gets selectedColor and every other row gets
     * cardColor; when false, selectedPosition is ignored.
     */
    public boolean highlightSelected;
    public int selectedPosition;
    public int titleTextSize;
    public int numTextSize;
    public int selectedColor;
    public int textColor;
    public int lineColor;
    public int cardColor;
    public int grayTextColor;
    public Drawable listIcon;
    public Drawable privateIcon;
    public Drawable publicIcon;
    public Typeface typeface;
    /**
     * 12dp converted to pixels once, then passed to setCornerRadii for the first and last rows.
     */
    public final int cornerRadius;
    public Drawable deleteIcon;
    /**
     * When true, the add row is removed, sortLayout is shown and every row gets zero corner radii.
     */
    public boolean applyTheme;
    /**
     * The activity also serves as the context for resources, preferences and dp conversion; items
     * must not be null because its size is read here.
     */
    public TaskListAdapter2(FragmentActivity activity,
                           ArrayList<TaskDao> items,
                           String currentListKey, boolean singleListMode) {
        this.activity = activity;
        this.items = items;
        this.currentListKey = currentListKey;
        this.accessHelper = AppPreferences.getInstance(activity);

        // The dark or light palette is loaded first, and updateIcons runs afterwards so that under
        // newUI its ThemeUtils colors replace these; selectedColor always keeps the value from
        // this branch.
        if (MyApplication.backtheme) {
            cardColor = activity.getResources().getColor(R.color.blackthemecard);
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = activity.getResources().getColor(R.color.blackline_color);
            grayTextColor = activity.getResources().getColor(R.color.blackgraytext);
            selectedColor = activity.getResources().getColor(R.color.blackselected_color);
            listIcon = activity.getResources().getDrawable(R.mipmap.dt6);

        } else {
            cardColor = activity.getResources().getColor(R.color.white);
            textColor = activity.getResources().getColor(R.color.circle_black);
            lineColor = activity.getResources().getColor(R.color.line_color);
            grayTextColor = activity.getResources().getColor(R.color.tasks_gray);
            selectedColor = activity.getResources().getColor(R.color.selected_color);
            listIcon = activity.getResources().getDrawable(R.mipmap.dt_7c);
        }
        updateIcons();
        // DisplayTextSize 2 gives 18 for titles and 16 for counts, and any other value gives 16
        // and 14; setTextSize later reads these numbers as scaled pixels.
        if (MyApplication.DisplayTextSize==2){
            titleTextSize = 18;
            numTextSize=16;
        }else{
            titleTextSize = 16;
            numTextSize=14;
        }
        cornerRadius = DateTimeUtils.dpToPx(activity, 12);
        this.singleListMode=singleListMode;
        hideDelete=false;
        // Example: in single-list mode, a list holding one item hides delete, while two items keep
        // it.
        if(singleListMode){
            if(items.size()<=1){
                hideDelete=true;
            }
        }
    }

    /**
     * Under newUI, this replaces the colors, typeface, list icon and delete icon with ThemeUtils
     * values and loads the privacy icons by numeric resource id. Otherwise only the two privacy
     * icons are loaded, and deleteIcon and typeface stay null; both are used only under newUI.
     */
    public final void updateIcons(){

        if(MyApplication.newUI){
            lineColor = ThemeUtils.getNewLineColor(activity);
            textColor = ThemeUtils.getPrimaryTextColor(activity);
            grayTextColor = ThemeUtils.getHintTextColor(activity);
            typeface=ThemeUtils.getRegularTypeface(activity);
            cardColor = ThemeUtils.getBackgroundColor(activity);
            listIcon = activity.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
            deleteIcon = activity.getResources().getDrawable(2131231243);
            privateIcon = ContextCompat.getDrawable(activity,2131231266);
            publicIcon = ContextCompat.getDrawable(activity,2131231262);

        }else{
            privateIcon = ContextCompat.getDrawable(activity,R.drawable.privateremove);
            publicIcon = ContextCompat.getDrawable(activity,R.drawable.public_remove);
        }
    }

    /**
     * Replaces the list and key, reloads the palette in case the theme flags changed, recomputes
     * hideDelete and redraws every row. listIcon is not reloaded here, so outside newUI it keeps
     * the drawable chosen in the constructor.
     */
    public final void refreshData(String newCurrentListKey,ArrayList<TaskDao> items) {

        this.items = items;
        this.currentListKey = newCurrentListKey;

        if (MyApplication.backtheme) {
            cardColor = activity.getResources().getColor(R.color.blackthemecard);
            textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            lineColor = activity.getResources().getColor(R.color.blackline_color);
            grayTextColor = activity.getResources().getColor(R.color.blackgraytext);
            selectedColor = activity.getResources().getColor(R.color.blackselected_color);

        } else {
            cardColor = activity.getResources().getColor(R.color.white);
            textColor = activity.getResources().getColor(R.color.circle_black);
            lineColor = activity.getResources().getColor(R.color.line_color);
            grayTextColor = activity.getResources().getColor(R.color.tasks_gray);
            selectedColor = activity.getResources().getColor(R.color.selected_color);
        }
        updateIcons();
        hideDelete=false;
        if(singleListMode){
            if(items.size()<=1){
                hideDelete=true;
            }
        }
        // A full redraw is needed because any row may differ and the add row's position moves with
        // items.size().
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Example: three items give 4 rows, the last being the add row, and an empty list still
        // shows the add row alone.
        if(applyTheme) {
            return items.size();
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(applyTheme){
            return viewTypeItem;
        }else {
            if (position == items.size()) {
                return viewTypeAdd;
            }
            return viewTypeItem;
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemListItemViewHolder) {
            final ItemListItemViewHolder itemHolder = (ItemListItemViewHolder) holder;
            // A recycled holder may still carry another row's swipe offset, so the content layer
            // is reset to closed before binding.
            itemHolder.itemLayout.setTranslationX(0);
            if(applyTheme){
                itemHolder.sortLayout.setVisibility(View.VISIBLE);

            }else{
                itemHolder.sortLayout.setVisibility(View.GONE);
            }





            // Example with three items: position 0 gets cornerRadius in the first two arguments,
            // position 2 in the third, and position 1 gets none. A lone item takes the last-row
            // values.
            if (!applyTheme) {
                if (items.size() == 1 && position == 0) {
                    // 只有一个列表项时
                    itemHolder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else if (position == 0) {
                    // 第一个项
                    itemHolder.cardView.setCornerRadii(cornerRadius, cornerRadius, 0);
                } else if (position == items.size() - 1) {
                    // 最后一个项
                    itemHolder.cardView.setCornerRadii(0, 0, cornerRadius);
                } else {
                    // 中间项
                    itemHolder.cardView.setCornerRadii(0, 0, 0);
                }
            }else{
                itemHolder.cardView.setCornerRadii(0,0,0);
            }



            itemHolder.numView.setTextColor(grayTextColor);
            itemHolder.lineView.setBackgroundColor(lineColor);

            itemHolder.numView.setTextSize(numTextSize);
            itemHolder.titleView.setTextSize(titleTextSize);
            // No divider is drawn below the last item.
            if (position == items.size() - 1) {
                itemHolder.lineView.setVisibility(View.GONE);
            } else {
                itemHolder.lineView.setVisibility(View.VISIBLE);
            }

            final TaskDao item = items.get(position);
            // The left icon always uses listIcon; only its visibility depends on privacy below.
            Drawable leftIconCircleShape = listIcon;
            itemHolder.privacyIcon.setImageDrawable(leftIconCircleShape);

            itemHolder.numView.setVisibility(View.VISIBLE);
            itemHolder.titleView.setTextColor(textColor);
            itemHolder.titleView.setText(items.get(position).getTpTitle());
            // Concatenating with an empty string turns the count into text, because setText with
            // an int would be read as a string resource id.
            itemHolder.numView.setText(items.get(position).getProjectnum() + "");

            if(MyApplication.newUI){
                itemHolder.titleView.setTypeface(typeface);
                itemHolder.numView.setTypeface(typeface);
                itemHolder.deleteImage.setImageDrawable(deleteIcon);
                itemHolder.leftLayout.setBackgroundColor(cardColor);
            }
            // Only the exact string "1" in spare field 2 marks a list private; null or any other
            // value counts as public.
            final boolean isPrivate = item.getDataSpareField2() != null && item.getDataSpareField2().equals("1");
            if (isPrivate) {
                itemHolder.privacyIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.privacyIcon.setVisibility(View.GONE);
            }

            // 左滑可露出的最大宽度，取决于显示的按钮
            if (item.getDataSpareField1() != null && item.getDataSpareField1().equals(currentListKey)) {
                // The privacy and delete buttons are each 64dp wide, so a row matching
                // currentListKey exposes 128dp and any other row only 64dp for delete. The privacy
                // button shows privateIcon or publicIcon to match isPrivate.
                itemHolder.maxSwipe=DateTimeUtils.dpToPx(activity, 128);
                itemHolder.privacyLayout.setVisibility(View.VISIBLE);
                if (isPrivate) {
                    itemHolder.privacyImage.setImageDrawable(privateIcon);
                }else{
                    itemHolder.privacyImage.setImageDrawable(publicIcon);
                }
            }else{
                itemHolder.privacyLayout.setVisibility(View.GONE);
                itemHolder.maxSwipe=DateTimeUtils.dpToPx(activity, 64);
            }

            if(hideDelete){
                itemHolder.deleteLayout.setVisibility(View.GONE);
                // Example: a matching row with hideDelete gets 128 - 64 = 64dp, while a
                // non-matching row gets 0dp.
                itemHolder.maxSwipe=itemHolder.maxSwipe-DateTimeUtils.dpToPx(activity, 64);
            }else{
                itemHolder.deleteLayout.setVisibility(View.VISIBLE);
            }

            if(highlightSelected ){
                if (position == selectedPosition){
                    itemHolder.itemLayout.setBackgroundColor(selectedColor);
                }else{
                    itemHolder.itemLayout.setBackgroundColor(cardColor);
                }
            } else {
                itemHolder.itemLayout.setBackgroundColor(cardColor);
            }



            // Every callback casts listener to ListSelectionListener, so the object set there must
            // implement it or the cast throws ClassCastException.
            itemHolder.leftLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (listener != null) {
                        ((ListSelectionListener) listener).onItemLongClick(position);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            itemHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that is swiped open only closes it; selection happens on the
                    // next tap.
                    if(itemHolder.itemLayout.getTranslationX()!=0){
                        itemHolder.itemLayout.setTranslationX(0);
                        return;
                    }

                    if (listener != null) {
                        ((ListSelectionListener) listener).onListSelected(position);
                    }

                }
            });

            itemHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who skipped registration get the register prompt instead of the delete
                    // callback.
                    if (accessHelper != null && accessHelper.isSkipRegister()) {
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, accessHelper);
                        registerPromptDialog.showRegisterDialog();
                    } else {
                        if (listener != null) {
                            String editiListid=items.get(position).getTpLocalPK();
                            ((ListSelectionListener) listener).onDeleteListClick(position);
                        }
                    }

                }
            });
            itemHolder.privacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same registration gate as delete; once passed, the callback receives the
                    // item's local primary key and its position.
                    if (accessHelper != null && accessHelper.isSkipRegister()) {
                        RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, accessHelper);
                        registerPromptDialog.showRegisterDialog();
                    } else {
                        if (listener != null) {
                            String editiListid=items.get(position).getTpLocalPK();
                            ((ListSelectionListener) listener).onPrivateClick(editiListid, position);
                        }
                    }

                }
            });

        }else {
            // This branch serves only the add row; its click reports position items.size(), one
            // past the last list, through the same onListSelected callback.
            if(MyApplication.newUI){
                AddItemViewHolder itemHolder = (AddItemViewHolder)holder;
                itemHolder.container.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ListSelectionListener) listener).onListSelected(position);
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewTypeAdd inflates the add row layout; every other type gets a task list row.
        if(viewType==viewTypeAdd){
            View v = LayoutInflater.from(activity).inflate(R.layout.taskadditem, parent, false);
            return new AddItemViewHolder(v);
        }else{
            View v = LayoutInflater.from(activity).inflate(R.layout.tasklist_item, parent, false);
            return new ItemListItemViewHolder(v);
        }


    }
    /**
     * Row holder: itemLayout is the content layer that slides over the privacy and delete buttons,
     * and maxSwipe, set on each bind, is how far it may move.
     */
    public final class ItemListItemViewHolder extends RecyclerView.ViewHolder implements SwipeItemView{
        public final RadiusCardView cardView;
        public final TextView titleView;
        public final ImageView privacyIcon;
        public final TextView numView;
        public final RelativeLayout leftLayout;
        public final RelativeLayout itemLayout;
        public final RelativeLayout sortLayout;
        public final TextView lineView;
        public final RelativeLayout privacyLayout;
        public final RelativeLayout deleteLayout;
        public final ImageView privacyImage;
        public final ImageView deleteImage;
        public int maxSwipe;
        public ItemListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.back_rl);
            titleView = itemView.findViewById(R.id.list_title);
            itemLayout=itemView.findViewById(R.id.all_rl);
            privacyIcon = itemView.findViewById(R.id.privacy_iconiv);
            numView = itemView.findViewById(R.id.list_num);
            sortLayout = itemView.findViewById(R.id.list_sort_rl);
            lineView = itemView.findViewById(R.id.line_tv);
            leftLayout = itemView.findViewById(R.id.left_all);
            privacyLayout=itemView.findViewById(R.id.privacy_rl);
            deleteLayout=itemView.findViewById(R.id.delete_rl);
            privacyImage=itemView.findViewById(R.id.privacy_iv);
            deleteImage=itemView.findViewById(R.id.iv_delete);
            // Holds 128dp until onBindViewHolder sets the row's actual width.
            maxSwipe=DateTimeUtils.dpToPx(activity, 128);
        }
        @Override
        public RelativeLayout getContentLayout() {
            return itemLayout;
        }

        @Override
        public float getSwipeWidth() {
            return maxSwipe;
        }
    }


    public final class AddItemViewHolder extends RecyclerView.ViewHolder  {
        public final RelativeLayout container;



        public AddItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.re);

        }


    }

    /**
     * Empty marker type; the adapter casts listener to ListSelectionListener at every callback.
     */
    public interface ItemListener {


    }
}
