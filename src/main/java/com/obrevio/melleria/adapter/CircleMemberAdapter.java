/*
 * Shows the circle's members as cells, followed by one extra "add member" cell, and lets the user
 * open a colour picker for a member. getCount reports one more cell than the list holds. getView
 * treats the cell whose position equals the list size as the add cell and fills every other cell
 * from the UserDao at that position, drawing a dashed oval ring in the member's colour over a fill
 * chosen once in the constructor. Tapping a member's colour area calls showcolordialog, which puts
 * a ChooseCalendarColoradapter into an AlertDialog together with the member, its colour index and
 * the shared ChooseColor callback.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.ChooseColor;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;

public class CircleMemberAdapter extends BaseAdapter{
	private Activity context;
	private ArrayList<UserDao> list;
	private ChooseColor chooseColor;
	/**
	 * When true, the fill is always white and a registered member's dialog opens with canset
	 * false. Otherwise the fill follows the dark-theme flag and every member's dialog gets canset
	 * true.
	 */
	private boolean iscreate;
	private int dashWidth,dashGap;
	private int strokewidth;
	private int backcolor;
	public CircleMemberAdapter(ArrayList<UserDao> list,Activity context,ChooseColor chooseColor,boolean iscreate) {
		this.list=list;
		this.context=context;
		this.chooseColor=chooseColor;
		this.iscreate=iscreate;
		// All three ring sizes are converted from dp to pixels once, so the dashed ring keeps the
		// same on-screen size at any screen density.
		strokewidth = DateFormateHelper.dip2px(context, 1);//圆形边框的宽度
		dashGap = DateFormateHelper.dip2px(context, 2); //虚线之间的间隔
		dashWidth = DateFormateHelper.dip2px(context, 4); //虚线的宽度
		// The fill colour is fixed here. A later change to MyApplication.backtheme is not picked
		// up by this adapter instance.
		if(iscreate){
			backcolor=context.getResources().getColor(R.color.white);
	   }else{
			if (MyApplication.backtheme){
				backcolor=context.getResources().getColor(R.color.blacktheme);
			}else{
				backcolor=context.getResources().getColor(R.color.white);
			}
	   }
	}

	@Override
	public int getCount() {
		// With 3 members the count is 4. With an empty list the count is 1, and position 0 is the
		// add cell.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Keeps the caller's list reference, so getView and the click handlers read whatever that list
	 * holds from now on.
	 */
	public void setdata(ArrayList<UserDao> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // A new holder and a new view are built on every call, so every visibility below must be
	    // set explicitly for both cell kinds.
	    ViewHolder holder=new ViewHolder();
	    View personView= context.getLayoutInflater().inflate(R.layout.circle_member, null);
	    holder.line_tv=personView.findViewById(R.id.line_tv);
	    holder.user_icon=personView.findViewById(R.id.user_icon);
	    holder.user_email=personView.findViewById(R.id.user_email);
	    holder.user_name=personView.findViewById(R.id.user_name);
	    holder.add_member=personView.findViewById(R.id.addmember);
	    holder.user_rl=personView.findViewById(R.id.show_member);
	    holder.add_iv=personView.findViewById(R.id.add_member_iv);
	    holder.owner_iv=personView.findViewById(R.id.owner);
	    holder.color_iv=personView.findViewById(R.id.color_iv);
	    holder.childname_tv=personView.findViewById(R.id.childname);
	    holder.color_rl=personView.findViewById(R.id.color_rl);
	    holder.color_back_iv=personView.findViewById(R.id.back_iv_rl);
		// Example: with 3 members, positions 0-2 show members and position 3 shows only the add
		// entry.
		if(position==list.size()){
			holder.add_iv.setVisibility(View.VISIBLE);
			holder.user_rl.setVisibility(View.GONE);
			holder.add_member.setVisibility(View.VISIBLE);
			holder.user_icon.setVisibility(View.GONE);
			holder.owner_iv.setVisibility(View.GONE);
			holder.color_rl.setVisibility(View.GONE);
			holder.childname_tv.setVisibility(View.GONE);
		}else{
			holder.color_rl.setVisibility(View.VISIBLE);
			holder.add_iv.setVisibility(View.GONE);
			holder.user_icon.setVisibility(View.VISIBLE);
			holder.user_rl.setVisibility(View.VISIBLE);
			holder.add_member.setVisibility(View.GONE);
			holder.user_email.setText(list.get(position).getShowEmail());
			holder.user_name.setText(list.get(position).getUserName());
			if(list.get(position).isRegister()){
				holder.owner_iv.setVisibility(View.VISIBLE);
			}else {
				holder.owner_iv.setVisibility(View.GONE);
		   }
			// Child accounts (flag 1) show only their name in childname_tv and hide the name/email
			// block. This overrides the user_rl visibility set just above.
			if(list.get(position).getIschildaccount()==1){
				holder.childname_tv.setText(list.get(position).getUserName());
				holder.user_rl.setVisibility(View.GONE);
				holder.childname_tv.setVisibility(View.VISIBLE);
			}else
				{
					holder.childname_tv.setVisibility(View.GONE);
					holder.user_rl.setVisibility(View.VISIBLE);
			}
			// getSetedshowcolor is used as an index into COLOR_RGB_CALEN, so it must lie within
			// that array's bounds. SRC_IN tints the icon drawable fully with the member colour.
			holder.color_iv.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[list.get(position).getSetedshowcolor()], PorterDuff.Mode.SRC_IN);
			// The ring is stroked strokewidth pixels wide in the member colour, with dashes
			// dashWidth long separated by dashGap, and filled with backcolor.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setStroke(strokewidth, MyApplication.COLOR_RGB_CALEN[list.get(position).getSetedshowcolor()],dashWidth,dashGap);// 边框粗细及颜色
			drawable.setColor(backcolor); // 边框内部颜色
			holder.color_back_iv.setBackgroundDrawable(drawable);// 添加边框、颜色之后设置背景
			// If the Base64 icon does not yield a bitmap, the icon view is filled from the member
			// record through setinfo instead.
			Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(list.get(position).getUserIcon(), false);
			if (bitmap == null) {
					holder.user_icon.setinfo(list.get(position), 2, false);
			} else {
					holder.user_icon.setImageBitmap(bitmap);
			}
			holder.color_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: in create mode a registered member opens the picker with canset
					// false and an unregistered one with true. Outside create mode, canset is
					// always true.
					if(iscreate){
						if(list.get(position).isRegister()){
							showcolordialog(list.get(position),false);
						}else {
							showcolordialog(list.get(position),true);
						}
			       }else {
					   showcolordialog(list.get(position),true);
		       }
			}
		});
	 }
	  return personView;
    }
	
	class ViewHolder{
		private TextView user_email,user_name,add_member,childname_tv;
		private MyUserIcon user_icon;
		private ImageView add_iv,owner_iv,color_iv;
		private RelativeLayout user_rl;
	    RelativeLayout color_rl;
		private TextView line_tv;
		private RelativeLayout color_back_iv;
	}

	/**
	 * The dialog is shown before the grid gets its adapter. The adapter receives the dialog
	 * itself, the member's current colour index, the ChooseColor callback, canset and the member
	 * record. Touching outside the dialog dismisses it.
	 */
	private void showcolordialog(UserDao calendarDao,boolean canset){
		AlertDialog.Builder choicecolor = new AlertDialog.Builder(context);
		View customView = View.inflate(context,R.layout.calendar_color_choicer,null);
		GridView colors_gridView=(GridView)customView.findViewById(R.id.colors_gridView);
		choicecolor.setView(customView);
		final AlertDialog choiceCalendarcolor_dialog = choicecolor.create();
		choiceCalendarcolor_dialog.show();
		choiceCalendarcolor_dialog.setCanceledOnTouchOutside(true);
		ChooseCalendarColoradapter gvColoradapter =new ChooseCalendarColoradapter(context, null, choiceCalendarcolor_dialog,calendarDao.getSetedshowcolor(),chooseColor,canset,calendarDao);
		colors_gridView.setAdapter(gvColoradapter);
	}
	
}
