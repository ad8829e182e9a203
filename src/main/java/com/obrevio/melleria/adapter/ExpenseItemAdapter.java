/*
 * Shows a list of TripDao expenses in a RecyclerView. Rows whose getSITE() is not 0 use a
 * title-and-amount group layout, and the rest use a full expense layout. setdata replaces the
 * rows, search text and time zone, adds placeholder UserDao entries for member ids it cannot find,
 * and rebuilds allemails, which the bind step compares against each row's filtered member list.
 * Binding an expense row highlights the search text in the title, loads a local image or requests
 * its download, draws up to three overlapping member icons with a "+n" count, formats the start
 * time and shows the amount, split across members when isWho(true) was set. getuser and the bind
 * step share shareuserDao, and clicks are forwarded to the registered listener with the bound
 * position.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.ExpenseItemAdapterBinding;
import com.obrevio.melleria.databinding.GroupBinding;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ColorUtil;
import app.ui.ViewFinder;
import com.obrevio.melleria.view.MyUserIcon;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpenseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private ArrayList<TripDao> tripDaos;
    /**
     * Image ids already handed to ViewFinder.downloadImages; each id is requested at most once for
     * the life of the adapter, however many rows or rebinds show it.
     */
    private ArrayList<String>downloadingids=new ArrayList<>();
    private Drawable noimagedraw;
    /**
     * Search text highlighted in titles; empty until setdata supplies one.
     */
    private String querystr="";
    /**
     * Folder under the app's external files directory where image files named by fc_imageId are
     * looked up.
     */
    private String path;
    private Common common;
    private ArrayList<UserDao> userDaos;
    private TimeZone timeZone;
    private int dip24;
    private int margindip;
    /**
     * Written by getuser on every lookup: the last user it matched, or null when none matched. The
     * all-members icon and the fallback icons read whatever it holds at that moment.
     */
    private UserDao shareuserDao;
    private onItemClickListener onItemClickListener;
    /**
     * When true, rows with several members show svgTv, and the amount is divided by the member
     * count.
     */
    private boolean who;
    /**
     * Every user id in userDaos, each followed by one space, in list order, e.g. "u1 u2 ". The
     * bind step builds the filtered member string the same way, so equal strings mean the row
     * names every user in the same order.
     */
    private String allemails;
    private int moretextcolor;
    /**
     * View type values: SITES rows use the group layout and SITE rows use the expense layout.
     */
    public static final int SITES = 0;
    public static final int SITE = 1;



    public interface onItemClickListener {
        void onItemClickListener(int i);
        void onItemLongClickListener(int i);
    }

    /**
     * Only stores the flag; rows already on screen change on their next bind.
     */
    public void isWho(boolean who){
        this.who=who;
    }

    /**
     * Appends placeholders to the passed userDaos before keeping it, so the caller's list grows
     * too. A placeholder is added as soon as an id is missed, so the same id seen later in this or
     * another row is then found and not added twice.
     */
    public void setdata(ArrayList<TripDao> tripDaos , String querystr,ArrayList<UserDao> userDaos,TimeZone timeZone) {
        this.tripDaos = tripDaos;
        this.querystr = querystr;
        this.timeZone=timeZone;
        allemails="";
        boolean isneed=false;
        for(TripDao bean : tripDaos){
            String fcWhichPeople = bean.getFc_whichPeople();
            if (fcWhichPeople!=null&&!fcWhichPeople.equals("")) {
                String[] spilt = fcWhichPeople.split(" ");
                for (int i = 0; i < spilt.length; i++) {
                    isneed=true;
                    for (int j=0;j<userDaos.size();j++) {
                        UserDao userDao=userDaos.get(j);
                        if(spilt[i].equals(userDao.getUserID())){
                            isneed=false;
                            break;
                        }
                    }
                    // members no longer in the user list are added as removed placeholder users
                    if(isneed) {
                        String shareiD = spilt[i];
                        String showuserid;
                        // Ids that end in ".com" or are not 36 characters long are shown as they
                        // are; a 36-character id without ".com" is shown as the no_email_show
                        // text.
                        if (shareiD.endsWith(".com")||shareiD.length() != 36) {
                            showuserid=shareiD;
                        }else {
                            showuserid=context.getString(R.string.no_email_show);
                        }
                        UserDao userDao=new UserDao();
                        userDao.setUserID(shareiD);
                        userDao.setUserName(showuserid);
                        userDao.setSetedshowcolor(18);
                        userDao.setRemovb(true);
                        userDaos.add(userDao);
                    }
                }
            }
        }
        // allemails is rebuilt from the grown list, so it includes placeholder ids.
        this.userDaos=userDaos;
        for (int i = 0; i < userDaos.size(); i++) {
            allemails+=userDaos.get(i).getUserID()+" ";
        }
        // Redraws every row, since the data, the search text and the time zone may all have
        // changed.
        notifyDataSetChanged();
    }

    public ExpenseItemAdapter(Activity context, ArrayList<UserDao> userDaos, TimeZone timeZone) {
        this.context = context;
        this.userDaos=userDaos;
        this.timeZone=timeZone;
        tripDaos=new ArrayList<>();
        // dip24 is 22dp converted to pixels and margindip is 6dp; the avatar spacing below is
        // built from these two values.
        dip24 = DateFormateHelper.dip2px(context, 22);
        margindip= DateFormateHelper.dip2px(context, 6);
        path=context.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER/";
        common=new Common();
        // The missing-image drawable and the "+n" text color follow the dark or light theme flag,
        // read once here.
        if(MyApplication.backtheme){
            noimagedraw=context.getResources().getDrawable(R.drawable.norecipephotodark);
        }else {
            noimagedraw=context.getResources().getDrawable(R.drawable.norecipephoto);
        }
        allemails="";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails+=userDaos.get(i).getUserID()+" ";
        }
        if(MyApplication.backtheme){
            moretextcolor=context.getResources().getColor(R.color.blackgraytext);
        }else {
            moretextcolor=context.getResources().getColor(R.color.tasks_gray);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose getSITE() is 0 gets the expense layout; any other value gets the group
        // layout.
        return tripDaos.get(position).getSITE() == 0 ? SITE : SITES;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SITES) {
            GroupBinding groupBinding = GroupBinding.inflate(context.getLayoutInflater(), parent, false);
            return new GroupHolder(groupBinding);
        } else {
            ExpenseItemAdapterBinding expenseItemAdapterBinding = ExpenseItemAdapterBinding.inflate(context.getLayoutInflater(), parent, false);
            return new ViewHolder(expenseItemAdapterBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder.getItemViewType() == SITES) {
            final GroupHolder groupHolder = (GroupHolder) (holder);
            // Group rows show the stored title and amount text without money formatting or the
            // currency symbol.
            groupHolder.binding.titleTv.setText(tripDaos.get(position).getFc_title());
            groupHolder.binding.amountTv.setText(tripDaos.get(position).getFc_amount());
        } else {
            final ViewHolder vh = (ViewHolder) (holder);
            String title=tripDaos.get(position).getFc_title();
            if(title!=null) {
                setContext(title,querystr,vh.binding.titleTv);
            }
            String iconid=tripDaos.get(position).getFc_imageId();
            // Cancels any Glide load still pending from a previous row on this recycled view, so a
            // late image cannot land on this row.
            Glide.with(context).clear(vh.binding.imageview);
            if(iconid!=null&&!iconid.equals("")){
                // Ids longer than four characters are image file names; shorter ones are category
                // icon indexes.
                if(iconid.length()>4){
                    vh.binding.imageview.setVisibility(View.VISIBLE);
                    File newfile=new File(path+iconid);
                    if(newfile.exists()) {
                        // The file's last-modified time is the cache signature, so a rewritten
                        // file with the same name is reloaded instead of served from Glide's
                        // cache.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(newfile)
                                .signature(new ObjectKey(newfile.lastModified()));
                        requestBuilder.into(vh.binding.imageview);
                    }else {
                        // While the file is missing, the download is requested once per id and the
                        // placeholder is shown; the tag records which id this view is waiting for.
                        String[] filedownloads={iconid};
                        if(!downloadingids.contains(iconid)){
                            downloadingids.add(iconid);
                            ViewFinder.downloadImages(context, filedownloads);
                        }
                        vh.binding.imageview.setTag(iconid);
                        Glide.with(context).load(noimagedraw).into(vh.binding.imageview);
                    }
                }else {
                    Drawable bitmap;
                    // A short id must be numeric and inside the NEW_CATEGORY_ICON range, or
                    // parseInt or the array access throws; 0 maps to the default category icon
                    // instead of an array entry.
                    if(Integer.parseInt(iconid)==0){
                        bitmap=ContextCompat.getDrawable(context,R.drawable.icon_category_default);
                        vh.binding.imageview.setImageDrawable(bitmap);
                    }else {
                        bitmap=ContextCompat.getDrawable(context,common.NEW_CATEGORY_ICON[Integer.parseInt(iconid)]);
                        vh.binding.imageview.setImageDrawable(bitmap);
                    }

                }
            }else {
                vh.binding.imageview.setImageDrawable(noimagedraw);
            }

            // Icons from the previous binding are removed because the row views are recycled.
            vh.binding.menberLin.removeAllViews();
            String who_menber = tripDaos.get(position).getFc_whichPeople();
            // True only when the member string holds more than one space-separated id, e.g. "a b"
            // but not "a".
            boolean isneedcount=who_menber!=null&&!who_menber.equals("")&&who_menber.split(" ").length!=1;
            if(who&&isneedcount){
                vh.binding.svgTv.setVisibility(View.VISIBLE);
            }else {
                vh.binding.svgTv.setVisibility(View.GONE);
            }
            if(who_menber!=null&&!who_menber.equals("")){
                String[]spilt = who_menber.split(" ");
                String newwho_menber="";
                String removewho_menber="";
                // Keeps only the ids present in userDaos and rebuilds who_menber as ids each
                // followed by a space, so it can be compared with allemails.
                for (int i = 0; i < spilt.length; i++) {
                    boolean isneed=true;
                    for (int j=0;j<userDaos.size();j++) {
                        UserDao userDao=userDaos.get(j);
                        if(spilt[i].equals(userDao.getUserID())){
                            isneed=false;
                            break;
                        }
                    }
                    if(isneed) {
                        removewho_menber+=spilt[i]+" ";
                    }else {
                        newwho_menber+=spilt[i]+" ";
                    }
                }
                who_menber = newwho_menber;
            }
            GregorianCalendar greCal = new GregorianCalendar(timeZone);
            // fc_startTime must hold epoch milliseconds as a decimal string, or parseLong throws.
            // The calendar puts that instant in the adapter's time zone before formatting.
            long st_long  = Long.parseLong(tripDaos.get(position).getFc_startTime());
            greCal.setTimeInMillis(st_long);
            String mydate = DateFormateHelper.tripShowDateFormat(greCal);
            vh.binding.dateTv.setText(mydate);
            if(who_menber!=null&&!who_menber.equals("")) {
                // When the row names every user, a single icon built from shareuserDao stands for
                // all of them, offset 5dp; shareuserDao here holds whatever getuser matched last,
                // possibly for another row.
                if(who_menber.equals(allemails)){
                    MyUserIcon myUserIcon = new MyUserIcon(context);
                    myUserIcon.setinfo(shareuserDao, 3, true);
                    vh.binding.menberLin.addView(myUserIcon);
                    // 定义控件的参数，并指定为相对布局的参数
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(dip24, dip24);
                    rllp.setMargins(DateFormateHelper.dip2px(context, 5), 0, 0, 0);
                    myUserIcon.setLayoutParams(rllp);
                }else {
                    String[] spilt = who_menber.split(" ");
                    // At most three icons are drawn; e.g. five members give three icons and " +2".
                    int size = spilt.length > 3 ? 3 : spilt.length;
                    ArrayList<MyUserIcon> myUserIcons=new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        MyUserIcon myUserIcon = new MyUserIcon(context);
                        // getuser also sets shareuserDao to this member, or to null if the id is
                        // unknown, so the fallback below describes that user when no bitmap comes
                        // back.
                        String userIcon = getuser(spilt[i]);
                        Bitmap bit = ImageUtils.toCircleBitmapFromBase64(userIcon,true);
                        if(bit!=null){
                            myUserIcon.setImageBitmap(bit);
                        }else {
                            myUserIcon.setinfo(shareuserDao, 3, false);
                        }
                        RelativeLayout.LayoutParams rllp =new RelativeLayout.LayoutParams(dip24, dip24);
                        // Each icon is shifted by the icon size minus 6dp, giving offsets of about
                        // 0, 16dp and 32dp, so neighbours overlap by 6dp.
                        rllp.setMargins((dip24-margindip) * i, 0, 0, 0);
                        vh.binding.menberLin.addView(myUserIcon);
                        myUserIcons.add(myUserIcon);
                        // 定义控件的参数，并指定为相对布局的参数
                        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        myUserIcon.setLayoutParams(rllp);
                    }

                    // Bringing the icons to the front from last to first leaves the first icon on
                    // top where they overlap.
                    for (int i=myUserIcons.size()-1;i>=0;i--){
                        myUserIcons.get(i).bringToFront();
                    }


                    if (spilt.length > 3) {
                        TextView tv = new TextView(context);
                        tv.setText(" +"+(spilt.length - 3));
                        tv.setTextColor(moretextcolor);
                        // 定义控件的参数，并指定为相对布局的参数
                        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The count sits just past the third icon: 3 × 16dp + 4dp = 52dp.
                        rllp.setMargins((dip24-margindip) * 3+ DateFormateHelper.dip2px(context, 4), 0, 0, 0);
                        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tv.setLayoutParams(rllp);
                        vh.binding.menberLin.addView(tv);
                    }
                }
            }
            if(tripDaos.get(position).getFc_amount()!=null) {
                // With who set, fc_amount, which must parse as a BigDecimal, is divided by the
                // number of space-separated ids in the unfiltered member string, to five decimals
                // rounded half up. For example, 100 over "a b c" gives 33.33333, and an empty
                // member string splits to one item, so the full amount shows.
                if(tripDaos.get(position).getFc_whichPeople()!=null&&who){
                    String whichPeople = tripDaos.get(position).getFc_whichPeople();
                    String[] split = whichPeople.split(" ");
                    BigDecimal amount=new BigDecimal(tripDaos.get(position).getFc_amount());
                    amount=amount.divide(new BigDecimal(split.length),5,RoundingMode.HALF_UP);
                    vh.binding.expenseTv.setText(MyApplication.symbol + ColorUtil.formatMoney(amount.toString()));
                }else {
                    vh.binding.expenseTv.setText(MyApplication.symbol + ColorUtil.formatMoney(tripDaos.get(position).getFc_amount()));
                }
            }else {
                vh.binding.expenseTv.setText("");
            }
            // The position is captured at bind time, so the listener receives the index this row
            // had when last bound; the null check lets rows bind before a listener is set.
            vh.binding.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position);
                    }
                }
            });
            vh.binding.itemview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClickListener(position);
                    }
                    // Consumed, so the click listener does not also fire on release.
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {

        return tripDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ExpenseItemAdapterBinding binding;

        public ViewHolder(ExpenseItemAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        GroupBinding binding;

        public GroupHolder(GroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setonItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Colors every case-insensitive occurrence of mSearchWord in text with blue_theme;
     * Pattern.quote makes characters such as "." or "(" match literally instead of as regex
     * syntax.
     */
    private void setContext(String text, String mSearchWord, TextView tv) {
        SpannableString s = new SpannableString(text);
        Pattern p = Pattern.compile(Pattern.quote(mSearchWord), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_theme)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
    }

    // returns the icon of the matching user and remembers that user in shareuserDao
    private String getuser(String newshareuser) {
        // The loop does not stop at the first match, so with duplicate ids the last match's icon
        // and user win; with no match both stay null.
        String userIcon=null;
        shareuserDao=null;
        for (int i = 0; i < userDaos.size(); i++) {
            UserDao userDao=userDaos.get(i);
            if(userDao.getUserID().equals(newshareuser)){
                userIcon=userDao.getUserIcon();
                shareuserDao=userDao;
            }
        }
        return userIcon;
    }

}
