/*
 * Builds each row of an activity feed list from ActionDao records: the editor's avatar, a relative
 * edit time, the edited item's title and a localized sentence describing the change. The
 * constructor loads every template string, span and theme color once. getView then reuses rows
 * through ViewHolder, calls getuser to find the editor and calls gettypestring to fill the
 * sentence and set the type icon. Both helpers also pass results back through fields: getuser
 * leaves the matched user in userDao and gettypestring leaves the list-name offset in indextask,
 * so getView must call them before it reads those fields.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ActionAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<ActionDao> actionDaos;
	private GregorianCalendar gc;
	/**
	 * Localized sentence templates, one per edit type. gettypestring puts the editor's name in
	 * place of "XXXX" and, in the four task templates, puts the list name in place of "****".
	 */
	private String addedevent;
	private String editedevent;
	private String deletedevent;
	private String addedtask;
	private String editedtask;
	private String deletedtask;
	private String completedtask;
	private String addedlist;
	private String editedlist;
	private String deletedlist;
	private String addedmeno;
	private String editedmeno;
	private String deletedmeno;
	private String addedbirthday;
	private String editedbirthday;
	private String deletedbirthday;
	private String addedanniversary;
	private String editedanniversary;
	private String deletedanniversary;
	private String addedrecipe;
	private String editedrecipe;
	private String deletedrecipe;
	private String addedtrip;
	private String editedtrip;
	private String deletedtrip;
	private String[] actionbefore;
	/**
	 * Span objects built once and shared by every row: a strikethrough for completed-task titles,
	 * a 13dp size for title text after the first newline, and a theme color for the list name in
	 * task sentences.
	 */
	private StrikethroughSpan span;
	private CharacterStyle span_1;
	private ForegroundColorSpan span2;
	/**
	 * Offset of the list name inside the sentence last built by gettypestring. It is written only
	 * for edit types 3 to 6, and getView reads it right after the call for those same types.
	 */
	private int indextask;
	private ArrayList<UserDao> users;
	/**
	 * Default title color for the current theme. It is reapplied on every bind because
	 * completed-task rows switch the title to gray and row views are recycled.
	 */
	private int textcolor;
	/**
	 * Set by getuser to the matching user. A lookup with no match leaves it null.
	 */
	private UserDao userDao;

	public ActionAdapter(Activity context, ArrayList<ActionDao> actionDaos,ArrayList<UserDao> users) {
		super();
		this.context = context;
		this.actionDaos = actionDaos;
		this.users = users;
		gc = new GregorianCalendar();
		span=new StrikethroughSpan();
		// 13dp converted to pixels for this screen; dip2px shows the rounding.
		span_1=new AbsoluteSizeSpan(dip2px(context, 13));
		if(MyApplication.backtheme){
			span2=new ForegroundColorSpan(context.getResources().getColor(R.color.blackthemetextcolor));
		}else{
			span2=new ForegroundColorSpan(context.getResources().getColor(R.color.circle_black));
		}
		addedevent= context.getResources().getString(R.string.Activity_AddEvent);
		editedevent= context.getResources().getString(R.string.Activity_EditEvent);
		deletedevent= context.getResources().getString(R.string.Activity_DeleteEvent);
		addedtask= context.getResources().getString(R.string.Activity_AddTask);
		editedtask= context.getResources().getString(R.string.Activity_EditTask);
		deletedtask= context.getResources().getString(R.string.Activity_DeleteTask);
		completedtask=context.getResources().getString(R.string.Activity_CompleteTask);
		addedlist= context.getResources().getString(R.string.Activity_AddList);
		editedlist= context.getResources().getString(R.string.Activity_EditList);
		deletedlist= context.getResources().getString(R.string.Activity_DeleteList);
		addedmeno= context.getResources().getString(R.string.Activity_AddMemo);
		editedmeno= context.getResources().getString(R.string.Activity_EditMemo);
		deletedmeno= context.getResources().getString(R.string.Activity_DeleteMemo);
		addedbirthday= context.getResources().getString(R.string.Activity_AddBirthday);
		editedbirthday= context.getResources().getString(R.string.Activity_EditBirthday);
		deletedbirthday= context.getResources().getString(R.string.Activity_DeleteBirthday);
		addedanniversary= context.getResources().getString(R.string.Activity_AddAnniverary);
		editedanniversary= context.getResources().getString(R.string.Activity_EditAnniverary);
		deletedanniversary= context.getResources().getString(R.string.Activity_DeleteAnniverary);
		addedrecipe= context.getResources().getString(R.string.Activity_AddRecipe);
		editedrecipe= context.getResources().getString(R.string.Activity_EditRecipe);
		deletedrecipe= context.getResources().getString(R.string.Activity_DeleteRecipe);
		addedtrip= context.getResources().getString(R.string.who_add_trip);
		editedtrip= context.getResources().getString(R.string.who_edit_trip);
		deletedtrip= context.getResources().getString(R.string.who_delete_trip);
		actionbefore= context.getResources().getStringArray(R.array.actiontimebefore);
		if(MyApplication.backtheme){
			textcolor=context.getResources().getColor(R.color.blackthemetextcolor);
		}else{
			textcolor=context.getResources().getColor(R.color.circle_black);
		}
	}

	/**
	 * Replaces the record list by reference and redraws; getCount and getView read whatever list
	 * was passed last.
	 */
	public void setdata(ArrayList<ActionDao> actionDaos){
		this.actionDaos = actionDaos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return actionDaos.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so the row position is the only way back to a
		// record.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and stores its child views in a ViewHolder tag. A recycled
		// row reads that tag back instead of searching the views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.actionitemadapter, null);

			holder.desc_tv = (TextView) convertView.findViewById(R.id.action_desc);
			holder.time_tv = (TextView) convertView.findViewById(R.id.action_time);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.type_icon = (ImageView) convertView.findViewById(R.id.type_icon);
			holder.user_icon = (MyUserIcon) convertView.findViewById(R.id.user_iv);

			holder.all_lin = (LinearLayout) convertView.findViewById(R.id.all_lin);
			holder.back_rl = (LinearLayout) convertView.findViewById(R.id.back_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Card and background colors change only when both ispad and backtheme are set; otherwise
		// the layout's own colors stay.
		if(MyApplication.ispad){
			if(MyApplication.backtheme){
				holder.all_lin.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
				holder.back_rl.setBackgroundColor(context.getResources().getColor(R.color.blackpopopback));
			}
		}
		ActionDao actionDao = actionDaos.get(position);

		// getuser also sets userDao, and the avatar fallback below depends on that.
		String userIcon = getuser(actionDao.getEditUserID());
		Bitmap bm = ImageUtils.toCircleBitmapFromBase64(userIcon, true);
		// When no bitmap comes out of the stored Base64 icon, the avatar is drawn from the matched
		// user's info instead. When no user matched either, the avatar view is left as it was.
		if (bm != null) {
			holder.user_icon.setImageBitmap(bm);
		} else {
			if (userDao != null) {
				holder.user_icon.setinfo(userDao,5,false);
			}
		}
		String timedesc= DateFormateHelper.getnearthistime(actionDao.getEditDateTime(),gc,actionbefore);
		// This call has to come before the description spans below. It fills indextask and turns a
		// null list name into an empty string, and the span length depends on both.
		String typestring= gettypestring(actionDao,holder.type_icon);
		holder.title_tv.setTextColor(textcolor);
		holder.time_tv.setText(timedesc);
		String titlestr = actionDao.getEditItemName();
		if(titlestr==null){
			titlestr="";
		}

		// Reduce the four-newline separator to a single newline
		if (titlestr.contains("\n\n\n\n")) {
			// Example: "A\n\n\n\nB" gives indexL 1, title1 "A" and title2 "\nB" (from index 4), so
			// the result is "A\nB". Only the first run of four newlines is changed.
			int indexL = titlestr.indexOf("\n\n\n\n");
			String title1;
			String title2;
			title1 = titlestr.substring(0, indexL);
			title2 = titlestr.substring(indexL + 3);
			titlestr = title1 + title2;
		}
		holder.title_tv.setText(titlestr);
		// Edit type 6 is a completed task. The whole title is struck through and grayed, which
		// replaces the plain text set just above.
		if(actionDao.getEditType()==6){
			SpannableString spq = new SpannableString(titlestr);
			spq.setSpan(span, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
			holder.title_tv.setText(spq);
		}else{
			// For all other types, text from the first newline to the end is drawn at 13dp. For
			// example, in "Milk\n2 bottles" only "\n2 bottles" is made smaller.
			if (titlestr.contains("\n")) {
				SpannableString sp = new SpannableString(titlestr);
				sp.setSpan(span_1, titlestr.indexOf("\n"), titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.title_tv.setText(sp);
			}
		}
		// Task sentences color the list name from indextask for the length of the name. Example:
		// the template "XXXX added a task to ****" with editor "Ann" and list "Home" gives
		// indextask 20, so characters 20 to 24 are colored.
		if(actionDao.getEditType()==3||actionDao.getEditType()==4||actionDao.getEditType()==5 ||actionDao.getEditType()==6){
			SpannableString ssp=new SpannableString(typestring);
			ssp.setSpan(span2, indextask, indextask+actionDao.getCurrentListName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.desc_tv.setText(ssp);
		}else{
			holder.desc_tv.setText(typestring);
		}

		return convertView;
	}

	/**
	 * Checks every user without stopping early, so with duplicate IDs the last match wins. Returns
	 * that user's icon string. When nothing matches or the list is empty, it returns null and
	 * leaves userDao null.
	 */
	private String getuser(String editUserID) {

		String userIcon=null;
		userDao=null;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserID().equals(editUserID)) {
				userDao=users.get(i);
				userIcon = users.get(i).getUserIcon();
			}
		}

		return userIcon;
	}

	/**
	 * Returns the description sentence and sets the type icon as a side effect. The first switch
	 * picks a template by edit type 0 to 24 and also picks an icon group. The second switch maps
	 * that group to a drawable. Any other edit type returns only the editor name and does not
	 * change the icon.
	 */
	private String gettypestring(ActionDao action, ImageView imageView){
		String result=action.getEditUserName()==null?"":action.getEditUserName();
		if(action.getCurrentListName()==null){
			action.setCurrentListName("");
		}
		int type=0;
		switch (action.getEditType()){
			case 0:
				result= addedevent.replace("XXXX",result);
				type=1;
				break;
			case 1:
				result= editedevent.replace("XXXX",result);
				type=1;
				break;
			case 2:
				result= deletedevent.replace("XXXX",result);
				type=1;
				break;
			case 3:
				result= addedtask.replace("XXXX",result);
				// The offset is taken after the editor name has been inserted, so it already
				// allows for the name's length. It marks where the list name will start once
				// "****" is replaced.
				indextask =result.lastIndexOf("****");
				result=result.replace("****",action.getCurrentListName());
				type=2;
				break;
			case 4:
				result= editedtask.replace("XXXX",result);
				indextask =result.lastIndexOf("****");
				result=result.replace("****",action.getCurrentListName());
				type=2;
				break;
			case 5:
				result= deletedtask.replace("XXXX",result);
				indextask =result.lastIndexOf("****");
				result=result.replace("****",action.getCurrentListName());
				type=2;
				break;
			case 6:
				result= completedtask.replace("XXXX",result);
				indextask =result.lastIndexOf("****");
				result=result.replace("****",action.getCurrentListName());
				type=3;
				break;
			case 7:
				result= addedlist.replace("XXXX",result);
				type=4;
				break;
			case 8:
				result= editedlist.replace("XXXX",result);
				type=4;
				break;
			case 9:
				result= deletedlist.replace("XXXX",result);
				type=4;
				break;
			case 10:
				result= addedmeno.replace("XXXX",result);
				type=5;
				break;
			case 11:
				result= editedmeno.replace("XXXX",result);
				type=5;
				break;
			case 12:
				result= deletedmeno.replace("XXXX",result);
				type=5;
				break;
			case 13:
				result= addedbirthday.replace("XXXX",result);
				type=6;
				break;
			case 14:
				result= editedbirthday.replace("XXXX",result);
				type=6;
				break;
			case 15:
				result= deletedbirthday.replace("XXXX",result);
				type=6;
				break;
			case 16:
				result= addedanniversary.replace("XXXX",result);
				type=7;
				break;
			case 17:
				result= editedanniversary.replace("XXXX",result);
				type=7;
				break;
			case 18:
				result= deletedanniversary.replace("XXXX",result);
				type=7;
				break;
			case 19:
				result= addedrecipe.replace("XXXX",result);
				type=8;
				break;
			case 20:
				result= editedrecipe.replace("XXXX",result);
				type=8;
				break;
			case 21:
				result= deletedrecipe.replace("XXXX",result);
				type=8;
				break;
			case 22:
				result= addedtrip.replace("XXXX",result);
				type=9;
				break;
			case 23:
				result= editedtrip.replace("XXXX",result);
				type=9;
				break;
			case 24:
				result= deletedtrip.replace("XXXX",result);
				type=9;
				break;
		}
		switch (type){
			case 1:
				imageView.setImageResource(R.drawable.action_event);
				break;
			case 2:
				imageView.setImageResource(R.drawable.action_task);
				break;
			case 3:
				imageView.setImageResource(R.drawable.action_taskcompleted);
				break;
			case 4:
				imageView.setImageResource(R.drawable.action_list);
				break;
			case 5:
				imageView.setImageResource(R.drawable.action_memo);
				break;
			case 6:
				imageView.setImageResource(R.drawable.action_birthday);
				break;
			case 7:
				imageView.setImageResource(R.drawable.action_anni);
				break;
			case 8:
				imageView.setImageResource(R.drawable.action_recipe);
				break;
			case 9:
				imageView.setImageResource(R.drawable.trip_notification);
				break;
		}
		return result;
	}

	class ViewHolder {
		TextView title_tv;
		TextView desc_tv;
		TextView time_tv;
		ImageView type_icon;
		MyUserIcon user_icon;

		LinearLayout all_lin;
		LinearLayout back_rl;
	}
	/**
	 * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
	 * 0.5 before truncating. For example, 13dp at density 1.5 gives 19.5 + 0.5, which is 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
