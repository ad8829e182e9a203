/*
 * Binds the customrepeatactivity layout, a LinearLayout root, to 25 required child views, among
 * them four MyNumberPicker instances, two RadioButtons, two RecyclerViews, a ListView, a Toolbar
 * and a NestedScrollView. inflate builds the view tree and passes its root to bind, which looks
 * the children up one at a time, ordered by id name, and creates the binding only after all 25 are
 * found. The first id that cannot be found ends the lookup and is reported in a
 * NullPointerException, so a returned binding has no null fields.
 */
package com.obrevio.melleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.MyNumberPicker;

public final class CustomrepeatactivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind obtains it by casting the given view, which must therefore
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final, set once in the constructor from the view bind found, and not
   * null for a returned binding.
   */
  @NonNull
  public final MyNumberPicker addNumpickerShuziNp;

  @NonNull
  public final MyNumberPicker addNumpickerZimmNp;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout choosedayorweekRl;

  /**
   * line is a TextView while line1 and line2 are RelativeLayouts; each is checked against its own
   * type when bind assigns it.
   */
  @NonNull
  public final TextView line;

  @NonNull
  public final RelativeLayout line1;

  @NonNull
  public final RelativeLayout line2;

  @NonNull
  public final RelativeLayout monthDayRl;

  @NonNull
  public final RecyclerView monthRv;

  @NonNull
  public final TextView onweekTv;

  @NonNull
  public final RelativeLayout onweelRl;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final TextView repeatTv;

  @NonNull
  public final TextView repeatsfrency;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ListView weekLv;

  @NonNull
  public final RelativeLayout weekRl;

  /**
   * weekwhichNp and whichweekNp are separate pickers bound to weekwhich_np and whichweek_np; the
   * constructor takes them in that order, with whichWeekRl between them.
   */
  @NonNull
  public final MyNumberPicker weekwhichNp;

  @NonNull
  public final RelativeLayout whichWeekRl;

  @NonNull
  public final MyNumberPicker whichweekNp;

  @NonNull
  public final LinearLayout yearDayRl;

  @NonNull
  public final RelativeLayout yearDayorweekRl;

  @NonNull
  public final RecyclerView yearRv;

  /**
   * Private, so bind is the only way to an instance. Several parameters share a type, four
   * MyNumberPicker and seven RelativeLayout, so the compiler cannot tell two of them apart if
   * passed in swapped order; the call in bind has to follow this list.
   */
  private CustomrepeatactivityBinding(@NonNull LinearLayout rootView,
      @NonNull MyNumberPicker addNumpickerShuziNp, @NonNull MyNumberPicker addNumpickerZimmNp,
      @NonNull CheckBox checkbox, @NonNull LinearLayout choosedayorweekRl, @NonNull TextView line,
      @NonNull RelativeLayout line1, @NonNull RelativeLayout line2,
      @NonNull RelativeLayout monthDayRl, @NonNull RecyclerView monthRv,
      @NonNull TextView onweekTv, @NonNull RelativeLayout onweelRl, @NonNull RadioButton rb1,
      @NonNull RadioButton rb2, @NonNull TextView repeatTv, @NonNull TextView repeatsfrency,
      @NonNull NestedScrollView scrollview, @NonNull Toolbar toolbar, @NonNull ListView weekLv,
      @NonNull RelativeLayout weekRl, @NonNull MyNumberPicker weekwhichNp,
      @NonNull RelativeLayout whichWeekRl, @NonNull MyNumberPicker whichweekNp,
      @NonNull LinearLayout yearDayRl, @NonNull RelativeLayout yearDayorweekRl,
      @NonNull RecyclerView yearRv) {
    this.rootView = rootView;
    this.addNumpickerShuziNp = addNumpickerShuziNp;
    this.addNumpickerZimmNp = addNumpickerZimmNp;
    this.checkbox = checkbox;
    this.choosedayorweekRl = choosedayorweekRl;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.monthDayRl = monthDayRl;
    this.monthRv = monthRv;
    this.onweekTv = onweekTv;
    this.onweelRl = onweelRl;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.repeatTv = repeatTv;
    this.repeatsfrency = repeatsfrency;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.weekLv = weekLv;
    this.weekRl = weekRl;
    this.weekwhichNp = weekwhichNp;
    this.whichWeekRl = whichWeekRl;
    this.whichweekNp = whichweekNp;
    this.yearDayRl = yearDayRl;
    this.yearDayorweekRl = yearDayorweekRl;
    this.yearRv = yearRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomrepeatactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root's layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomrepeatactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root rather than the parent; attaching
    // happens by addView, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.customrepeatactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomrepeatactivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id last tried is still set after a break and feeds
    // the error message.
    int id;
    // Lookups run in id-name order and stop at the first miss. If the first seven succeed and
    // month_day_rl is absent, the break leaves id at R.id.month_day_rl, month_rv and every later
    // id go untried, and the exception names month_day_rl.
    missingId: {
      id = R.id.add_numpicker_shuzi_np;
      // findChildViewById returns a generic type, so the assignment casts the found view; a view
      // of another class under this id throws ClassCastException instead of the missing-view
      // exception.
      MyNumberPicker addNumpickerShuziNp = ViewBindings.findChildViewById(rootView, id);
      if (addNumpickerShuziNp == null) {
        break missingId;
      }

      id = R.id.add_numpicker_zimm_np;
      MyNumberPicker addNumpickerZimmNp = ViewBindings.findChildViewById(rootView, id);
      if (addNumpickerZimmNp == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.choosedayorweek_rl;
      LinearLayout choosedayorweekRl = ViewBindings.findChildViewById(rootView, id);
      if (choosedayorweekRl == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      RelativeLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.month_day_rl;
      RelativeLayout monthDayRl = ViewBindings.findChildViewById(rootView, id);
      if (monthDayRl == null) {
        break missingId;
      }

      id = R.id.month_rv;
      RecyclerView monthRv = ViewBindings.findChildViewById(rootView, id);
      if (monthRv == null) {
        break missingId;
      }

      id = R.id.onweek_tv;
      TextView onweekTv = ViewBindings.findChildViewById(rootView, id);
      if (onweekTv == null) {
        break missingId;
      }

      id = R.id.onweel_rl;
      RelativeLayout onweelRl = ViewBindings.findChildViewById(rootView, id);
      if (onweelRl == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.repeat_tv;
      TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatTv == null) {
        break missingId;
      }

      id = R.id.repeatsfrency;
      TextView repeatsfrency = ViewBindings.findChildViewById(rootView, id);
      if (repeatsfrency == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.week_lv;
      ListView weekLv = ViewBindings.findChildViewById(rootView, id);
      if (weekLv == null) {
        break missingId;
      }

      id = R.id.week_rl;
      RelativeLayout weekRl = ViewBindings.findChildViewById(rootView, id);
      if (weekRl == null) {
        break missingId;
      }

      id = R.id.weekwhich_np;
      MyNumberPicker weekwhichNp = ViewBindings.findChildViewById(rootView, id);
      if (weekwhichNp == null) {
        break missingId;
      }

      id = R.id.which_week_rl;
      RelativeLayout whichWeekRl = ViewBindings.findChildViewById(rootView, id);
      if (whichWeekRl == null) {
        break missingId;
      }

      id = R.id.whichweek_np;
      MyNumberPicker whichweekNp = ViewBindings.findChildViewById(rootView, id);
      if (whichweekNp == null) {
        break missingId;
      }

      id = R.id.year_day_rl;
      LinearLayout yearDayRl = ViewBindings.findChildViewById(rootView, id);
      if (yearDayRl == null) {
        break missingId;
      }

      id = R.id.year_dayorweek_rl;
      RelativeLayout yearDayorweekRl = ViewBindings.findChildViewById(rootView, id);
      if (yearDayorweekRl == null) {
        break missingId;
      }

      id = R.id.year_rv;
      RecyclerView yearRv = ViewBindings.findChildViewById(rootView, id);
      if (yearRv == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null; the root cast throws
      // ClassCastException if the layout's root is not a LinearLayout. Arguments follow the
      // constructor's parameter order.
      return new CustomrepeatactivityBinding((LinearLayout) rootView, addNumpickerShuziNp,
          addNumpickerZimmNp, checkbox, choosedayorweekRl, line, line1, line2, monthDayRl, monthRv,
          onweekTv, onweelRl, rb1, rb2, repeatTv, repeatsfrency, scrollview, toolbar, weekLv, weekRl,
          weekwhichNp, whichWeekRl, whichweekNp, yearDayRl, yearDayorweekRl, yearRv);
    }
    // Reached only through a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
