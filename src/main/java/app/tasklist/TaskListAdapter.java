/*
 * Shows a collection of TaskDao lists in a RecyclerView, one swipeable row per list plus an
 * optional trailing add row, and passes taps, long presses and swipe-menu actions to the
 * TaskListFragment reached through the listener. The constructor and updateData set colors and
 * text sizes from MyApplication flags, and applyNewUi runs last so its values win;
 * onBindViewHolder then reads those fields. addRowHidden switches between normal mode, where the
 * add row follows the lists and the selected list is highlighted, and a mode where only list rows
 * show, each with its sortRow visible. The handlers use the same position to index both this
 * adapter's tasks and the fragment's allTasks.
 */
package app.tasklist;

import app.dialog.PrivacyDialog;
import swipe.SwipeItemView;
import app.tasks.DeleteListClickListener;
import app.tasks.ListChooserListener;
import app.tasks.TaskListFragment;
import util.DialogHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;

public final class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants returned by getItemViewType and checked in onCreateViewHolder to pick
     * the layout and holder class.
     */
    public final int viewTypeTask = 1;
    public final int viewTypeDone = 2;
    public final int viewTypeAdd = 3;
    /**
     * Holds the caller's list by reference: the constructor and updateData assign it without
     * copying.
     */
    public ArrayList<TaskDao> tasks = new ArrayList<>();
    public String selectedTaskId;
    public final String ownerId;
    /**
     * Highlighted with selectedColor only while selectionEnabled is true and the row's list id
     * differs from selectedTaskId.
     */
    public int selectedPosition;
    public final Activity activity;
    public TaskClickListener listener;
    public boolean selectionEnabled;
    public boolean addRowHidden;
    public int cardColor;
    public int textColor;
    public int lineColor;
    public int grayTextColor;
    public int selectedColor;
    public int selectedTaskColor;
    public Drawable privacyIcon;
    public int numTextSize;
    public int titleTextSize;
    public int cornerRadius;
    public Typeface typeface;
    /**
     * Gates the delete and privacy actions: when isSkipRegister() is true, those taps open a
     * registration prompt instead.
     */
    public final AppPreferences proHelper;

    /**
     * Applies the legacy palette chosen by MyApplication.backtheme first and then calls
     * applyNewUi, so the new-UI values replace the legacy ones when that flag is on.
     */
    public TaskListAdapter(FragmentActivity activity, ArrayList tasks, String selectedTaskId, String ownerId) {
        this.activity = activity;
        this.tasks = tasks;
        this.ownerId = ownerId;
        this.selectedTaskId = selectedTaskId;
        this.proHelper = AppPreferences.getInstance(activity);
        if (MyApplication.backtheme) {
            this.cardColor = activity.getResources().getColor(R.color.blackthemecard);
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.lineColor = activity.getResources().getColor(R.color.blackline_color);
            this.grayTextColor = activity.getResources().getColor(R.color.blackgraytext);
            this.selectedColor = activity.getResources().getColor(R.color.blackselected_color);
            this.selectedTaskColor = activity.getResources().getColor(R.color.blackselected_color);
            privacyIcon = activity.getResources().getDrawable(2131231589);
        } else {
            this.cardColor = activity.getResources().getColor(R.color.white);
            this.textColor = activity.getResources().getColor(R.color.circle_black);
            this.lineColor = activity.getResources().getColor(R.color.line_color);
            this.grayTextColor = activity.getResources().getColor(R.color.tasks_gray);
            this.selectedColor = activity.getResources().getColor(R.color.selected_color);
            this.selectedTaskColor = activity.getResources().getColor(R.color.line_color);
            privacyIcon = activity.getResources().getDrawable(2131231586);
        }
        // DisplayTextSize 2 selects the larger pair, 14 and 18; any other value gives 12 and 16.
        // TextView.setTextSize(float) reads these as sp.
        if (MyApplication.DisplayTextSize == 2) {
            numTextSize = 14;
            titleTextSize = 18;
        } else {
            numTextSize = 12;
            titleTextSize = 16;
        }
        // Converted to pixels for the card corners. applyNewUi resets it to 0, so rows have square
        // corners under the new UI.
        cornerRadius = DateTimeUtils.dpToPx(activity, 10f);
        applyNewUi();
    }

    /**
     * Returns at once unless MyApplication.newUI is set. selectedColor is not reassigned here, so
     * position-based selection keeps its legacy color under the new UI.
     */
    public final void applyNewUi() {
        if (!MyApplication.newUI) return;
        Context context = this.activity;
        lineColor = ThemeUtils.getNewLineColor(context);
        textColor = ThemeUtils.getPrimaryTextColor(context);
        grayTextColor = ThemeUtils.getHintTextColor(context);
        typeface = ThemeUtils.getRegularTypeface(context);
        cardColor = ThemeUtils.getBackgroundColor(context);
        selectedTaskColor = ThemeHelper.getThemeAccentColor(context);
        privacyIcon = context.getResources().getDrawable(ThemeUtils.getSecondaryIconRes());
        cornerRadius = 0;
    }

    /**
     * Repeats the constructor's text-size and palette setup so that theme or size changes made
     * since then take effect. notifyDataSetChanged then rebinds every row.
     */
    public final void updateData(String selectedTaskId,ArrayList tasks) {
        this.tasks = tasks;
        this.selectedTaskId = selectedTaskId;
        if (MyApplication.DisplayTextSize == 2) {
            numTextSize = 14;
            titleTextSize = 18;
        } else {
            numTextSize = 12;
            titleTextSize = 16;
        }

        if (MyApplication.backtheme) {
            this.cardColor = activity.getResources().getColor(R.color.blackthemecard);
            this.textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
            this.lineColor = activity.getResources().getColor(R.color.blackline_color);
            this.grayTextColor = activity.getResources().getColor(R.color.blackgraytext);
            this.selectedColor = activity.getResources().getColor(R.color.blackselected_color);
            this.selectedTaskColor = activity.getResources().getColor(R.color.blackselected_color);
            privacyIcon = activity.getResources().getDrawable(2131231589);
        } else {
            this.cardColor = activity.getResources().getColor(R.color.white);
            this.textColor = activity.getResources().getColor(R.color.circle_black);
            this.lineColor = activity.getResources().getColor(R.color.line_color);
            this.grayTextColor = activity.getResources().getColor(R.color.tasks_gray);
            this.selectedColor = activity.getResources().getColor(R.color.selected_color);
            this.selectedTaskColor = activity.getResources().getColor(R.color.line_color);
            privacyIcon = activity.getResources().getDrawable(2131231586);
        }
        applyNewUi();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Example: 3 lists in normal mode give 4 items, and position 3 is the add row; with
        // addRowHidden the count is 3.
        return addRowHidden ? tasks.size() : tasks.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (addRowHidden) {
            return viewTypeTask;
        } else {
            // The add row sits exactly one past the last list index, so this check and
            // getItemCount must stay in step.
            if (position == tasks.size()) {
                return viewTypeAdd;
            } else {
                return viewTypeTask;
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeTask) {
            View view = LayoutInflater.from(activity).inflate(R.layout.largetasklist_item, parent, false);
            return new TaskViewHolder(view, viewType);
        } else if (viewType == viewTypeDone) {
            View view = LayoutInflater.from(activity).inflate(R.layout.largetasklistsortdone, parent, false);
            return new DoneViewHolder(view);
        } else if (viewType == viewTypeAdd) {
            View view = LayoutInflater.from(activity).inflate(R.layout.taskadditem, parent, false);
            return new AddViewHolder(view);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskHolder = (TaskViewHolder) holder;

            taskHolder.allRow.setBackgroundColor(cardColor);
            // A recycled row may still be slid open from an earlier swipe, so its offset is
            // cleared on each bind.
            taskHolder.allRow.setTranslationX(0);
            taskHolder.line.setBackgroundColor(lineColor);
            taskHolder.numText.setTextColor(grayTextColor);
            taskHolder.numText.setTextSize(numTextSize);
            taskHolder.title.setTextSize(titleTextSize);
            // Rounds only the outer ends of the block of lists in normal mode. With 3 lists,
            // position 0 gets (r, r, 0), position 1 gets (0, 0, 0) and position 2 gets (0, 0, r);
            // a single list gets (0, 0, r).
            if (!addRowHidden) {
                if (tasks.size() == 1 && position == 0) {
                    taskHolder.card.setCornerRadii(0, 0, cornerRadius);
                } else if (position == 0) {
                    taskHolder.card.setCornerRadii(cornerRadius, cornerRadius, 0);
                } else if (position == tasks.size() - 1) {
                    taskHolder.card.setCornerRadii(0, 0, cornerRadius);
                } else {
                    taskHolder.card.setCornerRadii(0, 0, 0);
                }
            } else {
                taskHolder.card.setCornerRadii(0, 0, 0);
            }
            if(MyApplication.newUI){
                taskHolder.line.setVisibility(View.VISIBLE);
            } else {
                // Under the legacy UI the divider is hidden on the last list row, index
                // tasks.size() - 1, in both modes. For example, with 3 lists, row 2 has no line.
                // Under the new UI every row keeps its divider.
                if ((!addRowHidden && position == tasks.size() - 1) || (addRowHidden && position == tasks.size())) {
                    taskHolder.line.setVisibility(View.GONE);
                } else if (tasks.size() - 1 == position) {
                    taskHolder.line.setVisibility(View.GONE);
                } else {
                    taskHolder.line.setVisibility(View.VISIBLE);
                }
            }

            if (addRowHidden) {
                taskHolder.allRow.setBackgroundColor(cardColor);
                taskHolder.sortRow.setVisibility(View.VISIBLE);
            } else {
                taskHolder.sortRow.setVisibility(View.GONE);
                if (position != tasks.size()) {
                    // A row whose list id equals selectedTaskId takes selectedTaskColor, which
                    // wins over the position-based selectedColor. The background was already set
                    // to cardColor above, so rows that match neither keep it.
                    if (tasks.get(position).getTpLocalPK().equals(selectedTaskId)) {
                        taskHolder.allRow.setBackgroundColor(selectedTaskColor);
                    } else {
                        if (selectionEnabled) {
                            if (position == selectedPosition) {
                                taskHolder.allRow.setBackgroundColor(selectedColor);
                            } else {
                                taskHolder.allRow.setBackgroundColor(cardColor);
                            }
                        } else {
                            taskHolder.allRow.setBackgroundColor(cardColor);
                        }
                    }
                }
            }

            TaskDao taskDao = tasks.get(position);
            boolean privacy = false;
            taskHolder.privacyIcon.setImageDrawable(privacyIcon);
            taskHolder.numText.setVisibility(View.VISIBLE);
            taskHolder.title.setTextColor(textColor);
            taskHolder.title.setText(tasks.get(position).getTpTitle());
            // Concatenating with an empty string turns the number into text. setText(int) would
            // instead look it up as a string resource.
            taskHolder.numText.setText(tasks.get(position).getProjectnum() + "");
            if(MyApplication.newUI){
                taskHolder.title.setTypeface(typeface);
                taskHolder.numText.setTypeface(typeface);
            }
            // The privacy icon shows only when this field equals the string "1"; null or any other
            // value hides it.
            if (taskDao.getDataSpareField2() != null && taskDao.getDataSpareField2().equals("1")) {
                privacy = true;
            }
            if (privacy) {
                taskHolder.privacyIcon.setVisibility(View.VISIBLE);
            } else {
                taskHolder.privacyIcon.setVisibility(View.GONE);
            }

            // Only the owner of the list gets the privacy action next to delete, so the swipe menu is wider
            if (taskDao.getDataSpareField1() != null && taskDao.getDataSpareField1().equals(ownerId)) {
                // rowHeight is what getSwipeWidth returns, so the swipe menu is 128dp wide when the
                // owner gets both the privacy and the delete action, and 64dp when only delete
                // shows.
                taskHolder.rowHeight = DateTimeUtils.dpToPx(activity, 128f);
                taskHolder.privacyRow.setVisibility(View.VISIBLE);
                if (MyApplication.newUI) {
                    if (privacy) {
                        // The action icon depends on both the UI style and the list's current
                        // privacy state, so it reflects what the action will toggle from.
                        taskHolder.privacyImage.setImageResource(2131231265);
                    } else {
                        taskHolder.privacyImage.setImageResource(2131231261);
                    }
                } else {
                    if (privacy) {
                        taskHolder.privacyImage.setImageResource(2131231588);
                    } else {
                        taskHolder.privacyImage.setImageResource(2131231587);
                    }
                }
            } else {
                taskHolder.privacyRow.setVisibility(View.GONE);
                // With the privacy row hidden, only the delete action remains in the swipe menu.
                taskHolder.rowHeight = DateTimeUtils.dpToPx(activity, 64f);
            }

            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Requires the listener to be a ListChooserListener; this cast, like those in
                    // the other handlers, fails for any other TaskClickListener.
                    if (listener != null){
                        TaskListFragment taskListFragment = ((ListChooserListener) listener).taskList;
                        // Long presses are ignored while the fragment is in list-editing mode, and
                        // also at the add row's index.
                        if (!taskListFragment.isListEditing) {
                            if (position != taskListFragment.allTasks.size() ) {
                                // Pass another list than the pressed one as the fallback
                                if (taskListFragment.allTasks.size()>1){
                                    if (position==0){
                                        // With two or more lists, pressing list 0 passes list 1
                                        // and pressing any other list passes list 0. With one
                                        // list, that only list is passed.
                                        taskListFragment.listEditHelper.setListSelection(taskListFragment.allTasks.size(), taskListFragment.allTasks.get(1).getTpLocalPK());
                                    }else {
                                        taskListFragment.listEditHelper.setListSelection(taskListFragment.allTasks.size(), taskListFragment.allTasks.get(0).getTpLocalPK());
                                    }
                                }else {
                                    taskListFragment.listEditHelper.setListSelection(taskListFragment.allTasks.size(), taskListFragment.allTasks.get(0).getTpLocalPK());
                                }

                                taskListFragment.listEditHelper.showItemMenu(null, taskListFragment.allTasks.get(position), null, null, null, 2);
                            }
                        }
                    }

                    return true;
                }
            };

            taskHolder.leftAll.setOnLongClickListener(onLongClickListener);

            taskHolder.leftAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on a row that is slid open closes it instead of selecting the list.
                    if (taskHolder.allRow.getTranslationX() != 0) {
                        taskHolder.allRow.setTranslationX(0);
                    } else {
                        if (listener != null) {
                            ((ListChooserListener) listener).onItemSelected(position);
                        }
                    }

                }
            });


            View.OnClickListener deleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unregistered user gets the registration prompt and the delete
                    // confirmation never opens.
                    if (proHelper != null && proHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, proHelper).showRegisterDialog();
                        return;
                    }
                    if (listener != null) {
                        tasks.get(position).getTpLocalPK();
                        ListChooserListener chooserListener = (ListChooserListener) listener;
                        TaskListFragment taskListFragment = chooserListener.taskList;
                        TaskDao deletedTask = taskListFragment.allTasks.get(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(taskListFragment.activity);
                        AlertDialog dialog = DialogHelper.showWithNegativeButton(builder.setMessage(R.string.deletelisttap)
                                .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder);
                        // The positive button is built with a null listener, and its handler is
                        // attached to the button directly, which replaces the dialog's default
                        // click handling. DeleteListClickListener receives the dialog, the list
                        // taken from allTasks and its position.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteListClickListener(chooserListener, dialog, deletedTask, position));
                    }
                }
            };
            taskHolder.deleteRow.setOnClickListener(deleteClickListener);


            View.OnClickListener privacyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (proHelper != null && proHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, proHelper).showRegisterDialog();
                        return;
                    }
                    if (listener != null) {
                        String id = tasks.get(position).getTpLocalPK();
                        TaskListFragment taskListFragment = ((ListChooserListener) listener).taskList;
                        // Records which list is being edited before the dialog opens, because the
                        // fragment receives the dialog's result as its listener.
                        taskListFragment.editingListId = id;
                        TaskDao selectedTask = taskListFragment.allTasks.get(position);
                        // Maps the stored flag to the dialog's starting state: "1" gives 1, and
                        // null or anything else gives 0.
                        int privacyState = selectedTask.getDataSpareField2() != null && selectedTask.getDataSpareField2().equals("1") ? 1 : 0;
                        PrivacyDialog privacyDialog = new PrivacyDialog(taskListFragment.activity, privacyState);
                        privacyDialog.listener = taskListFragment;
                        privacyDialog.show();
                    }
                }
            };
            taskHolder.privacyRow.setOnClickListener(privacyClickListener);

        } else if (holder instanceof DoneViewHolder) {
            DoneViewHolder doneHolder = (DoneViewHolder) holder;
            doneHolder.title.setTextColor(textColor);
            View.OnClickListener doneClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                TaskListFragment taskListFragment = ((ListChooserListener) listener).taskList;
                                // Acts on the fragment's groupAdapter instead of this instance. It
                                // shows the add row again and rebinds before leaving editing mode.
                                TaskListAdapter adapter = taskListFragment.groupAdapter;
                                adapter.addRowHidden = false;
                                adapter.notifyDataSetChanged();
                                if (taskListFragment.listEditHelper != null) {
                                    taskListFragment.listEditHelper.refreshNeeded = false;
                                }
                                taskListFragment.addButton.setVisibility(View.VISIBLE);
                                taskListFragment.isListEditing = false;
                                // The add button is shown again and isListEditing is cleared
                                // before refresh, so the refreshed list is built in normal mode.
                                taskListFragment.refresh();
                            }
                        }
                    };
                doneHolder.doneRow.setOnClickListener(doneClickListener);



        } else if (holder instanceof AddViewHolder) {
            AddViewHolder addHolder = (AddViewHolder) holder;
            // The add row uses the card background. It shows its divider and hint-colored, themed
            // title only under the new UI.
            addHolder.container.setBackgroundColor(cardColor);
            if(MyApplication.newUI){
                addHolder.addTitle.setTextColor(grayTextColor);
                addHolder.addTitle.setTypeface(typeface);
                addHolder.line.setVisibility(View.VISIBLE);
            } else {
                addHolder.line.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ListChooserListener) listener).onItemSelected(position);
                    }
                }
            });
        }
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder implements SwipeItemView {

        public TextView line;
        public TextView title;
        public TextView numText;
        public ImageView privacyIcon;
        public ImageView privacyImage;
        public RelativeLayout allRow;
        public RelativeLayout sortRow;
        public RelativeLayout leftAll;
        public RelativeLayout privacyRow;
        public RadiusCardView card;
        public int rowHeight;
        public RelativeLayout deleteRow;

        public TaskViewHolder(@NonNull View view, int viewType) {
            super(view);
            // Looks up only the views that exist in the layout for the given type. For
            // viewTypeDone the other fields stay null, so binding code must not touch them.
            if (viewType == viewTypeTask) {
                title = view.findViewById(R.id.list_title);
                privacyIcon = view.findViewById(R.id.privacy_iconiv);
                numText = view.findViewById(R.id.list_num);
                sortRow = view.findViewById(R.id.list_sort_rl);
                allRow = view.findViewById(R.id.all_rl);
                line = view.findViewById(R.id.line_tv);
                leftAll = view.findViewById(R.id.left_all);
                privacyRow = view.findViewById(R.id.privacy_rl);
                deleteRow = view.findViewById(R.id.delete_rl);
                privacyImage = view.findViewById(R.id.privacy_iv);
                card = view.findViewById(R.id.back_rl);
            } else if (viewType == viewTypeDone) {
                line = view.findViewById(R.id.line_tv);
                title = view.findViewById(R.id.list_title);
                allRow = view.findViewById(R.id.done_rl);
            }
        }

        @Override
        public final RelativeLayout getContentLayout() {
            // The swipe handling moves this view; onBindViewHolder resets its translation and the
            // click handler checks it.
            return allRow;
        }

        @Override
        public final float getSwipeWidth() {
            return rowHeight;
        }
    }


    public final class DoneViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row is the click target that ends editing mode.
         */
        public final RelativeLayout doneRow;
        public final TextView title;

        public DoneViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.list_title);
            doneRow = view.findViewById(R.id.done_rl);
        }
    }

    public final class AddViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;
        public final TextView addTitle;
        public final TextView line;

        public AddViewHolder(@NonNull View view) {
            super(view);
            // The container takes cardColor in onBindViewHolder, and the whole itemView handles
            // the tap.
            container = view.findViewById(R.id.re);
            addTitle = view.findViewById(R.id.addlist_title);
            line = view.findViewById(R.id.line_tv);
        }
    }

    /**
     * Receives the tapped row's position, either a list index or tasks.size() for the add row. The
     * handlers cast it to ListChooserListener.
     */
    public interface TaskClickListener {
        void onItemSelected(int position);
    }
}
