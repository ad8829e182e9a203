/*
 * Shows a list of task groups as rounded, swipeable rows, followed by an extra "add" row when not
 * sorting. The constructor and setdata resolve theme colors, text sizes and the privacy icon into
 * fields, and onBindViewHolder applies them to every row. Which row is highlighted comes from
 * choosepk and from selecteditem with needselected. Toggling issort changes both the item count
 * and the row types, so each setter ends with notifyDataSetChanged. Clicks, long clicks and swipe
 * actions are passed on only through the OnItemClickListener, and only when one has been set.
 */
package com.obrevio.melleria.large.adapter;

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

public class TaskGroupRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity context;
  /**
   * Held by reference, not copied; setdata swaps in a new list, and its size drives the item
   * count, the corner rounding and the divider rules.
   */
  private ArrayList<TaskDao> tasklist = new ArrayList<>();
  /**
   * True while reordering: sort handles show, corners stay square, no row is highlighted and the
   * add row is left out.
   */
  private boolean issort;
  private OnItemClickListener onItemClickListener;
  /**
   * Position highlighted with selectedcolor, but only while needselected is true and the row is
   * not already the chosen group.
   */
  private int selecteditem;
  private boolean needselected;
  private String userID;
  /**
   * Local primary key of the current group; the row whose getTpLocalPK equals it gets
   * currentcolor, which takes priority over selecteditem.
   */
  private String choosepk;
  /**
   * View type codes returned by getItemViewType and checked in onCreateViewHolder and in the
   * ViewHolder constructor.
   */
  private int ITEM_TYPE_ITEM = 1;
  private int ITEM_TYPE_BUTTON = 2;

  private int ITEM_TYPE_ADD = 3;


  /**
   * Theme-dependent colors, resolved once per constructor or setdata call so that binding does no
   * resource lookups.
   */
  private int backcolor;
  private int textcolor;
  private int linecolor;
  private int moretextcolor;
  private int selectedcolor;
  private int currentcolor;
  /**
   * Title and count text sizes, applied with setTextSize(float), which uses sp units.
   */
  private int textsize12;
  private int textsize16;
  /**
   * Ten dp converted to pixels; used as the corner radius of the first and last rows.
   */
  private int dip10;
  private Drawable privacydrawable;

  public TaskGroupRecAdapter(Activity context, ArrayList<TaskDao> tasklist, String choosepk, String userID) {

    this.context = context;
    this.tasklist = tasklist;
    this.userID = userID;
    this.choosepk = choosepk;

    // The dark theme flag is read only here and in setdata, so a theme change shows up only after
    // setdata is called again.
    if (MyApplication.backtheme) {
      backcolor = context.getResources().getColor(R.color.blackthemecard);
      textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
      linecolor = context.getResources().getColor(R.color.blackline_color);
      moretextcolor = context.getResources().getColor(R.color.blackgraytext);
      selectedcolor = context.getResources().getColor(R.color.blackselected_color);
      currentcolor = context.getResources().getColor(R.color.blackselected_color);
      privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);

    } else {
      backcolor = context.getResources().getColor(R.color.white);
      textcolor = context.getResources().getColor(R.color.circle_black);
      linecolor = context.getResources().getColor(R.color.line_color);
      moretextcolor = context.getResources().getColor(R.color.tasks_gray);
      selectedcolor = context.getResources().getColor(R.color.selected_color);
      currentcolor = context.getResources().getColor(R.color.line_color);
      privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
    }

    // A DisplayTextSize of 2 enlarges both sizes by 2sp, from 12/16 to 14/18; any other value
    // keeps the defaults.
    if (MyApplication.DisplayTextSize==2){
      textsize12 = 14;
      textsize16 = 18;
    }else{
      textsize12 = 12;
      textsize16 = 16;
    }

    dip10 = DateFormateHelper.dip2px(context,10);
  }

  /**
   * Switching modes changes getItemCount by one (the add row), so the whole list is rebound.
   */
  public void issort(boolean select) {
    issort = select;
    notifyDataSetChanged();
  }

  /**
   * Sets the index highlight; choosepk still wins when both match the same row.
   */
  public void setSelecteditem(int selecteditem, boolean needselected) {
    this.selecteditem = selecteditem;
    this.needselected = needselected;
    notifyDataSetChanged();
  }

  /**
   * Replaces the list and chosen key and re-reads the text size and theme, so it also refreshes
   * the styling after the user changes settings.
   */
  public void setdata(ArrayList<TaskDao> tasklist, String choosepk) {
    this.tasklist = tasklist;
    this.choosepk = choosepk;

    if (MyApplication.DisplayTextSize==2){
      textsize12 = 14;
      textsize16 = 18;
    }else{
      textsize12 = 12;
      textsize16 = 16;
    }

    if (MyApplication.backtheme) {
      backcolor = context.getResources().getColor(R.color.blackthemecard);
      textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
      linecolor = context.getResources().getColor(R.color.blackline_color);
      moretextcolor = context.getResources().getColor(R.color.blackgraytext);
      selectedcolor = context.getResources().getColor(R.color.blackselected_color);
      currentcolor = context.getResources().getColor(R.color.blackselected_color);
      privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);

    } else {
      backcolor = context.getResources().getColor(R.color.white);
      textcolor = context.getResources().getColor(R.color.circle_black);
      linecolor = context.getResources().getColor(R.color.line_color);
      moretextcolor = context.getResources().getColor(R.color.tasks_gray);
      selectedcolor = context.getResources().getColor(R.color.selected_color);
      currentcolor = context.getResources().getColor(R.color.line_color);
      privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Changes only the chosen group; colors and text sizes keep their current values.
   */
  public void setselected(String choosepk) {
    this.choosepk = choosepk;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemtype) {

    if (itemtype==ITEM_TYPE_ITEM) {
      View view = LayoutInflater.from(context).inflate(R.layout.largetasklist_item, viewGroup, false);
      return new ViewHolder(view,itemtype);
    }else if (itemtype==ITEM_TYPE_BUTTON) {
      View view = LayoutInflater.from(context).inflate(R.layout.largetasklistsortdone, viewGroup, false);
      return new DoneItem(view);
    }else if(itemtype==ITEM_TYPE_ADD){

      View view = LayoutInflater.from(context).inflate(R.layout.taskadditem, viewGroup, false);

      return new AddItem(view);
    }
    return null;
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderitem, int position) {

    // Task rows: recycled holders keep their old colors, slide offset and visibilities, so every
    // one of them is reset below.
    if (holderitem instanceof ViewHolder) {
      final ViewHolder holder = (ViewHolder) holderitem;

      holder.allitem.setBackgroundColor(backcolor);
      // Closes a row left slid open by a swipe before this holder was recycled.
      holder.allitem.setTranslationX(0);
      holder.line_tv.setBackgroundColor(linecolor);
      holder.num_tv.setTextColor(moretextcolor);


      holder.num_tv.setTextSize(textsize12);
      holder.title_tv.setTextSize(textsize16);

      if (!issort){
      // The list is drawn as one rounded card: the first row sets its first two radii, the last
      // row its last two, and middle rows none. With 3 groups, position 0 gets (10dp,10dp,0,0),
      // position 1 all zeros, position 2 (0,0,10dp,10dp). A single row takes only the last-row
      // radii.
      if (tasklist.size()==1&&position==0){
        holder.back_rl.setradiu(0,0,dip10,dip10);
      }else{
      if (position==0) {
        holder.back_rl.setradiu(dip10,dip10,0,0);
      }else if(position==tasklist.size()-1){
        holder.back_rl.setradiu(0,0,dip10,dip10);
      }else{
        holder.back_rl.setradiu(0,0,0,0);
      }
      }
      }else{
        holder.back_rl.setradiu(0,0,0,0);
      }

      // Hides the divider under the last task row, so no line is drawn at the card's bottom edge;
      // with 3 groups, only position 2 loses its line.
      if ((!issort&&position==tasklist.size()-1)||(issort&&position==tasklist.size())) {
        holder.line_tv.setVisibility(View.GONE);
      } else {
        if (tasklist.size() - 1 == position) {
          holder.line_tv.setVisibility(View.GONE);
        } else {
          holder.line_tv.setVisibility(View.VISIBLE);
        }
      }
      if (issort) {
        holder.allitem.setBackgroundColor(backcolor);
        holder.sort_rl.setVisibility(View.VISIBLE);
      }else{
        holder.sort_rl.setVisibility(View.GONE);
        // Highlight order: the chosen group first, then the selected index when needselected,
        // otherwise the plain background.
        if(position!=tasklist.size()) {
          if (tasklist.get(position).getTpLocalPK().equals(choosepk)) {
            holder.allitem.setBackgroundColor(currentcolor);
          } else if (needselected) {
            if (position == selecteditem) {
              holder.allitem.setBackgroundColor(selectedcolor);
            } else {
              holder.allitem.setBackgroundColor(backcolor);
            }
          } else {
            holder.allitem.setBackgroundColor(backcolor);
          }
        }
      }

      TaskDao taskDao = tasklist.get(position);
      holder.icon_iv.setImageDrawable(privacydrawable);
      holder.num_tv.setVisibility(View.VISIBLE);

      holder.title_tv.setTextColor(textcolor);
      holder.title_tv.setText(tasklist.get(position).getTpTitle());
      holder.num_tv.setText(tasklist.get(position).getProjectnum()+"");
      // A group counts as public only when DataSpareField2 is exactly "1"; null or any other value
      // means private and hides the small privacy icon.
      boolean ispublic = taskDao.getDataSpareField2()!=null && taskDao.getDataSpareField2().equals("1");
      if (ispublic) {
        holder.icon_iv.setVisibility(View.VISIBLE);

      } else {

        holder.icon_iv.setVisibility(View.GONE);

      }

      // When DataSpareField1 matches userID, the swipe exposes 128dp so the privacy toggle sits
      // next to delete. Other rows expose 64dp and only the delete action. The width is reported
      // to the swipe handling through getActionWidth.
      if (taskDao.getDataSpareField1() != null && taskDao.getDataSpareField1().equals(userID)) {
        holder.setActionwidth(DateFormateHelper.dip2px(context,128));
        holder.privacy_rl.setVisibility(View.VISIBLE);
        if (ispublic) {
          holder.privacy_iv.setImageResource(R.drawable.privacypublic);
        } else {
          holder.privacy_iv.setImageResource(R.drawable.privacyprivate);
        }
      } else {
        holder.privacy_rl.setVisibility(View.GONE);
        holder.setActionwidth(DateFormateHelper.dip2px(context,64));
      }
      // Consumes the long click by returning true, so a plain click does not fire afterwards.
      holder.left_all.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onItemLongClick(holder, position);
          }
          return true;
        }
      });
      holder.left_all.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap on a slid-open row only closes it; the item click is sent only when the row is
          // at rest.
          if (holder.allitem.getTranslationX() != 0) {
            holder.allitem.setTranslationX(0);
          } else {
            if (onItemClickListener != null) {
              onItemClickListener.onItemClick(holder.allitem, position);
            }
          }
        }
      });

      // Delete and privacy callbacks pass the group's local key along with its bound position.
      holder.delete_rl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onDeleteSelected(tasklist.get(position).getTpLocalPK(), position);
          }
        }
      });

      holder.privacy_rl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onPrivacySelected(tasklist.get(position).getTpLocalPK(), position);
          }
        }
      });
    } else if (holderitem instanceof DoneItem) {
      // Colors the done row's title and sends taps on its done_rl area to onDoneSelected.
      DoneItem doneitem = (DoneItem) holderitem;
      doneitem.title_tv.setTextColor(textcolor);
      doneitem.back_rl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onItemClickListener != null) {
            onItemClickListener.onDoneSelected();
          }
        }
      });
    }else if( holderitem instanceof AddItem){
      // The add row reuses onItemClick with position equal to the list size, which lets the
      // listener tell it apart from the task rows.
      holderitem.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holderitem.itemView, position);
          }
        }
      });
    }

  }

  @Override
  public int getItemViewType(int position) {

    // In sort mode every position is a task row; otherwise the one position past the last task is
    // the add row.
    if (issort){
      return ITEM_TYPE_ITEM;
    }else{
      if (position==tasklist.size()){
        return ITEM_TYPE_ADD;
      }else{
        return ITEM_TYPE_ITEM;
      }
    }

  }

  @Override
  public int getItemCount() {

    // One extra position is counted for the add row except while sorting.
    if (issort) {
      return tasklist.size();
    } else {
      return tasklist.size() + 1;
    }
  }

  /**
   * Holder for task rows, and the object the swipe logic works with through SlideSwapAction:
   * ItemView gives the view to translate and getActionWidth gives how far it may slide.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements SlideSwapAction {
    private RelativeLayout allitem;
    private RelativeLayout delete_rl;
    private RelativeLayout privacy_rl;
    private RelativeLayout left_all;
    private RadiusCardView back_rl;
    private ImageView privacy_iv;
    private int actionwidth;
    private int itemtype;

    TextView title_tv;
    TextView num_tv;
    TextView line_tv;
    RelativeLayout sort_rl;

    ImageView icon_iv;

    public ViewHolder(@NonNull View itemView,int itemtype) {
      super(itemView);
      this.itemtype = itemtype;

      // Only task-row lookups fill every field; the button branch sets just line_tv, title_tv and
      // allitem, and leaves the other fields null.
      if (itemtype==ITEM_TYPE_ITEM) {
        title_tv = itemView.findViewById(R.id.list_title);

        icon_iv = itemView.findViewById(R.id.privacy_iconiv);
        num_tv = itemView.findViewById(R.id.list_num);

        sort_rl = itemView.findViewById(R.id.list_sort_rl);
        allitem = itemView.findViewById(R.id.all_rl);
        line_tv = itemView.findViewById(R.id.line_tv);
        left_all = itemView.findViewById(R.id.left_all);
        privacy_rl = itemView.findViewById(R.id.privacy_rl);
        delete_rl = itemView.findViewById(R.id.delete_rl);
        privacy_iv = itemView.findViewById(R.id.privacy_iv);
        back_rl = itemView.findViewById(R.id.back_rl);
      }else if(itemtype == ITEM_TYPE_BUTTON){
        line_tv = itemView.findViewById(R.id.line_tv);
        title_tv = itemView.findViewById(R.id.list_title);
        allitem = itemView.findViewById(R.id.done_rl);
      }
    }

    /**
     * Set again on every bind, because the width depends on whether the current user owns the
     * group.
     */
    public void setActionwidth(int actionwidth) {
      this.actionwidth = actionwidth;
    }

    /**
     * Reads the title currently shown on the row, so it reflects the most recent bind.
     */
    public String gettitle() {
      return title_tv.getText().toString();
    }

    @Override
    public float getActionWidth() {
      return actionwidth;
    }

    @Override
    public View ItemView() {
      // Returns the whole row container, the same view whose translationX the bind and click code
      // reset.
      return allitem;
    }

    public int getItemType(){
      return itemtype;
    }
  }

  /**
   * Every callback is optional; the adapter checks for a null listener before each call.
   */
  public interface OnItemClickListener {
    public void onDoneSelected();
    public void onItemClick(View v, int position);
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    public void onDeleteSelected(String pk, int position);
    public void onPrivacySelected(String pk, int position);
  }

  /**
   * Holds the title and clickable container of the done layout.
   */
  class DoneItem extends RecyclerView.ViewHolder{
    private TextView title_tv;
    private RelativeLayout back_rl;

    public DoneItem(@NonNull View itemView) {
      super(itemView);
      title_tv = itemView.findViewById(R.id.list_title);
      back_rl = itemView.findViewById(R.id.done_rl);
    }
  }

  /**
   * The add row needs no child views; its whole itemView takes the click.
   */
  class AddItem extends RecyclerView.ViewHolder{

    public AddItem(@NonNull View itemView) {
      super(itemView);
    }
  }
}
