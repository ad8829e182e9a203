/*
 * Builds the rows of an activity feed list: each ActionRecord becomes a row with the editing
 * user's avatar, a relative age label, a type icon, the item title and a localized sentence
 * describing the change. The constructor resolves every string, span, colour and icon once,
 * choosing the layout and icon set from the MyApplication newUI and backtheme flags. getView
 * recycles rows through ViewHolder, finds the editor in users by ID, measures the age against the
 * calendar prepared at construction, and calls formatActionLabel. That call sets the type icon and
 * leaves markerIndex for getView to use when it highlights the list name in task sentences.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public final class ActionItemAdapter extends BaseAdapter {
	public final Activity activity;
	public final ArrayList<UserSettings> users;
	/**
	 * Not final, so the list can be replaced; getCount and getView read it on every call.
	 */
	public ArrayList<ActionRecord> actions;
	/**
	 * Localized sentence templates, each read once in the constructor. formatActionLabel replaces
	 * the marker XXXX with the editor's name, and the four task templates also carry **** where
	 * the list name goes.
	 */
	public final String addEventText;
	public final String editEventText;
	public final String deleteEventText;
	public final String addTaskText;
	public final String editTaskText;
	public final String deleteTaskText;
	public final String completeTaskText;
	public final String addListText;
	public final String editListText;
	public final String deleteListText;
	public final String addMemoText;
	public final String editMemoText;
	public final String deleteMemoText;
	public final String addBirthdayText;
	public final String editBirthdayText;
	public final String deleteBirthdayText;
	public final String addAnniversaryText;
	public final String editAnniversaryText;
	public final String deleteAnniversaryText;
	public final String addRecipeText;
	public final String editRecipeText;
	public final String deleteRecipeText;
	public final String addTripText;
	public final String editTripText;
	public final String deleteTripText;

	public final String enabledSubscriptionText;
	public final String disabledSubscriptionText;
	public final String refreshedSubscriptionText;
	/**
	 * Offset of the list name inside the sentence last built by formatActionLabel. It is written
	 * only for edit types 3 to 6, and getView reads it straight after that call for the same
	 * types, so the two steps must stay in that order.
	 */
	public int markerIndex;
	/**
	 * Relative-time labels read by fixed index in getView: 0 and 1 for minutes, 2 and 3 for hours,
	 * 4 and 5 for days, with the singular form first; in the plural forms the character 2 is
	 * replaced by the count.
	 */
	public final String[] timeBeforeOptions;

	/**
	 * Type icons assigned by formatActionLabel; trip actions use genericIcon.
	 */
	public final Drawable eventIcon;
	public final Drawable taskIcon;
	public final Drawable completeTaskIcon;
	public final Drawable listIcon;
	public final Drawable memoIcon;
	public final Drawable birthdayIcon;
	public final Drawable anniversaryIcon;
	public final Drawable recipeIcon;
	public final Drawable genericIcon;
	public final Drawable subscriptionIcon;

	/**
	 * Row layout inflated by getView, fixed at construction by the newUI flag.
	 */
	public final int layoutId;
	/**
	 * Default title colour for the current theme; getView reapplies it to every row because a
	 * recycled row may still carry the gray of a struck-through title.
	 */
	public final int textColor;

	/**
	 * Reference time for the age labels; the constructor sets it up and getView never updates it,
	 * so ages are measured from that moment.
	 */
	public final GregorianCalendar calendar;
	/**
	 * One span object of each kind is created here and attached to each row's text in getView.
	 */
	public final StrikethroughSpan strikeSpan;
	public final AbsoluteSizeSpan sizeSpan;
	/**
	 * Set on each getView call to the user whose ID matches the action's editUserID, or null when
	 * none matches.
	 */
	public UserSettings currentUser;
	public final ForegroundColorSpan colorSpan;

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups; it is stored in
	 * the row's tag.
	 */
	public final class ViewHolder {
		public TextView descView;
		public TextView timeView;
		public TextView titleView;
		public ImageView typeIcon;
		public MyUserIcon userIcon;
		public LinearLayout allLayout;
		public LinearLayout backLayout;
	}

	public ActionItemAdapter(Activity activity, ArrayList<ActionRecord> actions, ArrayList<UserSettings> users) {
		this.activity = activity;
		this.actions = actions;
		this.users = users;
		this.calendar = new GregorianCalendar();
		// Prepares calendar from the app preferences before it serves as the reference time for
		// row ages.
		DateTimeUtils.initCalendar(AppPreferences.getInstance(activity), calendar, null, null);
		strikeSpan = new StrikethroughSpan();
		int text_size = 13;// 字体大小，默认为13
		// With a density of 2.0 this gives 13 × 2.0 + 0.5 = 26.5, truncated to 26 px; the added
		// 0.5 rounds to the nearest pixel.
		int sizePx = (int) (text_size * activity.getResources().getDisplayMetrics().density + 0.5f);// 转换像素
		sizeSpan = new AbsoluteSizeSpan(sizePx);
		// Colour for the list name inside task sentences, matched to the dark or light theme in
		// the same way as textColor.
		if (MyApplication.backtheme) {
			colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.blackthemetextcolor));
		} else {
			colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.circle_black));
		}

		addEventText = activity.getResources().getString(R.string.Activity_AddEvent);
		editEventText = activity.getResources().getString(R.string.Activity_EditEvent);
		deleteEventText = activity.getResources().getString(R.string.Activity_DeleteEvent);
		addTaskText = activity.getResources().getString(R.string.Activity_AddTask);
		editTaskText = activity.getResources().getString(R.string.Activity_EditTask);
		deleteTaskText = activity.getResources().getString(R.string.Activity_DeleteTask);
		completeTaskText = activity.getResources().getString(R.string.Activity_CompleteTask);
		addListText = activity.getResources().getString(R.string.Activity_AddList);
		editListText = activity.getResources().getString(R.string.Activity_EditList);
		deleteListText = activity.getResources().getString(R.string.Activity_DeleteList);
		addMemoText = activity.getResources().getString(R.string.Activity_AddMemo);
		editMemoText = activity.getResources().getString(R.string.Activity_EditMemo);
		deleteMemoText = activity.getResources().getString(R.string.Activity_DeleteMemo);
		addBirthdayText = activity.getResources().getString(R.string.Activity_AddBirthday);
		editBirthdayText = activity.getResources().getString(R.string.Activity_EditBirthday);
		deleteBirthdayText = activity.getResources().getString(R.string.Activity_DeleteBirthday);
		addAnniversaryText = activity.getResources().getString(R.string.Activity_AddAnniverary);
		editAnniversaryText = activity.getResources().getString(R.string.Activity_EditAnniverary);
		deleteAnniversaryText = activity.getResources().getString(R.string.Activity_DeleteAnniverary);
		addRecipeText = activity.getResources().getString(R.string.Activity_AddRecipe);
		editRecipeText = activity.getResources().getString(R.string.Activity_EditRecipe);
		deleteRecipeText = activity.getResources().getString(R.string.Activity_DeleteRecipe);
		addTripText = activity.getResources().getString(R.string.who_add_trip);
		editTripText = activity.getResources().getString(R.string.who_edit_trip);
		deleteTripText = activity.getResources().getString(R.string.who_delete_trip);
		enabledSubscriptionText = activity.getResources().getString(R.string.who_enabled_subscription);
		disabledSubscriptionText = activity.getResources().getString(R.string.who_disabled_subscription);
		refreshedSubscriptionText = activity.getResources().getString(R.string.who_refreshed_subscription);
		timeBeforeOptions = activity.getResources().getStringArray(R.array.actiontimebefore);
		if (MyApplication.backtheme) {
			textColor = activity.getResources().getColor(R.color.blackthemetextcolor);
		} else {
			textColor = activity.getResources().getColor(R.color.circle_black);
		}

		// The new layout gets its own icon set; under the dark theme each icon is tinted white
		// through ThemeHelper, otherwise the drawables load untinted. The old layout uses a
		// separate set with no tint.
		if (MyApplication.newUI) {
			layoutId = R.layout.actionitemadapter_new;
			if (MyApplication.backtheme) {
				genericIcon = ThemeHelper.tintMutableDrawable(activity, 2131231171, Color.WHITE);

				recipeIcon = ThemeHelper.tintMutableDrawable(activity, 2131231166, Color.WHITE);

				anniversaryIcon = ThemeHelper.tintMutableDrawable(activity, 2131231161, Color.WHITE);

				birthdayIcon = ThemeHelper.tintMutableDrawable(activity, 2131231162, Color.WHITE);

				eventIcon = ThemeHelper.tintMutableDrawable(activity, 2131231163, Color.WHITE);

				taskIcon = ThemeHelper.tintMutableDrawable(activity, 2131231169, Color.WHITE);

				completeTaskIcon = ThemeHelper.tintMutableDrawable(activity, 2131231170, Color.WHITE);

				listIcon = ThemeHelper.tintMutableDrawable(activity, 2131231164, Color.WHITE);

				memoIcon = ThemeHelper.tintMutableDrawable(activity, 2131231165, Color.WHITE);

				subscriptionIcon = ThemeHelper.tintMutableDrawable(activity, 2131231167, Color.WHITE);
			} else {
				genericIcon = activity.getResources().getDrawable(2131231171);
				recipeIcon = activity.getResources().getDrawable(2131231166);
				anniversaryIcon = activity.getResources().getDrawable(2131231161);
				birthdayIcon = activity.getResources().getDrawable(2131231162);
				eventIcon = activity.getResources().getDrawable(2131231163);
				taskIcon = activity.getResources().getDrawable(2131231169);
				completeTaskIcon = activity.getResources().getDrawable(2131231170);
				listIcon = activity.getResources().getDrawable(2131231164);
				memoIcon = activity.getResources().getDrawable(2131231165);
				subscriptionIcon = activity.getResources().getDrawable(2131231167);
			}
		} else {
			layoutId = R.layout.actionitemadapter;
			genericIcon = activity.getResources().getDrawable(2131231708);
			recipeIcon = activity.getResources().getDrawable(2131230822);
			anniversaryIcon = activity.getResources().getDrawable(2131230817);
			birthdayIcon = activity.getResources().getDrawable(2131230818);
			eventIcon = activity.getResources().getDrawable(2131230819);
			taskIcon = activity.getResources().getDrawable(2131230823);
			completeTaskIcon = activity.getResources().getDrawable(2131230824);
			listIcon = activity.getResources().getDrawable(2131230820);
			memoIcon = activity.getResources().getDrawable(2131230821);
			subscriptionIcon = activity.getResources().getDrawable(2131231168);
		}
	}

	@Override
	public final int getCount() {
		// The row count follows the list directly, so an empty actions list shows no rows.
		return this.actions.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views cached in a ViewHolder tag; a recycled row hands
		// back its cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(layoutId, null);
			holder.descView = (TextView) convertView.findViewById(R.id.action_desc);
			holder.timeView = (TextView) convertView.findViewById(R.id.action_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			holder.typeIcon = convertView.findViewById(R.id.type_icon);
			holder.userIcon = convertView.findViewById(R.id.user_iv);
			holder.allLayout = convertView.findViewById(R.id.all_lin);
			holder.backLayout = convertView.findViewById(R.id.back_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Card and back colours are set only for a tablet with the dark theme and the old layout;
		// other rows keep the layout's own backgrounds.
		if (MyApplication.ispad && MyApplication.backtheme && !MyApplication.newUI) {
			holder.allLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
			holder.backLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackpopopback));
		}

		ActionRecord action = this.actions.get(position);
		String ownerId = null;
		String userId = action.editUserID;
		currentUser = null;

		// The loop does not break, so if several users share the ID the last one wins. ownerId
		// ends up holding that user's base64 icon string, or stays null when no user matches.
		for (int i = 0; i < this.users.size(); i++) {
			if (this.users.get(i).getUserID().equals(userId)) {
				currentUser = this.users.get(i);
				String imageStringBase64 = this.users.get(i).getUserIcon();
				ownerId = imageStringBase64;
			}
		}

		Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(ownerId, true);

		// A decoded avatar is shown when there is one. Otherwise the MyUserIcon is bound to the
		// user, and with no user the image is cleared so a recycled row does not keep the previous
		// avatar.
		if (bitmap != null) {
			holder.userIcon.setImageBitmap(bitmap);
		} else {
			if (currentUser != null) {
				holder.userIcon.bindUser(currentUser, 5, false);
				if (MyApplication.newUI) {
					holder.userIcon.setnewargument(true);
				}
			} else {
				holder.userIcon.setImageBitmap(null);
			}
		}

		// Age in whole minutes, hours and days. At 150 minutes, diffInHours is 2 and diffInDays is
		// 0, so the hour plural at index 3 is used with count 2. At 4320 minutes the chain gives
		// 72 hours and 3 days, so index 5 is used with count 3.
		long time = action.editDateTime;
		long diff = calendar.getTimeInMillis() - time;
		long diffInMinutes = diff / 60000;
		long diffInHours = 0;
		long diffInDays = 0;
		// Hours and days stay 0 below their thresholds, so the checks below fall through to the
		// largest unit that is at least 1.
		if (diffInMinutes >= 60) {
			diffInHours = diffInMinutes / 60;
		}
		if (diffInHours >= 24) {
			diffInDays = diffInHours / 24;
		}
		String labelText = "";
		if (diffInDays > 0) {
			if (diffInDays == 1) {
				labelText = timeBeforeOptions[4];
			} else {
				String format = timeBeforeOptions[5];
				labelText = format.replace("2", diffInDays + "");
			}
		} else if (diffInHours > 0) {
			if (diffInHours == 1) {
				labelText = timeBeforeOptions[2];
			} else {
				String format = timeBeforeOptions[3];
				labelText = format.replace("2", diffInHours + "");
			}
		} else {
			// Any minute count other than exactly one takes the plural minute form with that
			// number, including 0 and a negative value when editDateTime is later than the
			// reference time.
			if (diffInMinutes == 1) {
				labelText = timeBeforeOptions[0];
			} else {
				String format = timeBeforeOptions[1];
				labelText = format.replace("2", diffInMinutes + "");
			}
		}
		holder.timeView.setText(labelText);
		String description;
		// Both layout branches build the title and description the same way; the new layout only
		// adds a bold span over the list-name part of task sentences.
		if (MyApplication.newUI) {
			// Must run before the markerIndex span below, because this is the call that sets
			// markerIndex for this row.
			description = formatActionLabel(action, holder.typeIcon);

			String name = action.editItemName;
			if (name == null) {
				name = "";
			}
			// The first run of four newlines loses three of them, so text, four newlines, more
			// text becomes text, one newline, more text; later runs stay as they are.
			if (name.contains("\n\n\n\n")) {
				int firstRemoveIndex = name.indexOf("\n\n\n\n");
				name = name.substring(0, firstRemoveIndex) + name.substring(firstRemoveIndex + 3);
			}
			// The colour is reset here because the row may be recycled from a struck-through one.
			holder.titleView.setTextColor(textColor);
			holder.titleView.setText(name);
			// Types 6 and 32, which formatActionLabel words with the completed-task and
			// disabled-subscription templates, get a gray struck-through title.
			if (action.editType == 6 || action.editType == 32) {
				SpannableString strokeTitleSpannableString = new SpannableString(name);
				strokeTitleSpannableString.setSpan(strikeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleView.setTextColor(
						activity.getResources().getColor(R.color.circle_gray));
				holder.titleView.setText(strokeTitleSpannableString);
			} else {
				// Text from the first newline to the end is drawn at the 13 dp size of sizeSpan,
				// so a second line appears smaller than the first.
				if (name.contains("\n")) {
					SpannableString sizetitleSpannableString = new SpannableString(name);
					sizetitleSpannableString.setSpan(sizeSpan, name.indexOf("\n"), name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.titleView.setText(sizetitleSpannableString);
				}
			}

			// Types 3 to 6 are the task sentences in which formatActionLabel placed the list name
			// at markerIndex. For example, template XXXX edited **** with the three-letter name
			// abc gives abc edited ****, whose **** starts at 11; with list name Home the colour
			// span covers 11 to 15.
			if (action.editType == 3 || action.editType == 4 || action.editType == 5 || action.editType == 6) {
				SpannableString descForegroundColorSpannableString = new SpannableString(description);
				descForegroundColorSpannableString.setSpan(colorSpan, markerIndex,
						markerIndex + action.currentListName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// the new layout also shows the task part in bold
				descForegroundColorSpannableString.setSpan(new StyleSpan(Typeface.BOLD), markerIndex,
						descForegroundColorSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.descView.setText(descForegroundColorSpannableString);
			} else {
				holder.descView.setText(description);
			}
		} else {
			// Same steps as the new-layout branch without the bold span; formatActionLabel again
			// runs before markerIndex is read.
			description = formatActionLabel(action, holder.typeIcon);

			String name = action.editItemName;
			if (name == null) {
				name = "";
			}
			if (name.contains("\n\n\n\n")) {
				int firstRemoveIndex = name.indexOf("\n\n\n\n");
				name = name.substring(0, firstRemoveIndex) + name.substring(firstRemoveIndex + 3);
			}
			holder.titleView.setTextColor(textColor);
			holder.titleView.setText(name);
			if (action.editType == 6 || action.editType == 32) {
				SpannableString strokeTitleSpannableString = new SpannableString(name);
				strokeTitleSpannableString.setSpan(strikeSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.titleView.setTextColor(
						activity.getResources().getColor(R.color.circle_gray));
				holder.titleView.setText(strokeTitleSpannableString);
			} else {
				if (name.contains("\n")) {
					SpannableString sizetitleSpannableString = new SpannableString(name);
					sizetitleSpannableString.setSpan(sizeSpan, name.indexOf("\n"), name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.titleView.setText(sizetitleSpannableString);
				}
			}

			if (action.editType == 3 || action.editType == 4 || action.editType == 5 || action.editType == 6) {
				SpannableString descForegroundColorSpannableString = new SpannableString(description);
				descForegroundColorSpannableString.setSpan(colorSpan, markerIndex,
						markerIndex + action.currentListName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.descView.setText(descForegroundColorSpannableString);
			} else {
				holder.descView.setText(description);
			}
		}

		return convertView;
	}

	/**
	 * Returns the sentence for the action's editType with XXXX replaced by the editor's name, and
	 * sets typeIcon to the matching icon. For types 3 to 6 it also records in markerIndex where
	 * **** stood after the name went in and before the list name replaces it, which is where
	 * getView starts its spans.
	 */
	public final String formatActionLabel(ActionRecord action, ImageView typeIcon) {
		int iconType = 0;
		String indicatorText = "";
		// Sets indicatorText to editUserName when present, so the name is empty when editUserName
		// is null; localizedTemplate starts as that same name, and that is what an unmatched
		// editType returns.
		String localizedTemplate = ((action.editUserName != null) ? (indicatorText = action.editUserName) : indicatorText);
		// Writes back into the record, so later reads of action.currentListName in getView see "" rather
		// than null.
		if (action.currentListName == null) {
			action.currentListName = "";
		}
		switch (action.editType) {
		case 0:
			localizedTemplate = addEventText.replace("XXXX", indicatorText);
			iconType = 1;
			break;
		case 1:
			localizedTemplate = editEventText.replace("XXXX", indicatorText);
			iconType = 1;
			break;
		case 2:
			localizedTemplate = deleteEventText.replace("XXXX", indicatorText);
			iconType = 1;
			break;
		case 3:
			String format = addTaskText.replace("XXXX", indicatorText);
			// lastIndexOf is taken on the string that already holds the name, so the offset
			// accounts for the name's length.
			this.markerIndex = format.lastIndexOf("****");
			localizedTemplate = format.replace("****", action.currentListName);
			iconType = 2;
			break;
		case 4:
			String format2 = editTaskText.replace("XXXX", indicatorText);
			this.markerIndex = format2.lastIndexOf("****");
			localizedTemplate = format2.replace("****", action.currentListName);
			iconType = 2;
			break;
		case 5:
			String format3 = deleteTaskText.replace("XXXX", indicatorText);
			this.markerIndex = format3.lastIndexOf("****");
			localizedTemplate = format3.replace("****", action.currentListName);
			iconType = 2;
			break;
		case 6:
			String output = completeTaskText.replace("XXXX", indicatorText);
			this.markerIndex = output.lastIndexOf("****");
			localizedTemplate = output.replace("****", action.currentListName);
			iconType = 3;
			break;
		case 7:
			localizedTemplate = addListText.replace("XXXX", indicatorText);
			iconType = 4;
			break;
		case 8:
			localizedTemplate = editListText.replace("XXXX", indicatorText);
			iconType = 4;
			break;
		case 9:
			localizedTemplate = deleteListText.replace("XXXX", indicatorText);
			iconType = 4;
			break;
		case 10:
			localizedTemplate = addMemoText.replace("XXXX", indicatorText);
			iconType = 5;
			break;
		case 11:
			localizedTemplate = editMemoText.replace("XXXX", indicatorText);
			iconType = 5;
			break;
		case 12:
			localizedTemplate = deleteMemoText.replace("XXXX", indicatorText);
			iconType = 5;
			break;
		case 13:
			localizedTemplate = addBirthdayText.replace("XXXX", indicatorText);
			iconType = 6;
			break;
		case 14:
			localizedTemplate = editBirthdayText.replace("XXXX", indicatorText);
			iconType = 6;
			break;
		case 15:
			localizedTemplate = deleteBirthdayText.replace("XXXX", indicatorText);
			iconType = 6;
			break;
		case 16:
			localizedTemplate = addAnniversaryText.replace("XXXX", indicatorText);
			iconType = 7;
			break;
		case 17:
			localizedTemplate = editAnniversaryText.replace("XXXX", indicatorText);
			iconType = 7;
			break;
		case 18:
			localizedTemplate = deleteAnniversaryText.replace("XXXX", indicatorText);
			iconType = 7;
			break;
		case 19:
			localizedTemplate = addRecipeText.replace("XXXX", indicatorText);
			iconType = 8;
			break;
		case 20:
			localizedTemplate = editRecipeText.replace("XXXX", indicatorText);
			iconType = 8;
			break;
		case 21:
			localizedTemplate = deleteRecipeText.replace("XXXX", indicatorText);
			iconType = 8;
			break;
		case 22:
			localizedTemplate = addTripText.replace("XXXX", indicatorText);
			iconType = 9;
			break;
		case 23:
			localizedTemplate = editTripText.replace("XXXX", indicatorText);
			iconType = 9;
			break;
		case 24:
			localizedTemplate = deleteTripText.replace("XXXX", indicatorText);
			iconType = 9;
			break;
		case 31:
			localizedTemplate = enabledSubscriptionText.replace("XXXX", indicatorText);
			iconType = 10;
			break;
		case 32:
			localizedTemplate = disabledSubscriptionText.replace("XXXX", indicatorText);
			iconType = 10;
			break;
		case 33:
			localizedTemplate = refreshedSubscriptionText.replace("XXXX", indicatorText);
			iconType = 10;
			break;
		default:
			// unknown types keep the current icon
			iconType = 0;
			break;
		}

		// Maps the icon group chosen above to a drawable: events, tasks, completed tasks, lists,
		// memos, birthdays, anniversaries, recipes, trips on the generic icon, and subscriptions.
		switch (iconType) {
		case 1:
			typeIcon.setImageDrawable(eventIcon);
			break;
		case 2:
			typeIcon.setImageDrawable(taskIcon);
			break;
		case 3:
			typeIcon.setImageDrawable(completeTaskIcon);
			break;
		case 4:
			typeIcon.setImageDrawable(listIcon);
			break;
		case 5:
			typeIcon.setImageDrawable(memoIcon);
			break;
		case 6:
			typeIcon.setImageDrawable(birthdayIcon);
			break;
		case 7:
			typeIcon.setImageDrawable(anniversaryIcon);
			break;
		case 8:
			typeIcon.setImageDrawable(recipeIcon);
			break;
		case 9:
			typeIcon.setImageDrawable(genericIcon);
			break;
		case 10:
			typeIcon.setImageDrawable(subscriptionIcon);
			break;
		}
		return localizedTemplate;
	}
}
