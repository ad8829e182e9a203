/*
 * Reads and writes the app's settings in one private SharedPreferences file, one typed getter or
 * setter per key, with a default applied whenever a key is missing. Most boolean writes go through
 * ActivityUtils.saveBoolean, some int and boolean writes through ListUtil, and a few setters call
 * edit().commit() directly. The shared object is created lazily by getInstance and kept in the
 * static instance field. The two task comparators created here read their sort settings back
 * through that static field on every comparison, so getInstance must have run before any list is
 * sorted with them.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.obrevio.melleria.activity.ActivityUtils;

import com.obrevio.melleria.helper.ListUtil;

import java.util.TimeZone;

public final class AppPreferences {

    /**
     * The single backing store for every accessor below; reads see whatever any writer last stored
     * under the same key.
     */
    public final SharedPreferences prefs;
    /**
     * TaskDefaultComparator reads sortbyalphat and uncompletedup through AppPreferences.instance
     * rather than through this object, so it needs the static field to be set.
     */
    public final TaskDefaultComparator taskComparator = new TaskDefaultComparator();
    /**
     * TaskSortComparator chooses its mode from getTaskSortType() and uncompletedup, also read
     * through the static instance.
     */
    public final TaskSortComparator taskSortComparator = new TaskSortComparator();

    /**
     * Stays null until the first getInstance call; calling the constructor directly does not fill
     * it.
     */
    public static AppPreferences instance;


    /**
     * The file name is the package name plus "_preferences", so for a package "a.b" the file is
     * "a.b_preferences", opened in private mode.
     */
    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences( context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call builds the object, and it uses the application context so the cached
     * instance does not keep the caller's context alive; later calls ignore their argument.
     */
    public static AppPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance==null) {
            instance = new AppPreferences(app);
        }
        return instance;
    }

    public boolean isSkipRegister() {
        return prefs.getBoolean("skip_register",false);
    }

    public boolean isShowNext() {
        // Unlike the other flags here, show_next counts as on until something stores false.
        return prefs.getBoolean("show_next", true);
    }

    public boolean isUncompletedUp() {
        // When true, both task comparators order by status before any other key.
        return prefs.getBoolean("uncompletedup", false);
    }

    public boolean isExclusiveGift() {
        return prefs.getBoolean("exclusive_gift",false);
    }

    public boolean isLimitedDeal() {
        // The key is spelled "islimitedeal"; resetLimitedDeal below writes false under that same
        // key.
        return prefs.getBoolean("islimitedeal",false);
    }
    public boolean isLimitedTimeOfferEnd() {
        return prefs.getBoolean("limited_time_offer_end",false);
    }
    public void setLimitedTimeOfferEnd(boolean limited_time_offer_end) {
        ActivityUtils.saveBoolean(prefs,
                "limited_time_offer_end", limited_time_offer_end);
    }

    public void resetLimitedDeal() {
        ActivityUtils.saveBoolean(prefs,
                "islimitedeal", false);
    }

    public boolean isPurchased() {
        return prefs.getBoolean("ispurchased", false);
    }

    public boolean isOfferEligible() {
        return prefs.getBoolean("isoffereligible", false);
    }

    public void setFestivalPromptEnabled(boolean festivalPrompt) {
        ActivityUtils.saveBoolean(prefs,
                "festivalprompt", festivalPrompt);
    }

    public void setPromotionEnabled(boolean promotion) {
        ActivityUtils.saveBoolean(prefs,
                "promotion", promotion);
    }

    public void setPromotionType(int promotionType) {
        ListUtil.putInt(prefs, "promotiontype", promotionType);
    }

    public void setPromotionNotified(boolean promotionNotified) {
        ActivityUtils.saveBoolean(prefs,
                "promotionnotified", promotionNotified);
    }

    public void setPromotionShown(boolean promotionShown) {
        ActivityUtils.saveBoolean(prefs,
                "promotionshown", promotionShown);
    }

    public void setPromotionBadgeShown(boolean promotionBadgeShown) {
        ActivityUtils.saveBoolean(prefs,
                "promotionbadgeshown", promotionBadgeShown);
    }

    // Written in the 2022 Christmas window; the later festival checks test only that the key exists.
    public void resetPromoState() {
        ActivityUtils.saveBoolean(prefs,
                "is2022christmas", false);
    }


    public long getLimitedDealTime() {
        // Returns 0 when no limited-deal time has been stored.
        return prefs.getLong("limiteddealtime",0);
    }
    public void setBuyComeAppTimes(int times) {
        // commit() writes to disk synchronously on the calling thread; its boolean result is not
        // used here.
        prefs.edit().putInt("buycomeapptimes",times).commit();
    }

    public int getBuyComeAppTimes() {
        int times = prefs.getInt("buycomeapptimes",0);
        return times;

    }

    public long getLimitedTimeOffer() {
        return prefs.getLong("limited_time_offer",0);
    }

    public int getIapCount() {
        return prefs.getInt("iapcount",0);
    }

    public void setPurchaseToken(String purchaseToken) {
        // Stored under the camel-case key "purchaseToken"; no getter for it appears in this class.
        prefs.edit().putString("purchaseToken",purchaseToken).commit();
    }

    public void setSubscriptionId(String subscriptionId) {
        prefs.edit().putString("subscriptionID",subscriptionId).commit();
    }

    public void setIapCount(int iapcount) {
        ListUtil.putInt(prefs, "iapcount", iapcount);
    }

    public int getLocalNum() {
        return prefs.getInt("localnum",0);
    }

    public String getTeamId() {
        // The team id, today list id, mongo uuid and today shop id getters all return an empty
        // string when the key is unset.
        return prefs.getString("teamID", "");
    }

    public String getDefaultTodayListId() {
        return prefs.getString("defaultTodayListID", "");
    }

    public String getMongoUuid() {
        return prefs.getString("mongouuid", "");
    }

    public String getDefaultMembers() {
        // The default value is the literal string "all", used when no members choice has been
        // saved.
        return prefs.getString("defaultmembers", "all");
    }

    public void setDefaultMembers(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("defaultmembers", id);
        editor.commit();
    }

    public int getFontSize() {
        // The size is stored as a numeric string and shifted up by one, so "2" yields 3 and an
        // unset key yields 1; a non-numeric stored value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(prefs.getString("fontsize",
               "0")) + 1;
    }

    /** Applies the saved text size to the running app again (MyApplication.DisplayTextSize). */
    public void reload() {
        com.obrevio.melleria.activity.MyApplication.DisplayTextSize = getFontSize();
    }

    public TimeZone getTimeZone() {
        // With no saved zone, falls back to the device's current zone id; TimeZone.getTimeZone
        // returns GMT for any id it does not recognise.
        String defValue = Time.getCurrentTimezone();
        String timeZoneId = prefs.getString("timezone",defValue);
        return TimeZone.getTimeZone(timeZoneId);
    }

    public void setWhichTheme(int theme) {
        ListUtil.putInt(prefs, "whichtheme", theme);
    }

    public int getWhichTheme() {
        return prefs.getInt("whichtheme", 0);
    }

    public void setHourFormat(int hourFormat) {
        ListUtil.putInt(prefs, "hourformat", hourFormat);
    }

    public void setIs2023NewYear(boolean is2023NewYear) {
        ActivityUtils.saveBoolean(prefs,
                "is2023newyear", is2023NewYear);
    }

    public void setIs2023Christmas(boolean is2023Christmas) {
        ActivityUtils.saveBoolean(prefs,
                "is2023christmas", is2023Christmas);
    }

    public void setIs2023BlackFriday(boolean is2023BlackFriday) {
        ActivityUtils.saveBoolean(prefs,
                "is2023blackfriday", is2023BlackFriday);
    }

    public void setIsNewUser2023(boolean is2023Christmas) {
        // The value is stored under the "isNewUser2023" key, whatever the parameter is called.
        ActivityUtils.saveBoolean(prefs,
                "isNewUser2023", is2023Christmas);
    }

    public void setIsBFriday(boolean isbfriday) {
        ActivityUtils.saveBoolean(prefs,
                "isbfriday", isbfriday);
    }
    /**
     * Reads back the same "isbfriday" key that setIsBFriday writes, defaulting to false.
     */
    public boolean isBFriday(){
        return prefs.getBoolean("isbfriday",false);
    }
    public void setIsChristmas(boolean isChristmas) {
        ActivityUtils.saveBoolean(prefs,
                "ischristmas", isChristmas);
    }
    public boolean isChristmas(){
        return prefs.getBoolean("ischristmas",false);
    }
    public void setIsNewDeal(boolean isNewDeal) {
        ListUtil.putBoolean(prefs, "isnewdeal", isNewDeal);
    }

    public void setIsFestivals(boolean isFestivals) {
        ActivityUtils.saveBoolean(prefs,
                "isfestivals", isFestivals);
    }
    public boolean isFestivals(){
        return prefs.getBoolean("isfestivals",false);
    }

    public void setIsNewYear(boolean isNewYear) {
        ActivityUtils.saveBoolean(prefs,
                "isnewyear", isNewYear);
    }

    public void removeNewYearRemind(){
        // Always stores true; nothing in this class sets the key back to false.
        ListUtil.putBoolean(prefs, "removenewyearremind", true);
    }

    public int getTaskSortType() {
        // TaskSortComparator reads 0 as title order, 1 as record-date order and any other value as
        // due-time order.
        return prefs.getInt("tasksortype", 0);
    }

    public void setTaskSortType(int taskSortType) {
        ListUtil.putInt(prefs, "tasksortype", taskSortType);
    }

    public boolean isSortByAlphat() {
        // TaskDefaultComparator sorts by title first when this is true and by record date first
        // when it is false.
        return prefs.getBoolean("sortbyalphat", false);
    }

    public boolean isTaskGrouped() {
        return prefs.getBoolean("taskgrouped", false);
    }

    public void setSortByAlphat(boolean sortByAlphat) {
        ActivityUtils.saveBoolean(prefs,
                "sortbyalphat", sortByAlphat);
    }

    public void setShowCompleted(boolean showCompleted) {
        ActivityUtils.saveBoolean(prefs,
                "showcompleted", showCompleted);
    }

    public void setComeIapTimes(int times) {
        prefs.edit().putInt("comeiaptimes",times).commit();
    }


    public boolean isLocalChange(){
        // Defaults to true, so a fresh install reports a pending local change until false is
        // saved.
        return prefs.getBoolean("localchange", true);
    }

    public void setLocalChange(boolean localChange) {
        ActivityUtils.saveBoolean(prefs,
                "localchange", localChange);
    }

    public void setOnHold(boolean onhold) {
        ListUtil.putBoolean(prefs, "onhold", onhold);
    }


    public int getComeAppTimes() {
        int times = prefs.getInt("comeapptimes",0);
        return times;

    }

    public int getFirProcessTimes() {
        int times = prefs.getInt("firprocesstimes",0);
        return times;

    }

    public void setFirProcessTimes(int times) {
        prefs.edit().putInt("firprocesstimes",times).commit();
    }

    public int getPopTimes() {
        int times = prefs.getInt("poptimes",0);
        return times;

    }

    public int getProcessTimes() {
        int times = prefs.getInt("processtimes",0);
        return times;

    }

    public void setPopTimes(int times) {
        prefs.edit().putInt("poptimes",times).commit();
    }

    public void setNewEventTimes(int times) {
        prefs.edit().putInt("neweventtimes",times).commit();
    }

    public long getLastCloseAdTime() {
        // Returns 0 when no ad close time has been recorded.
        long time = prefs.getLong("lastcloseadtime",0);
        return time;

    }

    public String getDefaultTodayShopId() {
        return prefs.getString("defaultTodayShopID", "");

    }

}
