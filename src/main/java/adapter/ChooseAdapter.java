/*
 * Feeds a RecyclerView with CategoryInfo rows, each drawn as a tinted icon plus a title, and marks
 * as selected the row whose label equals selectedKey. categoryKey turns an int type into that key,
 * both in the constructor and in setSelectedType. Styling comes from the global MyApplication
 * flags. newUI fixes the icon set, typeface and text-colour resources once at construction.
 * updataitems recomputes lineColor and textSize from backtheme and DisplayTextSize. whichtheme is
 * read again on every bind and every themedIcon call. Each bind attaches a fresh ItemClickListener
 * holding this adapter, the holder and the row position.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

public final class ChooseAdapter extends RecyclerView.Adapter {

  public final Activity activity;
  public ArrayList<CategoryInfo> items;
  public String selectedKey;
  public int lineColor;
  /**
   * Title size handed to TextView.setTextSize, which reads it in scaled pixels: 16 when
   * DisplayTextSize is 2, otherwise 14.
   */
  public int textSize;
  public Typeface typeface;
  /**
   * Drawable ids that themedIcon indexes from 0 to 11, so the array must hold at least 12 entries;
   * newUI picks CurrencyData.toolbarIcons, otherwise menuIcons.
   */
  public final int[] iconIds;
  /**
   * Tint passed to themedIcon for unselected rows in the new UI; it is 0 in the old UI, and
   * themedIcon treats 0 as a request to derive the theme colour instead.
   */
  public final int unselectedTint;
  /**
   * These eight fields hold R.drawable ids, not colour values; onBindViewHolder loads them with
   * getColorStateList, so the title colour resolves against the view's state, including the
   * selected flag set at bind.
   */
  public final int darkBlueTextColor;
  public final int darkOrangeTextColor;
  public final int darkGreenTextColor;
  public final int darkPurpleTextColor;
  public final int blueTextColor;
  public final int orangeTextColor;
  public final int greenTextColor;
  public final int purpleTextColor;
  /**
   * Not set by the constructor, so it stays null until a caller assigns it; onItemSelected
   * receives an int category type.
   */
  public ChooseListener listener;

  public interface ChooseListener {
    void onItemSelected(int type);
  }

  /**
   * selectedType becomes a label key at once, so an unknown type selects the main_today row;
   * typeface stays null in the old UI, where bind never applies it.
   */
  public ChooseAdapter(Activity activity, ArrayList<CategoryInfo> datas, int selectedType) {
    this.activity = activity;
    items = datas;
    selectedKey = categoryKey(selectedType);

    if (MyApplication.backtheme) {
      lineColor = activity.getResources().getColor(R.color.blackline_color);
    } else {
      lineColor = activity.getResources().getColor(R.color.line_color);
    }

    if (MyApplication.DisplayTextSize == 2) {
      textSize = 16;
    } else {
      textSize = 14;
    }

    // The icon and text-colour fields are final, so a later change of newUI only takes effect in a
    // newly built adapter.
    if (MyApplication.newUI) {
      typeface = ThemeUtils.getMediumTypeface(activity);
      iconIds = new CurrencyData().toolbarIcons;
      unselectedTint = com.obrevio.melleria.helper.ThemeUtils.getIconColor(activity);
      darkBlueTextColor = R.drawable.blacktheme_main_textview_back_new;
      darkOrangeTextColor = R.drawable.blacktheme_main_textview_back_or_new;
      darkGreenTextColor = R.drawable.blacktheme_main_textview_back_gr_new;
      darkPurpleTextColor = R.drawable.blacktheme_main_textview_back_pu_new;
      blueTextColor = R.drawable.main_textview_back_new;
      orangeTextColor = R.drawable.main_textview_back_or_new;
      greenTextColor = R.drawable.main_textview_back_gr_new;
      purpleTextColor = R.drawable.main_textview_back_pu_new;
    } else {
      iconIds = new CurrencyData().menuIcons;
      unselectedTint = 0;
      darkBlueTextColor = R.drawable.blacktheme_main_textview_back;
      darkOrangeTextColor = R.drawable.blacktheme_main_textview_back_or;
      darkGreenTextColor = R.drawable.blacktheme_main_textview_back_gr;
      darkPurpleTextColor = R.drawable.blacktheme_main_textview_back_pu;
      blueTextColor = R.drawable.main_textview_back;
      orangeTextColor = R.drawable.main_textview_back_or;
      greenTextColor = R.drawable.main_textview_back_gr;
      purpleTextColor = R.drawable.main_textview_back_pu;
    }
  }

  /**
   * Maps a category type to the label stored in CategoryInfo.label, and several types share one
   * key: 2, 8, 9 and 10 all give main_calendar, and 3 and 11 give main_shopping. A type not
   * listed, such as 0 or 13, falls through to main_today, the same result as type 1.
   */
  public static String categoryKey(int type) {
    if (type == 1) {
      return "main_today";
    }
    if (type == 2 || type == 8 || type == 9 || type == 10) {
      return "main_calendar";
    }
    if (type == 3 || type == 11) {
      return "main_shopping";
    }
    if (type == 4 || type == 12) {
      return "main_task";
    }
    if (type == 5) {
      return "main_note";
    }
    if (type == 6) {
      return "main_contacts";
    }
    if (type == 7) {
      return "main_birthday";
    }
    if (type == 14) {
      return "main_anniversaries";
    }
    if (type == 15) {
      return "main_recipe";
    }
    if (type == 16) {
      return "main_trip";
    }
    return "main_today";
  }

  /**
   * Swaps in the new list, recomputes lineColor and textSize from the current globals, then
   * redraws every row; the icon set, typeface and text-colour ids keep their construction-time
   * values.
   */
  public final void updataitems(ArrayList<CategoryInfo> datas) {
    items = datas;

    if (MyApplication.backtheme) {
      lineColor = activity.getResources().getColor(R.color.blackline_color);
    } else {
      lineColor = activity.getResources().getColor(R.color.line_color);
    }

    if (MyApplication.DisplayTextSize == 2) {
      textSize = 16;
    } else {
      textSize = 14;
    }

    notifyDataSetChanged();
  }

  /**
   * Returns the icon for item.label tinted with overrideColor, or, when overrideColor is 0, with a
   * colour chosen from newUI, backtheme and whichtheme. Example: overrideColor 0, newUI true,
   * backtheme false and whichtheme 2 give R.color.newgreen. A whichtheme outside 0 to 3 matches no
   * case, so the tint stays 0.
   */
  public final Drawable themedIcon(CategoryInfo item, int overrideColor) {
    int tintColor = overrideColor;
    if (tintColor == 0) {
      if (MyApplication.newUI) {
        if (!MyApplication.backtheme) {
          switch (MyApplication.whichtheme) {
            case 0:
              tintColor = activity.getResources().getColor(R.color.newblue);
              break;
            case 1:
              tintColor = activity.getResources().getColor(R.color.neworange);
              break;
            case 2:
              tintColor = activity.getResources().getColor(R.color.newgreen);
              break;
            case 3:
              tintColor = activity.getResources().getColor(R.color.newpurple);
              break;
          }
        } else {
          switch (MyApplication.whichtheme) {
            case 0:
              tintColor = activity.getResources().getColor(R.color.newbluedark);
              break;
            case 1:
              tintColor = activity.getResources().getColor(R.color.neworangedark);
              break;
            case 2:
              tintColor = activity.getResources().getColor(R.color.newgreendark);
              break;
            case 3:
              tintColor = activity.getResources().getColor(R.color.newpurpledark);
              break;
          }
        }
      } else if (!MyApplication.backtheme) {
        switch (MyApplication.whichtheme) {
          case 0:
            tintColor = activity.getResources().getColor(R.color.blue_theme);
            break;
          case 1:
            tintColor = activity.getResources().getColor(R.color.orange_theme);
            break;
          case 2:
            tintColor = activity.getResources().getColor(R.color.green_theme);
            break;
          case 3:
            tintColor = activity.getResources().getColor(R.color.purple_theme);
            break;
        }
      } else {
        switch (MyApplication.whichtheme) {
          case 0:
            tintColor = activity.getResources().getColor(R.color.blackblue_theme);
            break;
          case 1:
            tintColor = activity.getResources().getColor(R.color.blackorange_theme);
            break;
          case 2:
            tintColor = activity.getResources().getColor(R.color.blackgreen_theme);
            break;
          case 3:
            tintColor = activity.getResources().getColor(R.color.blackpurple_theme);
            break;
        }
      }
    }

    // Label to index: today 0, calendar 1, shopping 2, task 3, note 4, recipe 5, contacts 6, trip
    // 7, birthday 8, anniversaries 9, arrange 10, export 11; any other label also uses index 11.
    Drawable d;
    String label = item.label;
    if (label.equals("main_today")) {
      d = activity.getResources().getDrawable(iconIds[0]);
    } else if (label.equals("main_calendar")) {
      d = activity.getResources().getDrawable(iconIds[1]);
    } else if (label.equals("main_shopping")) {
      d = activity.getResources().getDrawable(iconIds[2]);
    } else if (label.equals("main_task")) {
      d = activity.getResources().getDrawable(iconIds[3]);
    } else if (label.equals("main_note")) {
      d = activity.getResources().getDrawable(iconIds[4]);
    } else if (label.equals("main_recipe")) {
      d = activity.getResources().getDrawable(iconIds[5]);
    } else if (label.equals("main_contacts")) {
      d = activity.getResources().getDrawable(iconIds[6]);
    } else if (label.equals("main_trip")) {
      d = activity.getResources().getDrawable(iconIds[7]);
    } else if (label.equals("main_birthday")) {
      d = activity.getResources().getDrawable(iconIds[8]);
    } else if (label.equals("main_anniversaries")) {
      d = activity.getResources().getDrawable(iconIds[9]);
    } else if (label.equals("main_arrange")) {
      d = activity.getResources().getDrawable(iconIds[10]);
    } else if (label.equals("main_export")) {
      d = activity.getResources().getDrawable(iconIds[11]);
    } else {
      d = activity.getResources().getDrawable(iconIds[11]);
    }
    // SRC_IN keeps the icon's alpha shape and fills it with the tint colour, replacing the
    // drawable's own colours.
    d.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    return d;
  }

  /**
   * Only changes the key and redraws nothing; the new highlight shows once the caller notifies the
   * adapter or the rows are bound again.
   */
  public final void setSelectedType(int type) {
    selectedKey = categoryKey(type);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  /**
   * The text-colour fields are drawable ids read through getColorStateList, which lint flags as a
   * resource-type mismatch; the annotation silences that check.
   */
  @SuppressLint("ResourceType")
  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
    ChooseViewHolder viewHolder = (ChooseViewHolder) holder;
    // Uses the holder's current adapter position rather than the position argument, both for the
    // item lookups and for the click listener.
    int position = viewHolder.getAdapterPosition();

    // Icon and title are set or cleared as selected on every bind, because a recycled holder keeps
    // the state of the row it showed before.
    if (selectedKey.equals(items.get(position).label)) {
      viewHolder.iconView.setSelected(true);
      viewHolder.titleView.setSelected(true);
    } else {
      viewHolder.iconView.setSelected(false);
      viewHolder.titleView.setSelected(false);
    }
    viewHolder.titleView.setTextSize(textSize);

    if (MyApplication.backtheme) {
      switch (MyApplication.whichtheme) {
        case 0:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(darkBlueTextColor));
          break;
        case 1:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(darkOrangeTextColor));

          break;
        case 2:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(darkGreenTextColor));

          break;
        case 3:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(darkPurpleTextColor));

          break;
      }
    } else {
      switch (MyApplication.whichtheme) {
        case 0:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(blueTextColor));
          break;
        case 1:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(orangeTextColor));
          break;
        case 2:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(greenTextColor));
          break;
        case 3:
          viewHolder.titleView.setTextColor(
              activity.getResources().getColorStateList(purpleTextColor));
          break;
      }
    }

    // The title text comes from the item's colorHex field.
    viewHolder.titleView.setText(items.get(position).colorHex);

      // In the new UI, the selected flag just set on the title decides the styling. A selected row
      // gets the theme accent background and a theme-tinted icon. Any other row gets a transparent
      // background and the unselectedTint icon.
      if (MyApplication.newUI) {
        viewHolder.titleView.setTypeface(typeface);
        if (viewHolder.titleView.isSelected()) {
          viewHolder.rowLayout.setBackgroundColor(ThemeHelper.getThemeAccentColor(activity));
          viewHolder.iconView.setImageDrawable(themedIcon(items.get(position), 0));
        } else {
          viewHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
          viewHolder.iconView.setImageDrawable(themedIcon(items.get(position), unselectedTint));
        }
      } else {
        // The old UI always passes 0, so the icon gets the theme tint whether or not the row is
        // selected.
        viewHolder.iconView.setImageDrawable(themedIcon(items.get(position), 0));
      }

    viewHolder.lineView.setBackgroundColor(lineColor);

    // With isIAB set, the free badge is hidden on every row; otherwise it appears only on
    // contacts, birthday and anniversaries rows.
    if (MyApplication.isIAB) {
      viewHolder.freeIcon.setVisibility(View.GONE);
    } else {
      if (items.get(position).label.equals("main_contacts")
          || items.get(position).label.equals("main_birthday")
          || items.get(position).label.equals("main_anniversaries")) {
        viewHolder.freeIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.freeIcon.setVisibility(View.GONE);
      }
    }
    // The divider and the padding view are hidden on every row, after lineColor has been applied.
    viewHolder.lineView.setVisibility(View.GONE);
    viewHolder.paddingLayout.setVisibility(View.GONE);
    // A new listener is built on each bind so it captures the position read above.
    viewHolder.rowLayout.setOnClickListener(new ItemClickListener(this, viewHolder, position));
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType1) {
    // Inflating against parent with attachToRoot false gives the item the RecyclerView's layout
    // params, and the RecyclerView attaches the view itself.
    View itemView = LayoutInflater.from(activity).inflate(R.layout.choose_item, parent, false);
    return new ChooseViewHolder(itemView);
  }

  /**
   * Looks up the row's six views once so binds avoid repeated findViewById calls; lineView is a
   * TextView used as a divider strip.
   */
  public final class ChooseViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout rowLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView lineView;
    public final RelativeLayout paddingLayout;
    public final ImageView freeIcon;

    public ChooseViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.item_tv);
      iconView = (ImageView) itemView.findViewById(R.id.item_iv);
      rowLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl);
      lineView = (TextView) itemView.findViewById(R.id.line_tv);
      paddingLayout = (RelativeLayout) itemView.findViewById(R.id.paddrl);
      freeIcon = (ImageView) itemView.findViewById(R.id.free_icon);
    }
  }
}
