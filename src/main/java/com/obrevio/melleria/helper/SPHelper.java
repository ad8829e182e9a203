/*
 * Keeps the app's settings, counters, one-time flags and purchase fields in one private
 * SharedPreferences file named after the package plus "_preferences". Each getter reads one key
 * with a fixed default for when the key was never stored, and each setter writes that key and
 * commits it. Callers share one instance through getInstance. The task comparator reads its two
 * sort flags through that static instance at every comparison, so getInstance must have run before
 * any list is sorted with it.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.Time;
import android.util.Log;

import com.obrevio.melleria.dao.TaskDao;

import java.util.Comparator;
import java.util.TimeZone;

public class SPHelper {
    
    /**
     * The one preferences file that every getter and setter below reads and writes; it is opened
     * once in the constructor.
     */
    private  SharedPreferences sp;
    /**
     * The cached instance handed out by getInstance. The comparator reads this static field
     * directly, not the enclosing object, so it is null until getInstance has been called once.
     */
    private static SPHelper spHelper;
    private  Context context;
    private int pushnotificationnum;
    private int localremindnum;
    private int commentnotificationnum;
    private int iapcount;
    private float fontscale;
    /**
     * Orders tasks by two stored flags, read at each call. With sortbyalphat on, it orders by
     * case-insensitive title, then exact title, then newer record date; with it off, it orders by
     * newer record date, then exact title. With uncompletedup on, either order is first grouped by
     * ascending status. Changing a flag does not reorder a list that is already sorted; it only
     * affects the next sort.
     */
    public Comparator<TaskDao> comparator = new Comparator<TaskDao>() {
        @Override
        public int compare(TaskDao t1, TaskDao t2) {
            // Both flags are read on every comparison, so a sort of n tasks does roughly n log n
            // preference lookups.
            if(SPHelper.spHelper.isSortbyalphat()){

                if(SPHelper.spHelper.isUncompletedup()){
                    // Status is compared first only in this grouped mode; tasks with equal status
                    // fall through to the title and date rules.
                    if(t1.getTpStatus()==t2.getTpStatus()){
                        // The lowercase check comes first so that case differences only decide the
                        // order between titles that match apart from case.
                        if(t1.getTpTitle().toLowerCase().equals(t2.getTpTitle().toLowerCase())){
                            if(t1.getTpTitle().equals(t2.getTpTitle())){
                                if(t1.getTpRecordDate()==t2.getTpRecordDate()){
                                    return 0;
                                }
                                // Ties on title fall back to record date with the larger value
                                // first: dates 200 and 100 give -1, so the task dated 200 sorts
                                // ahead.
                                return t1.getTpRecordDate() > t2.getTpRecordDate() ? -1 : 1;
                            }
                            // Titles equal apart from case are split by exact comparison: "Apple"
                            // against "apple" gives a negative result because 'A' (65) is less
                            // than 'a' (97), so "Apple" sorts first.
                            return t1.getTpTitle().compareTo(t2.getTpTitle());
                        }
                        return t1.getTpTitle().toLowerCase().compareTo(t2.getTpTitle().toLowerCase());
                    }
                    // The lower status value sorts first: statuses 0 and 1 give -1 for the task
                    // with 0. Equal statuses never reach this line.
                    return t1.getTpStatus() > t2.getTpStatus()? 1:-1;
                }else {
                    // Same title-then-date rules as the grouped branch, without the status step.
                    if(t1.getTpTitle().toLowerCase().equals(t2.getTpTitle().toLowerCase())){
                        if(t1.getTpTitle().equals(t2.getTpTitle())){
                            if(t1.getTpRecordDate()==t2.getTpRecordDate()){
                                return 0;
                            }
                            return t1.getTpRecordDate() > t2.getTpRecordDate() ? -1 : 1;
                        }
                        return t1.getTpTitle().compareTo(t2.getTpTitle());
                    }
                    return t1.getTpTitle().toLowerCase().compareTo(t2.getTpTitle().toLowerCase());
                }

            }else {
                // Date-based ordering; titles are only used to break ties between equal record
                // dates.
                if(SPHelper.spHelper.isUncompletedup()){
                    if(t1.getTpStatus()==t2.getTpStatus()){
                        if(t1.getTpRecordDate()==t2.getTpRecordDate()){
                            // Logs the two local keys on the error channel each time two tasks
                            // share a record date, which can happen many times during one sort.
                            Log.e("mtest","test"+t1.getTpLocalPK()+"  "+t2.getTpLocalPK());
                            // Equal statuses and dates are ordered by exact, case-sensitive title,
                            // so "Zoo" sorts before "apple".
                            return compare(t1.getTpTitle(),t2.getTpTitle());
                        }
                        return t1.getTpRecordDate() > t2.getTpRecordDate() ? -1 : 1;
                    }
                    // Same status rule as in the alphabetical branch: the lower status value comes
                    // first.
                    return t1.getTpStatus() > t2.getTpStatus()? 1:-1;
                }else {
                    if(t1.getTpRecordDate()==t2.getTpRecordDate()){
                        return compare(t1.getTpTitle(),t2.getTpTitle());
                    }
                    return t1.getTpRecordDate() > t2.getTpRecordDate() ? -1 : 1;

                }
            }


        }

        // Returns 0 for equal strings and otherwise the result of String.compareTo, so it always
        // agrees with compareTo. A null first title throws.
        public int compare(String x, String y){
            if (x.equals(y)) {
                return 0;
            } else {
                return x.compareTo(y);
            }

        }

    };

    /**
     * Only the first call creates the instance; later calls return the cached one and use their
     * context only to read its application context. Storing the application context keeps the
     * cached object from holding on to an activity.
     */
    public static SPHelper getInstance(Context context){
        Context ctx = context.getApplicationContext();
        if (null == spHelper) {
            spHelper = new SPHelper(ctx);
        }
        return spHelper;
    }


    /**
     * Public, so other instances can be built; they use the same file, but the comparator still
     * reads the flags through the static instance.
     */
    public SPHelper(Context context ) {
        this.context = context;
        sp = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The font size is stored as a string and returned as the parsed value plus one: a missing key
     * gives "0", so 1, and "2" gives 3. A non-numeric stored string makes parseInt throw
     * NumberFormatException.
     */
    public int getfontsize(){
        return Integer.parseInt(sp.getString("fontsize","0")) + 1;
    }

    /**
     * The three change flags default to true, so they read as changed until something stores
     * false.
     */
    public boolean isIspushchange() {
        return sp.getBoolean("pushchange", true);
    }

    /**
     * commit writes to disk on the calling thread before returning; every setter in this class
     * does the same, including the chained forms further down.
     */
    public void setIspushchange(boolean ischange) {
        Editor editor = sp.edit();
        editor.putBoolean("pushchange", ischange);
        editor.commit();
    }

    public boolean isIslocalchange() {
        return sp.getBoolean("localchange", true);
    }

    public void setIslocalchange(boolean ischange) {
        Editor editor = sp.edit();
        editor.putBoolean("localchange", ischange);
        editor.commit();
    }

    public boolean isIscommentchange() {
        return sp.getBoolean("commentchange", true);
    }

    public void setIscommentchange(boolean ischange) {
        Editor editor = sp.edit();
        editor.putBoolean("commentchange", ischange);
        editor.commit();
    }

    /**
     * The three notification counters default to 0 when never stored.
     */
    public int getPushnotificationnum() {
        return sp.getInt("pushnum", 0);
    }

    public void setPushnotificationnum(int num) {
        Editor editor = sp.edit();
        editor.putInt("pushnum", num);
        editor.commit();
    }

    public int getLocalremindnum() {
        return sp.getInt("localnum", 0);
    }

    public void setLocalremindnum(int num) {
        Editor editor = sp.edit();
        editor.putInt("localnum", num);
        editor.commit();
    }

    public int getCommentnotificationnum() {
        return sp.getInt("commentnum", 0);
    }

    public void setCommentnotificationnum(int num) {
        Editor editor = sp.edit();
        editor.putInt("commentnum", num);
        editor.commit();
    }

    public int getIapcount() {
        return sp.getInt("iapcount", 0);
    }

    public void setIapcount(int count) {
        Editor editor = sp.edit();
        editor.putInt("iapcount", count);
        editor.commit();
    }

    /**
     * Reads the dark-mode key; this class has no setter for it.
     */
    public  boolean isDarkTheme() {
        boolean darkmodel = sp.getBoolean("user_darkmode", false);
        return darkmodel;
    }

    public boolean islimiteddeal(){
        return sp.getBoolean("islimitedeal", false);
    }

    public void setIslimiteddeal(boolean islimiteddeal){
        Editor editor = sp.edit();
        editor.putBoolean("islimitedeal", islimiteddeal);
        editor.commit();
    }

    /**
     * Stored as a long, defaulting to 0 when no time was saved.
     */
    public long showlimiteddealtime(){
        return sp.getLong("limiteddealtime", 0);
    }
    public void setShowlimiteddealtime(long time){
        Editor editor = sp.edit();
        editor.putLong("limiteddealtime", time);
        editor.commit();
    }

    /**
     * Defaults to -1 rather than 0, so a stored zero can be told apart from a value that was never
     * set.
     */
    public long gettimemiutus(){
        return sp.getLong("timeminutes", -1);
    }

    public void settimeminutes(long timemins){
        Editor editor = sp.edit();
        editor.putLong("timeminutes", timemins);
        editor.commit();
    }

    public boolean isIschristmas(){
        return sp.getBoolean("ischristmas", false);
    }

    public void setIschristmas(boolean ischristmas){
        Editor editor = sp.edit();
        editor.putBoolean("ischristmas", ischristmas);
        editor.commit();
    }

    public  boolean is2022christmas(){
        return sp.getBoolean("is2022christmas", false);
    }

    public void setIs2022christmas(boolean ischristmas){
        Editor editor = sp.edit();
        editor.putBoolean("is2022christmas", ischristmas);
        editor.commit();
    }

    public  boolean isNewUser2023(){
        return sp.getBoolean("isNewUser2023", false);
    }

    /**
     * Reports whether the "is2022christmas" key has been stored at all. It returns true even when
     * the stored value is false, and it does not look at the "isNewUser2023" key that
     * setNewUser2023 writes.
     */
    public  boolean ContainsisNewUser2023(){
        if(sp.contains("is2022christmas")){
            return true;
        }else {
            return false;
        }
    }

    public void setNewUser2023(boolean is2023NewUser){
        Editor editor = sp.edit();
        editor.putBoolean("isNewUser2023", is2023NewUser);
        editor.commit();
    }

    public  boolean is2023blackfriday(){
        return sp.getBoolean("is2023blackfriday", false);
    }

    public void setIs2023blackfriday(boolean isblackfriday){
        Editor editor = sp.edit();
        editor.putBoolean("is2023blackfriday", isblackfriday);
        editor.commit();
    }

    public  boolean is2023christmas(){
        return sp.getBoolean("is2023christmas", false);
    }

    /**
     * Writes the same "is2023christmas" key that is2023christmas reads.
     */
    public void setIs20223christmas(boolean ischristmas){
        Editor editor = sp.edit();
        editor.putBoolean("is2023christmas", ischristmas);
        editor.commit();
    }

    public  boolean is2023newyear(){
        return sp.getBoolean("is2023newyear", false);
    }

    public void setIs2023newyear(boolean isnewyear){
        Editor editor = sp.edit();
        editor.putBoolean("is2023newyear", isnewyear);
        editor.commit();
    }

    public boolean isIsbfriday(){
        return sp.getBoolean("isbfriday", false);
    }
    public void setIsbfriday(boolean isbfriday){
        Editor editor = sp.edit();
        editor.putBoolean("isbfriday", isbfriday);
        editor.commit();
    }
    public boolean isIsfestivals(){
        return sp.getBoolean("isfestivals", false);
    }
    public void setIsfestivals(boolean isfestivals){
        Editor editor = sp.edit();
        editor.putBoolean("isfestivals", isfestivals);
        editor.commit();
    }

    public boolean isHassetpermission(){
        return sp.getBoolean("haspermission", false);
    }

    public void setHassetpermission(boolean permission){
        Editor editor = sp.edit();
        editor.putBoolean("haspermission", permission);
        editor.commit();
    }

    /**
     * Defaults to true, unlike most flags here, so the next-day option is on until it is switched
     * off.
     */
    public boolean isShownextday(){
        return sp.getBoolean("show_next", true);
    }

    public void setShownextday(boolean checked){
        Editor editor = sp.edit();
        editor.putBoolean("show_next", checked);
        editor.commit();
    }

    public boolean isHasShowGuide(){
        return sp.getBoolean("hasshowguide", false);
    }

    public void setHasShowGuide(boolean hasshow){
        Editor editor = sp.edit();
        editor.putBoolean("hasshowguide", hasshow);
        editor.commit();
    }

    public boolean isHasShowListGuide(){
        return sp.getBoolean("hasshowlistguide", false);
    }

    public void setHasShowListGuide(boolean hasshowlistguide){
        Editor editor = sp.edit();
        editor.putBoolean("hasshowlistguide", hasshowlistguide);
        editor.commit();
    }

    /**
     * One of the two flags the comparator reads; storing a new value changes how the next sort
     * groups tasks by status.
     */
    public boolean isUncompletedup(){
        return sp.getBoolean("uncompletedup", false);
    }

    public void setUncompletedup(boolean uncompletedup){
        Editor editor = sp.edit();
        editor.putBoolean("uncompletedup", uncompletedup);
        editor.commit();
    }

    /**
     * The comparator's other flag; when true, titles decide the order before record dates.
     */
    public boolean isSortbyalphat(){
        return sp.getBoolean("sortbyalphat", false);
    }

    public void setSortbyalphat(boolean sortbyalphat){
        Editor editor = sp.edit();
        editor.putBoolean("sortbyalphat", sortbyalphat);
        editor.commit();
    }


    public boolean isShowcompleted(){
        return sp.getBoolean("showcompleted", false);
    }

    public void setShowcompleted(boolean showcompleted){
        Editor editor = sp.edit();
        editor.putBoolean("showcompleted", showcompleted);
        editor.commit();
    }

    /**
     * Defaults to 1 when no hour format was stored.
     */
    public int getHourformat(){
        return sp.getInt("hourformat", 1);
    }

    public void setHourformat(int hourformat){
        Editor editor = sp.edit();
        editor.putInt("hourformat", hourformat);
        editor.commit();
    }

    public int getChooseType(){
        return sp.getInt("choosetype", 0);
    }

    public void setChooseType(int choosetype){
        Editor editor = sp.edit();
        editor.putInt("choosetype", choosetype);
        editor.commit();
    }

    /**
     * Falls back to the device's current zone id when nothing was stored. TimeZone.getTimeZone
     * returns GMT for any id it does not recognise, so a stored string that is not a valid zone id
     * silently becomes GMT.
     */
    public TimeZone getTimeZone(){
        return TimeZone.getTimeZone(sp.getString("timezone", Time.getCurrentTimezone()));
    }

    /**
     * The id is stored as given. A null value removes the key, so getTimeZone falls back to the
     * device zone again.
     */
    public void setTimeZone(String timeZone){
        Editor editor = sp.edit();
        editor.putString("timezone", timeZone);
        editor.commit();
    }

    public int getWhichtheme(){
        return sp.getInt("whichtheme", 0);
    }

    public void setWhichtheme(int whichtheme){
        Editor editor = sp.edit();
        editor.putInt("whichtheme", whichtheme);
        editor.commit();
    }



    /**
     * Defaults to -1 rather than the 0 used by getWhichtheme, so "no earlier theme stored" differs
     * from theme 0.
     */
    public int getWhichthemeold(){
        return sp.getInt("whichthemeold", -1);
    }

    public void setWhichthemeold(int whichtheme){
        Editor editor = sp.edit();
        editor.putInt("whichthemeold", whichtheme);
        editor.commit();
    }

    /**
     * The key is spelled "defaultnofify" here and in the getter. Renaming it in only one place
     * would hide values that were already saved.
     */
    public void setDefaultNotifyMembers(String memberslist){
        Editor editor = sp.edit();
        editor.putString("defaultnofify", memberslist);
        editor.commit();
    }

    public String getDefaultNotifyMembers(){
        return sp.getString("defaultnofify", "");
    }

    public void setDefaultWhoMembers(String memberslist){
        Editor editor = sp.edit();
        editor.putString("defaultmembers", memberslist);
        editor.commit();
    }

    /**
     * Defaults to the string "all" when no member list was stored, while the notify list defaults
     * to an empty string.
     */
    public String getDefaultWhoMembers(){
        return sp.getString("defaultmembers", "all");
    }

    /**
     * The year, month and day are three separate keys, each defaulting to 0, and each setter
     * commits on its own, so they are not written together.
     */
    public int getLastyear(){
        return sp.getInt("lastyear", 0);
    }

    public void setLastyear(int last){
        Editor editor = sp.edit();
        editor.putInt("lastyear", last);
        editor.commit();
    }

    public int getLastmonth(){
        return sp.getInt("lastmonth", 0);
    }

    public void setLastmonth(int last){
        Editor editor = sp.edit();
        editor.putInt("lastmonth", last);
        editor.commit();
    }

    public int getLastday(){
        return sp.getInt("lastday", 0);
    }

    public void setLastday(int last){
        Editor editor = sp.edit();
        editor.putInt("lastday", last);
        editor.commit();

    }

    public boolean isLasterror(){
        return sp.getBoolean("lasterror", false);
    }

    public void setLasterror(boolean last){
        Editor editor = sp.edit();
        editor.putBoolean("lasterror", last);
        editor.commit();
    }

    /**
     * Empty string when no version has been recorded.
     */
    public String getHasshowversion(){
        return sp.getString("showversion", "");
    }

    public void setHasshowversion(String hasshowversion){
        Editor editor = sp.edit();
        editor.putString("showversion", hasshowversion);
        editor.commit();
    }

    public boolean isIssaleiap(){
        return sp.getBoolean("issaleiap", false);
    }

    public void setIssaleiap(boolean issaleiap){
        Editor editor = sp.edit();
        editor.putBoolean("issaleiap", issaleiap);
        editor.commit();
    }


    public boolean isShowsaleiap(){
        return sp.getBoolean("showsaleiap", false);
    }

    public void setShowsaleiap(boolean showsaleiap){
        Editor editor = sp.edit();
        editor.putBoolean("showsaleiap", showsaleiap);
        editor.commit();
    }


    public boolean isSyncrecipe(){
        return sp.getBoolean("syncrecipe", false);
    }

    public void setSyncrecipe(boolean syncrecipe){
        Editor editor = sp.edit();
        editor.putBoolean("syncrecipe", syncrecipe);
        editor.commit();
    }

    public boolean hasmovefile(){
        return sp.getBoolean("hasmove", false);
    }

    public void setHasmovefile(boolean hasmove){
        // Chained form of the same put-and-commit used by the setters above.
        sp.edit().putBoolean("hasmove", hasmove).commit();
    }

    public int getNeweventtime() {
        return sp.getInt("neweventtimes", 0);
    }

    public void setNeweventtime(int neweventtime) {
        sp.edit().putInt("neweventtimes", neweventtime).commit();
    }

    public int getPoptimes() {
        return sp.getInt("poptimes", 0);
    }

    public void setPoptimes(int poptime) {
        sp.edit().putInt("poptimes", poptime).commit();
    }
    /**
     * The purchase token, subscription id and expired token all default to an empty string when
     * never stored.
     */
    public String getPurchaseToken(){
        return sp.getString("purchaseToken", "");
    }

    public void setPurchaseToken(String token){
        sp.edit().putString("purchaseToken", token).commit();
    }

    public String getSubscriptionID(){
        return sp.getString("subscriptionID", "");
    }

    public void setSubscriptionID(String subscriptionID){
        sp.edit().putString("subscriptionID", subscriptionID).commit();
    }

    public String getExpirepurchaseToken(){
        return sp.getString("expirepurchaseToken", "");
    }

    public void setExpirepurchaseToken(String exchaseToken){
        sp.edit().putString("expirepurchaseToken", exchaseToken).commit();
    }

    public boolean isOnhold(){
        return sp.getBoolean("onhold", false);
    }

    public void setOnhold(boolean onhold){
        sp.edit().putBoolean("onhold", onhold).commit();
    }
    public int getTimes(){
        return sp.getInt("times", 0);
    }

    public void setTimes(int times){
        sp.edit().putInt("times", times).commit();
    }

    public int getCreateeventtimes() {
        return sp.getInt("createeventtimes", 0);
    }

    public void setCreateeventtimes(int times) {
        sp.edit().putInt("createeventtimes", times).commit();
    }
    /**
     * Defaults to -1, unlike the other counters in this class, which default to 0.
     */
    public int getShowtodayad(){
        return sp.getInt("showtodayad", -1);
    }

    public void setShowtodayad(int showtodayad){
        sp.edit().putInt("showtodayad", showtodayad).commit();
    }

    /**
     * Stored as a long, defaulting to 0 when nothing was saved.
     */
    public long getlastcloseadtime(){
        return sp.getLong("lastcloseadtime", 0);
    }

    public void setlastcloseadtime(long lastcloseadtime){
        sp.edit().putLong("lastcloseadtime", lastcloseadtime).commit();
    }
    public int getComeiaptimes(){
        return sp.getInt("comeiaptimes", 0);
    }

    public void setComeiaptimes(int times){
        sp.edit().putInt("comeiaptimes", times).commit();
    }

    public boolean isIsnewdeal(){
        return sp.getBoolean("isnewdeal", false);
    }

    public void setIsnewdeal(boolean isnewdeal){
        sp.edit().putBoolean("isnewdeal", isnewdeal).commit();
    }

    /**
     * A one-time flag that defaults to false until something stores true.
     */
    public boolean isUpdatewidget5_1(){
        return sp.getBoolean("updatewidget5_1", false);
    }

    public void setUpdatewidget5_1(boolean updatewidget5_1){
        sp.edit().putBoolean("updatewidget5_1", updatewidget5_1).commit();
    }

    public boolean isIsnewyear(){
        return sp.getBoolean("isnewyear", false);
    }

    public void setIsnewyear(boolean isnewyear){
        Editor editor = sp.edit();
        editor.putBoolean("isnewyear", isnewyear);
        editor.commit();
    }

    public boolean isRemovenewyearremind(){
        return sp.getBoolean("removenewyearremind", false);
    }

    public void setRemovenewyearremind(boolean
                                               removenewyearremind){
        sp.edit().putBoolean("removenewyearremind", removenewyearremind).commit();
    }


    /**
     * Reads the "nevershow" key that setisnevershow writes.
     */
    public boolean isnerershow(){
        return sp.getBoolean("nevershow", false);
    }

    public void setisnevershow(boolean nevershow){
        Editor editor = sp.edit();
        editor.putBoolean("nevershow", nevershow);
        editor.commit();
    }
    public int getProcesstimes(){
        return sp.getInt("processtimes", 0);
    }

    public void setProcesstimes(int actiontimes){
        sp.edit().putInt("processtimes", actiontimes).commit();
    }

    public int getFirprocesstimes(){
        return sp.getInt("firprocesstimes", 0);
    }

    public void setFirprocesstimes(int actiontimes){
        sp.edit().putInt("firprocesstimes", actiontimes).commit();
    }

    public int getSaletimes(){
        return sp.getInt("saletimes", 0);
    }

    public void setSaletimes(int actiontimes){
        sp.edit().putInt("saletimes", actiontimes).commit();
    }

    /**
     * The key is "comeapptimes", which differs from the method name; getBuyCometimes uses the
     * separate "buycomeapptimes" key.
     */
    public int getCometimes(){
        return sp.getInt("comeapptimes", 0);
    }

    public void setCometimes(int comeapptimes){
        sp.edit().putInt("comeapptimes", comeapptimes).commit();
    }

    public int getBuyCometimes(){
        return sp.getInt("buycomeapptimes", 0);
    }

    public void setBuyCometimes(int comeapptimes){
        sp.edit().putInt("buycomeapptimes", comeapptimes).commit();
    }

    public boolean isIsnewver(){
        return sp.getBoolean("isnewver", false);
    }

    public void setIsnewver(boolean isnewver){
        sp.edit().putBoolean("isnewver", isnewver).commit();
    }


    /**
     * Defaults to false; setIsshowbuy writes the same "isshowbuy" key.
     */
    public boolean isshowbuy(){
        return sp.getBoolean("isshowbuy", false);
    }

    public void setIsshowbuy(boolean isshowbuy){
        Editor editor = sp.edit();
        editor.putBoolean("isshowbuy", isshowbuy);
        editor.commit();
    }


}
