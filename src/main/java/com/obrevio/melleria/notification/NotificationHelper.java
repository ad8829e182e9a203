/*
 * Manages the app's three notification channels (local reminders, push and comments), whose ids
 * are a prefix followed by a per-kind counter stored in SPHelper. initnotificationchannel removes
 * channels with the bare ids "0", "1" and "2", reads the "tone" preference as the sound URI, and
 * creates all three channels under the next counter values. changeonechannel replaces a single
 * kind's channel: it deletes the current id only if that channel shows no active notifications,
 * then creates the next id. A channel's sound cannot be changed after it is created, so a new id
 * is what lets a new sound URI take effect.
 */
package com.obrevio.melleria.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.obrevio.melleria.helper.SPHelper;

import java.util.List;

public class NotificationHelper {
    public static String LOCALCHANNEL="Loca";
    public static String LOCALSTRING="Local Reminders";

    public static String PUSHCHANNEL="Push";
    public static String PUSHSTRING="Push Notifications";

    public static String COMMENTCHANNEL="Comm";
    public static String COMMENTSTRING="Comment Notifications";

    public void initnotificationchannel(Context context){
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        deleteNotification(mManager,"0");
        deleteNotification(mManager,"1");
        deleteNotification(mManager,"2");

        SPHelper sp=SPHelper.getInstance(context);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        String tonePath = prefs.getString("tone", "");
        Uri parse = Uri.parse(tonePath);

        createnotificationchannels(parse,mManager,sp);
    }

    /**
     * Gives one channel kind a fresh id; type 0 is local, 1 is push and 2 is comment. For example,
     * with the push counter at 3 it deletes "Push3", creates "Push4" with uri and stores 4. It
     * returns false and changes nothing when the old channel is absent or still has notifications
     * showing.
     */
    public static boolean changeonechannel(Uri uri,NotificationManager mManager,SPHelper sp,int type){
        int nums=0;
        String oldchannel="";
        String newchannel="";
        String sting="";
        switch (type){
            case 0:
                nums=sp.getLocalremindnum();
                oldchannel=LOCALCHANNEL+nums;
                newchannel=LOCALCHANNEL+(nums+1);
                sting=LOCALSTRING;
                break;
            case 1:
                nums=sp.getPushnotificationnum();
                oldchannel=PUSHCHANNEL+nums;
                newchannel=PUSHCHANNEL+(nums+1);
                sting=PUSHSTRING;
                break;
            case 2:
                nums=sp.getCommentnotificationnum();
                oldchannel=COMMENTCHANNEL+nums;
                newchannel=COMMENTCHANNEL+(nums+1);
                sting=COMMENTSTRING;
                break;
        }
        boolean flag=deleteNoNumberNotification(mManager,oldchannel);
        // Creation and the counter bump happen only after a successful delete, so the stored
        // counter keeps naming the newest channel created for that kind.
        if(flag){
            createnotificationchannel(mManager,uri,sp,newchannel,sting);
            switch (type){
                case 0:
                    sp.setLocalremindnum(nums+1);
                    break;
                case 1:
                    sp.setPushnotificationnum(nums+1);
                    break;
                case 2:
                    sp.setCommentnotificationnum(nums+1);
                    break;
            }
        }
        return flag;
    }


    /**
     * Creates the next-numbered channel of each kind and saves the new counters; for example,
     * counters of 0 give "Comm1", "Push1" and "Loca1". Channels with earlier numbers are not
     * deleted here.
     */
    public void createnotificationchannels(Uri uri,NotificationManager mManager,SPHelper sp){
        int commentnums=sp.getCommentnotificationnum()+1;
        String commentchannel=COMMENTCHANNEL+commentnums;
        int pushnums=sp.getPushnotificationnum()+1;
        String pushchannel=PUSHCHANNEL+pushnums;
        int locnums =sp.getLocalremindnum()+1;
        String locchannel=LOCALCHANNEL+locnums;
        createnotificationchannel(mManager,uri,sp,commentchannel,COMMENTSTRING);
        createnotificationchannel(mManager,uri,sp,pushchannel,PUSHSTRING);
        createnotificationchannel(mManager,uri,sp,locchannel,LOCALSTRING);
        sp.setCommentnotificationnum(commentnums);
        sp.setPushnotificationnum(pushnums);
        sp.setLocalremindnum(locnums);
    }

    /**
     * Builds a high-importance channel with id channel and visible name ch that plays uri with the
     * default notification audio attributes. Re-creating an existing id does not change its sound,
     * and nothing is created when mManager is null.
     */
    public static void createnotificationchannel(NotificationManager mManager, Uri uri, SPHelper sp,String channel,String ch){
        NotificationChannel notificationChannel = new NotificationChannel(channel, ch,
                NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
       if(mManager != null){
            mManager.createNotificationChannel(notificationChannel);
        }
    }



    /**
     * Deletes the channel whose id equals channel only when getNotificationNumbers reports zero
     * active notifications on it, and returns true if a deletion happened. A count of -1 for an
     * empty id also prevents deletion.
     */
    public static boolean deleteNoNumberNotification(NotificationManager mNotificationManager,String channel) {
        List<NotificationChannel> channels = mNotificationManager.getNotificationChannels();
        if (channels == null) {
            return false;
        }
        boolean flag = false;
        for (final NotificationChannel channel1 : channels) {
            if (channel1.getId() != null){
                if(channel1.getId().equals(channel)) {
                    if (getNotificationNumbers(mNotificationManager, channel1.getId()) == 0) {
                        mNotificationManager.deleteNotificationChannel(channel1.getId());
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Unlike deleteNoNumberNotification, this removes a matching channel even while it has active
     * notifications.
     */
    public static void deleteNotification(NotificationManager mManager,String notifications) {
        List<NotificationChannel> channels = mManager.getNotificationChannels();
        if (channels == null) {
            return;
        }
        for (final NotificationChannel channel : channels) {
            if (channel.getId() != null){
                if(channel.getId().equals(notifications)) {
                    mManager.deleteNotificationChannel(channel.getId());
                }
            }
        }
    }


    /**
     * Counts the app's currently shown notifications posted to channelId by scanning
     * getActiveNotifications. It returns -1 for a null manager or an empty id.
     */
    private static int getNotificationNumbers(NotificationManager mNotificationManager, String channelId) {
        if (mNotificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }
        int num = 0;
        final StatusBarNotification[] statusBarNotifications = mNotificationManager.getActiveNotifications();
        for (StatusBarNotification notification : statusBarNotifications) {
            final Notification n = notification.getNotification();
            if (n != null && channelId.equals(n.getChannelId())) {
                num++;
            }
        }
        return num;
    }

}
