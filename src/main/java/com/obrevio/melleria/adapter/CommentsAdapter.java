/*
 * Binds comment records to RecyclerView rows that show the content, the author's name and icon,
 * and either a timestamp or a sync-state icon. Authors are looked up in userDaos through getuser.
 * A syncstatus of 1 shows a spinning icon. A status of 2 shows a failed icon; tapping it sets the
 * record to 1 and starts a SyncManager INSERT_COMMENTS task that reports progress to
 * syncInterface.syncrefresh. Any other status shows the date. Long presses go to a listener
 * registered with setOnItemClickListener.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.SyncInterface;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.TimeZone;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private Activity  context;
    private ArrayList<CommentRecord> commentsDaos;
    private ArrayList<UserSettings> userDaos;
    private Animation animation;
    /**
     * The store and clientManager are used only to build a SyncManager when a failed comment is
     * retried.
     */
    private FamilyDataStore db;
    private SyncInterface  syncInterface;
    private BillingAwsLogger clientManager;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * The zone in which commentSyncDate is formatted for display.
     */
    private TimeZone timeZone;

    public CommentsAdapter(Activity  context, ArrayList<CommentRecord> commentsDaos, ArrayList<UserSettings> userDaos,FamilyDataStore db,SyncInterface  syncInterface,BillingAwsLogger clientManager,TimeZone timeZone) {
        this.context= context;
        this.commentsDaos=commentsDaos;
        this.userDaos=userDaos;
        // One animation instance is loaded once and shared by every row whose comment is currently
        // syncing.
        this.animation = AnimationUtils.loadAnimation(context, R.anim.rolata);
        this.db=db;
        this.syncInterface=syncInterface;
        this.clientManager=clientManager;
        this.timeZone=timeZone;
    }

    /**
     * Replaces the list and rebinds every row. Counts and positions then refer to the new list.
     */
    public void setdata(ArrayList<CommentRecord> commentsDaos){
        this.commentsDaos=commentsDaos;
        notifyDataSetChanged();
    }

    /**
     * Stores the long-press listener. With null, nothing is forwarded, but long presses are still
     * consumed.
     */
    public void setOnItemClickListener(OnItemLongClickListener  listener) {
        this.onItemLongClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.commentsadapter, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CommentRecord commentsDao=commentsDaos.get(position);
        holder.title_tv.setText(commentsDao.commentContent);
        // Authors are matched by comparing the stored user ID with the comment's user email. With
        // no match the name is blank and the icon is cleared.
        final UserSettings userDao=getuser(commentsDao.commentUserEmail);
        holder.name_tv.setText(userDao != null ? userDao.getUserName() : "");

        // Holders are reused, so the retry handler is cleared first. Otherwise a row once bound as
        // failed would keep it after being rebound in another state.
        holder.sync_iv.setOnClickListener(null);
        if(commentsDao.syncstatus==1){
            holder.sync_iv.setImageResource(R.drawable.synccomment);
            holder.sync_iv.setVisibility(View.VISIBLE);
            holder.date_tv.setVisibility(View.GONE);
            holder.sync_iv.startAnimation(animation);
        }else if(commentsDao.syncstatus==2){
            holder.sync_iv.setImageResource(R.drawable.synccomentfailed);
            // Stops any spin left over from this holder's earlier binding as a syncing row.
            holder.sync_iv.clearAnimation();
            holder.sync_iv.setVisibility(View.VISIBLE);
            holder.date_tv.setVisibility(View.GONE);
            holder.sync_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked on the bound record, then the list entry at the bound
                    // position is set to 1. Every row is redrawn so this one switches to the
                    // spinning icon before the task starts.
                    if(commentsDao.syncstatus==2){
                        commentsDaos.get(position).syncstatus = 1;
                        notifyDataSetChanged();
                        // A new SyncManager is built for each retry. It receives the record as
                        // commentsTable, and its progress callback is a method reference to
                        // syncInterface.syncrefresh.
                        SyncManager dbtask=new SyncManager(context,clientManager,db);
                        dbtask.commentsTable = commentsDao;
                        dbtask.getProgressCallback = syncInterface::syncrefresh;
                        dbtask.runSyncTask(ServerOperation.INSERT_COMMENTS);
                    }
                }
            });
        }else {
            holder.sync_iv.clearAnimation();
            holder.sync_iv.setVisibility(View.GONE);
            holder.date_tv.setVisibility(View.VISIBLE);
        }
        // Only the last row hides its divider. Example: with 4 comments, position 3 has no line.
        if(position == commentsDaos.size()-1 ){
            holder.line_tv.setVisibility(View.GONE);
        }else {
            holder.line_tv.setVisibility(View.VISIBLE);
        }
        holder.name_tv.getPaint().setFakeBoldText(true);
        holder.date_tv.setText(DateFormateHelper.getyearmonthdaytime(context,commentsDao.commentSyncDate,timeZone));
        // A decoded Base64 bitmap is preferred; otherwise the icon is bound from the user record
        // with mode 5. With no matching author the bitmap is cleared, so a reused row does not
        // keep the previous author's picture.
        if(userDao!=null){
            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(userDao.getUserIcon(), true);
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
            } else {
                if (userDao != null) {
                   holder.icon.bindUser(userDao, 5, false);
                }
            }
        }else {
            holder.icon.setImageBitmap(null);
        }

        //为ItemView设置监听器long
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemLongClickListener !=null){
                    onItemLongClickListener.onItemLongClick(holder.itemView,position);
                }
                // Returning true consumes the long press whether or not a listener is set.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return commentsDaos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date_tv,name_tv,title_tv,line_tv;
        private ImageView sync_iv;
        private MyUserIcon icon;
        public ViewHolder(View view) {
            super(view);
            date_tv=view.findViewById(R.id.date_tv);
            icon=view.findViewById(R.id.user_icon);
            name_tv=view.findViewById(R.id.user_name);
            title_tv=view.findViewById(R.id.commentcontent);
            sync_iv=view.findViewById(R.id.sync_iv);
            line_tv=view.findViewById(R.id.line_tv);
        }
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * A linear scan that keeps the last match, so when several entries share the ID the later one
     * wins. Returns null when nothing matches or the list is empty.
     */
    private UserSettings getuser(String emial){
        UserSettings getuserdao =null;
        for(int i=0;i<userDaos.size();i++){
            if(userDaos.get(i).getUserID().equals(emial)){
                getuserdao=userDaos.get(i);
            }
        }
       return getuserdao;
    }


}
