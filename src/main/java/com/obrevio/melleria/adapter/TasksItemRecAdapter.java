/*
 * Shows a list of tasks as card rows, with one extra "add" row at the end unless sort mode is on.
 * Theme colours, a privacy icon and text sizes are read once from MyApplication in the constructor
 * or in setdata, then applied to each row in onBindViewHolder. getItemCount and getItemViewType
 * must agree: the extra row exists at position tasklist.size() only when issort is false. Each
 * task row's holder reports an action width and the view to shift to the SlideSwapAction contract.
 * Row clicks, long clicks, delete and privacy taps go to the registered OnItemClickListener.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.itemtouch.SlideSwapAction;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;

public class TasksItemRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private ArrayList<TaskDao> tasklist;
    /**
     * View type codes compared in onCreateViewHolder: 1 builds the trailing add row, 2 builds a
     * task row.
     */
    private int VIEWTYPE_ADD = 1;
    private int VIEWTYPE_ITEM = 2;

    private String userID;
    private String choosetaskpk;
    /**
     * True only in shopping mode when the list holds at most one task; onBindViewHolder then hides
     * the delete action and takes 64dp off the action width.
     */
    private boolean lastone =false;
    private OnItemClickListener onItemClickListener;
    /**
     * needselected turns highlighting on; selecteditem is the adapter position that gets
     * selectedcolor while it is on.
     */
    private boolean needselected;
    private int selecteditem;
    private boolean issort;
    private int backcolor;
    private int textcolor;
    private int linecolor;
    private int graytextcolor;
    private int selectedcolor;
    private Drawable privacydrawable;
    /**
     * Text sizes passed to TextView.setTextSize, which reads them as sp; DisplayTextSize 2 raises
     * each by 2 (16/14/12 becomes 18/16/14).
     */
    private int textsize16;
    private int textsize14;
    private int textsize12;
    private boolean isshopping;

    /**
     * Corner radius in pixels, converted once from 12dp and reused for every row.
     */
    private int dip12;

    public TasksItemRecAdapter(Activity context,
                               ArrayList<TaskDao> tasklist, String choosetaskpk,String userID,boolean isshopping) {
        this.context = context;
        this.tasklist = tasklist;
        this.userID=userID;
        this.choosetaskpk = choosetaskpk;
        // Colours and the icon drawable are resolved here for the current theme; only setdata
        // resolves them again, so a theme switch shows after the next setdata call.
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blackthemecard);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
            privacydrawable=context.getResources().getDrawable(R.drawable.privacywhite_iv);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.tasks_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
            privacydrawable=context.getResources().getDrawable(R.drawable.privacy_iv);

        }
        if (MyApplication.DisplayTextSize == 2) {
            textsize16 = 18;
            textsize14=16;
            textsize12=14;
        } else {
            textsize16 = 16;
            textsize14=14;
            textsize12=12;
        }

        dip12=DateFormateHelper.dip2px(context,12);
        this.isshopping=isshopping;
        lastone=false;
        // Worked from the list given here; an empty or single-task shopping list sets lastone, two
        // or more tasks clear it.
        if (isshopping&&(tasklist.size()<=1)){
            lastone=true;
        }
    }

    /**
     * Sort mode changes the item count and view types, so the whole list is refreshed.
     */
    public void issort(boolean issort){
        this.issort=issort;
        notifyDataSetChanged();
    }

    /**
     * Uses the same DisplayTextSize mapping as the constructor and redraws so open rows pick up
     * the new sizes.
     */
    public void setfontsize() {
        if (MyApplication.DisplayTextSize == 2) {
            textsize16 = 18;
            textsize14=16;
            textsize12=14;
        } else {
            textsize16 = 16;
            textsize14=14;
            textsize12=12;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list reference, re-reads theme resources and recomputes lastone against the
     * new size before a full refresh.
     */
    public void setdata(ArrayList<TaskDao> tasklist, String choosetaskpk) {
        this.tasklist = tasklist;
        this.choosetaskpk = choosetaskpk;
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blackthemecard);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
            privacydrawable=context.getResources().getDrawable(R.drawable.privacywhite_iv);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.tasks_gray);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
            privacydrawable=context.getResources().getDrawable(R.drawable.privacy_iv);
        }
        lastone=false;
        if (isshopping&&(tasklist.size()<=1)){
            lastone=true;
        }
        notifyDataSetChanged();
    }

    public void setchoosetaskpk(String choosetaskpk) {
        this.choosetaskpk = choosetaskpk;
        notifyDataSetChanged();
    }

    /**
     * Both values are read together in onBindViewHolder; needselected false ignores selecteditem.
     */
    public void setSelecteditem(int selecteditem ,boolean needselected) {
        this.selecteditem = selecteditem;
        this.needselected=needselected;
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // In sort mode every position is a task row, because getItemCount adds no extra slot.
        if (issort) {
            return VIEWTYPE_ITEM;
        }else {
        // The slot one past the last task is the add row; with 3 tasks, positions 0 to 2 are tasks
        // and position 3 is the add row.
        if (position == tasklist.size()) {
            return VIEWTYPE_ADD;
        } else {
            return VIEWTYPE_ITEM;
        }}
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEWTYPE_ADD) {
            View view = LayoutInflater.from(context).inflate(R.layout.taskadditem, viewGroup, false);
            AddItem additem = new AddItem(view);

            return additem;

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.tasklist_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only task rows are styled; anything else is the add row and gets just a click listener.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Recycled holders may still be shifted from an earlier row, so the offset is cleared
            // before binding.
            holder.allitem.setTranslationX(0);
            if (issort){
                holder.sort_rl.setVisibility(View.VISIBLE);
            }else {
                holder.sort_rl.setVisibility(View.GONE);
            }

            // Outside sort mode the rows form one rounded card: with 3 tasks, position 0 gets
            // (dip12, dip12, 0, 0), position 1 all zeros, position 2 (0, 0, dip12, dip12). A
            // single task takes the last-row form.
            if (!issort) {
                if (tasklist.size()==1&& position==0){
                    holder.back_rl.setradiu(0, 0,
                            dip12, dip12);
                } else {
                    if(position == 0){
                        holder.back_rl.setradiu(dip12, dip12,
                                0, 0);
                    }else if(position == tasklist.size()-1){
                        holder.back_rl.setradiu(0, 0,
                                dip12, dip12);
                    }else {
                        holder.back_rl.setradiu(0, 0,
                                0, 0);
                    }

                }
            } else {
                // In sort mode all corners are square.
                holder.back_rl.setradiu(0, 0,
                        0, 0);
            }
            holder.num_tv.setTextColor(graytextcolor);
            holder.line_tv.setBackgroundColor(linecolor);
            holder.num_tv.setTextSize(textsize14);
            holder.title_tv.setTextSize(textsize16);
            // No divider under the last task row.
            if ( position == tasklist.size()-1) {
                holder.line_tv.setVisibility(View.GONE);
            } else {
                holder.line_tv.setVisibility(View.VISIBLE);
            }
            TaskDao task = tasklist.get(position);


            holder.icon_iv.setImageDrawable(privacydrawable);
            holder.num_tv.setVisibility(View.VISIBLE);
            holder.title_tv.setTextColor(textcolor);
            holder.title_tv.setText(tasklist.get(position).getTpTitle());
            holder.num_tv.setText(tasklist.get(position).getProjectnum()+"");

            // A task counts as shared when DataSpareField2 is exactly "1"; the null check keeps a
            // missing value from throwing.
            boolean isshare = task.getDataSpareField2() != null
                    && task.getDataSpareField2().equals("1");


            if (isshare) {
                holder.icon_iv.setVisibility(View.VISIBLE);

            } else {
                holder.icon_iv.setVisibility(View.GONE);
            }

            // Default action width of 64dp; it grows to 128dp when the privacy action is shown.
            int backwidth=DateFormateHelper.dip2px(context, 64);

            // When DataSpareField1 matches userID, the privacy action is shown beside delete, so
            // the action width is 128dp. Its icon shows the shared state. A null DataSpareField1
            // falls to the 64dp branch.
            if (task.getDataSpareField1() != null
                    && task.getDataSpareField1().equals(userID)) {
                holder.setActionwidth(DateFormateHelper.dip2px(context, 128));
                backwidth=DateFormateHelper.dip2px(context, 128);
                holder.privacy_rl.setVisibility(View.VISIBLE);
                if (isshare) {
                    holder.privacy_iv.setImageResource(R.drawable.privacypublic);
                } else {
                    holder.privacy_iv.setImageResource(R.drawable.privacyprivate);
                }

            } else {
                holder.privacy_rl.setVisibility(View.GONE);
                backwidth=DateFormateHelper.dip2px(context, 64);
                holder.setActionwidth(DateFormateHelper.dip2px(context, 64));
            }
            // Hiding delete removes one 64dp action: an owned task goes from 128dp to 64dp, and
            // another user's task goes from 64dp to 0.
            if (lastone) {

                holder.delete_rl.setVisibility(View.GONE);
                holder.setActionwidth(backwidth-DateFormateHelper.dip2px(context, 64));
            } else {
                holder.delete_rl.setVisibility(View.VISIBLE);


            }
            // The background is set on every bind, so a recycled row never keeps an earlier
            // highlight.
            if (needselected){
                if (position == selecteditem) {

                    holder.allitem.setBackgroundColor(selectedcolor);

                } else {

                    holder.allitem.setBackgroundColor(backcolor);
                }
            }else {
                holder.allitem.setBackgroundColor(backcolor);
            }




            // Listeners are replaced on each bind and capture the position at bind time; returning
            // true consumes the long press so no click follows.
            holder.left_all.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemLongClick(holder,position);
                    }
                    return true;
                }
            });


            holder.left_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a shifted row only slides it back; the click goes to the listener
                    // only when the row is at rest.
                    if (holder.allitem.getTranslationX()!=0){
                        holder.allitem.setTranslationX(0);
                    }else {
                        if (onItemClickListener!=null){
                            onItemClickListener.onItemClick(holder.allitem,position);
                        }
                    }
                }
            });

            holder.delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        // Passes the local primary key of the task at the bound position together
                        // with that position.
                        onItemClickListener.onDeleteSelected(tasklist.get(position).getTpLocalPK(),position);
                    }
                }
            });

            holder.privacy_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onPrivacySelected(tasklist.get(position).getTpLocalPK(),position);
                    }
                }
            });

        } else {
            // The add row reports its own position, which equals tasklist.size(), so listeners can
            // tell it apart from task rows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add row outside sort mode; an empty list still shows the add row.
        if (issort){
            return tasklist.size();
        }else {
            return tasklist.size()+1;
        }

    }

    /**
     * Task row holder; it gives SlideSwapAction the width to expose and the inner layout to shift.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements SlideSwapAction {
        private RadiusCardView back_rl;
        private TextView title_tv;
        private RelativeLayout allitem;
        private ImageView icon_iv;
        private RelativeLayout privacy_rl;
        private RelativeLayout delete_rl;
        private TextView num_tv;
        private RelativeLayout sort_rl;
        private TextView line_tv;
        private RelativeLayout left_all;
        private int actionwidth;
        private ImageView privacy_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            back_rl = itemView.findViewById(R.id.back_rl);
            title_tv=itemView.findViewById(R.id.list_title);
            allitem=itemView.findViewById(R.id.all_rl);
            icon_iv=itemView.findViewById(R.id.privacy_iconiv);
            num_tv=itemView.findViewById(R.id.list_num);
            sort_rl=itemView.findViewById(R.id.list_sort_rl);
            line_tv=itemView.findViewById(R.id.line_tv);
            left_all=itemView.findViewById(R.id.left_all);
            privacy_rl=itemView.findViewById(R.id.privacy_rl);
            delete_rl=itemView.findViewById(R.id.delete_rl);
            privacy_iv=itemView.findViewById(R.id.privacy_iv);

            // Starts at 128dp; onBindViewHolder sets the real width for each task.
            actionwidth = DateFormateHelper.dip2px(context,128);

        }

        @Override
        public void setActionwidth(int actionwidth) {
            this.actionwidth = actionwidth;
        }

        @Override
        public float getActionWidth() {
            return actionwidth;
        }

        @Override
        public View ItemView() {
            return allitem;
        }
    }

    /**
     * The add row needs no view references; its click is wired in onBindViewHolder.
     */
    class AddItem extends RecyclerView.ViewHolder {

        public AddItem(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Callbacks from row taps; delete and privacy receive the task's local primary key, and long
     * press receives the holder itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteSelected(String reocrdpk, int position);

        void onPrivacySelected(String reocrdpk, int position);

        void onItemLongClick(RecyclerView.ViewHolder holderitem, int postion);
    }
}
