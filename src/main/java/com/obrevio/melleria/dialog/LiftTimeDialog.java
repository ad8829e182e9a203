/*
 * Shows a lifetime-purchase promotion dialog themed for one of three festivals and completes the
 * in-app purchase it offers. The festival constructor loads the current user and circle from
 * preferences and the local database and sets up the purchase helper. showfestivalsdialog then
 * builds the view and posts placeholder prices, which are replaced when the billing service
 * returns SKU details. All price and purchase results go through one Handler, so view updates and
 * the database writes after a purchase run on the thread that built the dialog. A completed
 * purchase marks the registered circle user as lifetime gold, logs analytics, and sends a push
 * message to the circle.
 */
package com.obrevio.melleria.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.aws.db.AmazonClientManager;
import com.obrevio.melleria.aws.db.DbManagerTask;
import com.obrevio.melleria.aws.db.DbManagerType;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.PriceDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.PurchaseHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.SyncInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.push.PushHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the dialog's click listener and as the PurchaseHelper callback, so billing results land
 * directly in the same object that owns the views.
 */
public class LiftTimeDialog implements View.OnClickListener, PurchaseHelper.PurchaseHelperListener {

    /**
     * Analytics event names: IAP_1stOpen is used for first-open purchase sources and IAP_Sale for
     * sale and pop-up sources.
     */
    private static final String IAP_1stOpen = "IAP_1stOpen";
    private static final String IAP_OrgPrice = "IAP_OrgPrice";
    private static final String IAP_Sale = "IAP_Sale";
    private Activity context;
    private SharedPreferences sp;
    private String userID;
    private String circleID;
    private SPHelper spHelper;
    private UserDao userDao;
    private UserDao registeruser;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CircleDBHelper db;
    private boolean isinsale;
    private AlertDialog alertDialog;
    private TextView title;
    private TextView summary;
    private CardView buy;
    private TextView money_tv1;
    private TextView oldmoney_tv1;
    private TextView saleoff_tv;

    private LinearLayout li_money;
    private LinearLayout all_rl;
    private CardView lifttime_card;
    private TextView lifetime_title;
    private CardView card_mian;
    private ImageView chahua;
    private AmazonClientManager clientManager;
    private Typeface typeface_bold;
    private Typeface typeface_mediumItalic;
    private String savepercent;
    /**
     * Selects which analytics key is logged after a purchase; the handler reads -1, 1, 2 and 3,
     * and any other value logs nothing.
     */
    private int type ;
    /**
     * Formats the purchase time as the subscription date stored with the lifetime record.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private PurchaseHelper purchaseHelper;
    /**
     * Product IDs; the index of each entry is the key used in price_list, so index 0 is the
     * struck-through original price and index 1 is the offered price.
     */
    private ArrayList<String> sku_list=new ArrayList<String>();
    /**
     * Prices keyed by sku_list index, filled first with placeholders and then with billing
     * results.
     */
    private HashMap<Integer, PriceDao> price_list = new HashMap<Integer, PriceDao>();
    private HashMap<Integer, PriceDao> price_list1 = new HashMap<Integer, PriceDao>();
    /**
     * SKU details collected from the billing responses; buying is only allowed once this holds as
     * many entries as sku_list.
     */
    private ArrayList<SkuDetails> skuDetailslist = new ArrayList<>();

    /**
     * Purchase details captured in onPurchaseSetUsed and written into the FamilySubscription
     * record when message 0 is handled.
     */
    private String subscriptionId;
    private String purchaseToken;
    private long purchasetime;
    private int typefestival;
    private String buypush;
    private boolean ischristmas;
    private boolean isnewyear;
    private boolean islimitedtimeoff;
    private long networktime;

    /**
     * Sets only the context and SPHelper; the database, purchase helper, product IDs and typefaces
     * that the dialog and purchase flow use are set up only by the festival constructor.
     */
    public LiftTimeDialog(Activity context, SPHelper spHelper) {
        this.context = context;
        this.spHelper = spHelper;
    }

    /**
     * typefestival picks the theme in inintView: 0, 1, or any other value for the third theme.
     */
    public LiftTimeDialog(Activity context,int typefestival) {
        this.context = context;
        spHelper=SPHelper.getInstance(context);
        this.typefestival=typefestival;
        this.buypush=context.getResources().getString(R.string.upgradesuccesspush);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Order matters here: index 0 is the original product and index 1 the product actually
        // sold.
        sku_list.add("fc_mp_lt_t60");
        sku_list.add("fc_lt_t70");

        this.clientManager = new AmazonClientManager(context);
        db = new CircleDBHelper(context);
        purchaseHelper=new PurchaseHelper(context,this);
        // Counts how often the purchase page has been opened; the first open stores 1.
        int iapCount=spHelper.getIapcount()+1;
        Bundle bundle=new Bundle();
        bundle.putString("iappage_count",iapCount+"");
        String package_name = context.getPackageName();
        // Reads the same preferences file that Android's default shared preferences use, named
        // from the package name plus "_preferences".
        sp =context.getSharedPreferences(package_name+"_preferences", Context.MODE_PRIVATE);
        spHelper.setIapcount(iapCount);
        userID = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        userDao=db.getuserbyuserID(userID);
        // registeruser becomes the first registered user in the circle; if there is none it stays
        // null and a finished purchase updates nothing.
        ArrayList<UserDao> users = db.getuserbycircleid(circleID);
        for (int i = 0; i <users.size() ; i++) {
            if (users.get(i).isRegister()) {
                registeruser=users.get(i);
                break;
            }
        }
        savepercent=context.getResources().getString(R.string.savepercent);
        // Typefaces are loaded once here and applied to the title, price and sale text when the
        // dialog is shown.
        typeface_bold = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        typeface_mediumItalic = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-MediumItalic.ttf");

    }

    /**
     * Starts the gold purchase screen through ColorUtil, passing whether the Christmas flag is set
     * in SPHelper.
     */
    private void buyactivity( int code, int result) {
        ColorUtil.startGoldPurchase(context, spHelper.isIschristmas(),code, result);
    }

    /**
     * Builds and shows the dialog, themes it, posts prices, and starts a background check of the
     * purchase state that can close the dialog.
     */
    public void showfestivalsdialog() {
        final View view = context.getLayoutInflater().inflate(R.layout.festivaldialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // A finishing activity cannot show a dialog, so showing is skipped; the window setup below
        // still runs on the created dialog.
        if (!context.isFinishing()) {
            alertDialog.show();
        }
        // Width is set after show so the window exists; pads get a fixed 352dp, phones 80% of
        // screen width, for example 1080px gives 864px.
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        Window alertWidow = alertDialog.getWindow();
        alertWidow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        if (MyApplication.ispad) {
            attributes.width = DateFormateHelper.dip2px(context,352);
        } else {
            attributes.width = (int) (screenWidth * 0.80);
        }

        alertDialog.getWindow().setAttributes(attributes);
        saleoff_tv=view.findViewById(R.id.saleoff_tv);
        all_rl=view.findViewById(R.id.all_rl);
        title = view.findViewById(R.id.title);
        summary = view.findViewById(R.id.summary);
        money_tv1 = view.findViewById(R.id.money_tv1);
        oldmoney_tv1 = view.findViewById(R.id.oldmoney_tv1);
        buy = view.findViewById(R.id.buy);
        lifttime_card = view.findViewById(R.id.lifttime_card);
        li_money = view.findViewById(R.id.li_money);
        ImageView cancel_iv = view.findViewById(R.id.cancel_iv);
        card_mian = view.findViewById(R.id.card_mian);
        chahua = view.findViewById(R.id.chahua);
        lifetime_title=view.findViewById(R.id.lifetime_title);
        card_mian.getLayoutParams();
        cancel_iv.setOnClickListener(this);
        buy.setOnClickListener(this);
        title.setTypeface(typeface_bold);
        money_tv1.setTypeface(typeface_bold);
        saleoff_tv.setTypeface(typeface_mediumItalic);
        // Views must be bound before this and before the price messages are handled, because
        // inintView and the handler write to these fields.
        inintView();
        setnoprice();
        setdefaultprice();
        // Queries the stored purchase state in the background; when the task reports back, the
        // dialog closes if MyApplication.isIAB has become true.
        DbManagerTask mgrTask = new DbManagerTask(context, clientManager, db);
        mgrTask.setuserandcircleid(circleID, userID);
        mgrTask.setinterface(new SyncInterface() {
            @Override
            public void syncrefresh() {
                if (MyApplication.isIAB) {
                    alertDialog.dismiss();
                }
            }
        });
        mgrTask.executeOnExecutor(DbManagerType.GET_PURCHASE_STATE);

    }

    /**
     * Puts placeholder prices under keys 0 (original) and 1 (offer) so the dialog shows prices
     * before billing answers.
     */
    public void setnoprice(){
        price_list.clear();
        PriceDao priceDao = new PriceDao();
        priceDao.setPricemicros(799900L);
        priceDao.setPrice("$79.99");
        price_list.put(0, priceDao);
        PriceDao priceDao1 = new PriceDao();
        priceDao1.setPrice("$69.99");
        priceDao1.setPricemicros(699900L);
        price_list.put(1, priceDao1);
        // Sending message 11010 defers the text update to the handler, which reads price_list when
        // the message is processed.
        Message msg1 = new Message();
        msg1.what = 11010;
        handler.sendMessage(msg1);
    }

    /**
     * Only acts when price_list is null or empty and the application holds cached prices from an
     * earlier billing query.
     */
    public void setdefaultprice(){
        if (price_list==null||price_list.size()==0){
            if (MyApplication.price_list!=null&&MyApplication.price_list.size()>0){
                price_list.clear();
                // Takes a shallow clone so later puts into this dialog's map do not add keys to
                // the shared cache; the PriceDao objects themselves are shared.
                price_list= (HashMap) MyApplication.price_list.clone();
                Message msg1 = new Message();
                msg1.what = 11010;
                handler.sendMessage(msg1);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the dialog. Message 0 finishes a purchase and message 11010 refreshes the
     * price views.
     */
    private Handler handler = new Handler() {

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Without a registered circle user, nothing is saved or logged and the dialog
                    // stays open.
                    if (registeruser!=null){
                        spHelper.setNeweventtime(0);
                        spHelper.setPoptimes(0);

                        registeruser.setUserSpareField3("");

                        // Sync status 1 and the gold update mark the user as lifetime owner in the
                        // local database before the subscription row is inserted.
                        registeruser.setSyncstatus(1);
                        db.updateuser(registeruser,true);
                        db.updateusergoldinfo(registeruser, 1);
                        FamilySubscription familySubscription=new FamilySubscription();
                        familySubscription.setPurchaseToken(purchaseToken);
                        familySubscription.setSubscriptionId(subscriptionId);
                        familySubscription.setMemberEmail(registeruser.getUserEmail());
                        familySubscription.setIsExpired(0);
                        // purchasetime is epoch milliseconds; SimpleDateFormat accepts a Number
                        // and formats it as that instant, e.g. "2021-01-01 10:00:00".
                        String subscribeDate = sdf.format(purchasetime);
                        familySubscription.setSubscribeDate(subscribeDate);
                        familySubscription.setPlatform("Android");
                        familySubscription.setIslifetime(1);
                        familySubscription.setExpirationDate(registeruser.getCircleID());
                        db.insertsubsinfo(familySubscription,userDao);
                        Bundle bundle=new Bundle();
                        // Analytics key by purchase source; repeat counts above 10 are grouped, so
                        // saletimes 12 logs "Lifetime10+" and 7 logs "Lifetime7".
                        switch (type) {
                            case -1:
                                int saletimes=spHelper.getSaletimes();
                                if (saletimes>10){
                                    bundle.putString("newkey","Lifetime10+");
                                }else{
                                    bundle.putString("newkey","Lifetime"+saletimes);
                                }
                                mFirebaseAnalytics.logEvent("IAP_Sale", bundle);
                                break;
                            case 1:
                                bundle.putString("newkey","Owner_Lifetime");
                                mFirebaseAnalytics.logEvent(IAP_1stOpen,bundle);
                                break;
                            case 2:
                                bundle.putString("newkey","Login_Lifetime");
                                mFirebaseAnalytics.logEvent(IAP_1stOpen,bundle);
                                break;
                            case 3:
                                int cometimes=spHelper.getCometimes();
                                if (cometimes>10){
                                    bundle.putString("newkey","POP_Lifetime10+");
                                }else{
                                    bundle.putString("newkey","POP_Lifetime"+cometimes);
                                }
                                mFirebaseAnalytics.logEvent(IAP_Sale, bundle);
                                break;
                            default:
                                break;
                        }
                        // The global flags are set before the push and the activity refresh so
                        // those see the user as pro.
                        MyApplication.ispro = true;
                        MyApplication.isIAB=true;
                        publish();
                        if (alertDialog!=null){
                            alertDialog.dismiss();
                        }
                        // The context is cast by device kind, so this dialog must be opened from
                        // CalneVoActivity on pads and from MainActivity otherwise, or the cast
                        // throws.
                        if (context!=null){
                            if (MyApplication.ispad) {
                                CalneVoActivity mainactList = (CalneVoActivity) context;
                                mainactList.syncrefresh();
                            } else {
                                MainActivity mainactList = (MainActivity) context;
                                mainactList.syncrefresh();
                            }
                        }

                    }
                    break;
                // The offer price (key 1) is shown plainly and the original (key 0) struck
                // through; the block runs only when key 1 exists.
                case 11010:
                    if (price_list.get(1)!=null){
                        money_tv1.setText(price_list.get(1).getPrice());
                        String oldmoney=price_list.get(0).getPrice();

                        SpannableString ss=new SpannableString(oldmoney);
                        StrikethroughSpan ss1 =new StrikethroughSpan(); //中划线
                        ss.setSpan(ss1,0,oldmoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        oldmoney_tv1.setText(ss);
                        String percent="";
                        // Discount from micros, floored: with the placeholders 1 - 699900/799900
                        // is about 0.125, so 12.501 floors to 12.0 and the text becomes "12.0".
                        percent=Math.floor((1-(double) price_list.get(1).getPricemicros()/price_list.get(0).getPricemicros())*100)+"";
                        // substring(0,2) keeps the first two characters, "12", which replace every
                        // "50" in the savepercent text.
                        saleoff_tv.setText(savepercent.replace("50",percent.substring(0,2)));
                    }
                    break;

            }
        }
    };

    @Override
    public void onClick(View view) {
        // Cancel closes the dialog; buy starts the billing flow when product details are ready.
        switch (view.getId()) {
            case R.id.cancel_iv:
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
                // On phones the activity's requested orientation is reset to unspecified when the
                // dialog is cancelled.
                if (context!=null&&!MyApplication.ispad){
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;
            case R.id.buy:
                buyselceter();
                break;
        }
    }

    @Override
    public void onServiceConnected(int responseCode) {
        // The same product IDs are queried as subscriptions and as one-time products; each answer
        // arrives separately in onSkuQueryResponse.
        if (purchaseHelper!=null){
            purchaseHelper.getSkuDetails(sku_list, BillingClient.SkuType.SUBS);
        }
        if (purchaseHelper!=null){
            purchaseHelper.getSkuDetails(sku_list, BillingClient.SkuType.INAPP);
        }
    }

    @Override
    public void onNoPurchase(String type) {

    }

    @Override
    public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
        // Each returned detail is matched to its index in sku_list, so its price is stored under
        // the same key the views read.
        for (SkuDetails skuDetails : skuDetailsList) {
            for (int i = 0; i < sku_list.size(); i++) {
                if (sku_list.get(i).equals(skuDetails.getSku())) {
                    PriceDao priceDao = new PriceDao();
                    //1e+6所得值的单位为主要货币价格
                    priceDao.setPrice(skuDetails.getPrice());
                    priceDao.setPricemicros(skuDetails.getPriceAmountMicros());
                    if (skuDetails.getFreeTrialPeriod()!=null){
                        priceDao.setFreetraildays(skuDetails.getFreeTrialPeriod());
                    }
                    // A matched detail overwrites that key's placeholder price and is kept for the
                    // purchase launch.
                    price_list.put(i, priceDao);
                    skuDetailslist.add(skuDetails);
                    Log.e("mtest" ,"999"+"pricess" + priceDao.getPrice()+"  "+skuDetails.getSku()+"  "+skuDetails.getFreeTrialPeriod());
                }
            }
        }
        // Once as many details as product IDs have been collected, the prices are cached in
        // MyApplication for later dialogs and the views are refreshed.
        if (skuDetailslist.size()==sku_list.size()){
            MyApplication.price_list = (HashMap) price_list.clone();
            Message msg = new Message();
            msg.what = 11010;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Only a successful result with a purchase list is passed on; cancelled or failed results
        // leave the dialog unchanged.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchaseHelper!=null){
                    purchaseHelper.handlePurchase(purchase,"");
                }
            }
        }

    }

    @Override
    public void onPurchaseSetUsed(Purchase purchase) {
        // Called per handled purchase; the on-hold flag is cleared before the purchase details are
        // stored.
        spHelper.setOnhold(false);
        purchaseToken = purchase.getPurchaseToken();
        // Only the first SKU of the purchase is stored as the subscription ID.
        subscriptionId = purchase.getSkus().get(0);
        purchasetime = purchase.getPurchaseTime();
        // Message 0 moves the database writes, analytics and dialog dismissal onto the handler's
        // thread.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);

    }

    private void publish() {
        // The "XXXX" marker in the message resource is replaced by the user's name; the field
        // keeps the replaced text, so a later call finds no marker.
        buypush=buypush.replace("XXXX", userDao.getUserName());
        // The push is sent on a new thread so it does not block the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushHelper pushHelper=new PushHelper(context,userDao.getCircleID(),db);
                pushHelper.setbuygoldmessage(buypush);
                pushHelper.setpublishbuyinfos();
            }
        }).start();

    }

    private void buyselceter() {

        // Does nothing until both product details have arrived, so a tap before the billing answer
        // is ignored.
        if (purchaseHelper!=null&&skuDetailslist.size()==sku_list.size()){
            // Always buys the product at index 1 of sku_list, the one whose price is shown as the
            // offer.
            String type=sku_list.get(1);
            SkuDetails skuDetails=null;
            for (int i = 0; i < skuDetailslist.size(); i++) {
                if (skuDetailslist.get(i).getSku().equals(type)){
                    skuDetails=skuDetailslist.get(i);
                    break;
                }
            }
            if (skuDetails!=null){
                purchaseHelper.launchBillingFLow(skuDetails);
            }

        }

    }

    /**
     * Applies one of three themes by typefestival: text, colors, the price box background and the
     * illustration.
     */
    private void inintView() {
        GradientDrawable li_drawable=new GradientDrawable();
        li_drawable.setShape(GradientDrawable.RECTANGLE);
        // The price box gets 16dp rounded corners and a 2dp border in the theme's color.
        int radius = DateFormateHelper.dip2px(context,(int) 16);
        int dash_width = DateFormateHelper.dip2px(context,2);
        // Theme 0 uses the blackfriday resources and keeps the summary's layout margin unchanged.
        if (typefestival==0){

            title.setText(context.getResources().getString(R.string.blackfriday_pupo_title));
            summary.setText(context.getResources().getString(R.string.blackfriday_pupo_summary));

            title.setTextColor(ContextCompat.getColor(context,R.color.white));
            summary.setTextColor(ContextCompat.getColor(context,R.color.white));
            saleoff_tv.setTextColor(ContextCompat.getColor(context,R.color.br_left_time_save));
            money_tv1.setTextColor(ContextCompat.getColor(context,R.color.white));
            oldmoney_tv1.setTextColor(ContextCompat.getColor(context,R.color.br_left_time_old_money));
            lifetime_title.setTextColor(ContextCompat.getColor(context,R.color.white));
            // GradientDrawable takes eight values, an x and y radius for each of the four corners,
            // so all corners share one radius.
            li_drawable.setCornerRadii(new float[]{radius,radius,radius,radius,
                    radius,radius,radius,radius});
            li_drawable.setStroke(dash_width, ContextCompat.getColor(context,R.color.br_left_time_red));
            li_drawable.setColor(ContextCompat.getColor(context,R.color.br_left_time_red1));
            li_money.setBackground(li_drawable);
            lifttime_card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_left_time));
            buy.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_left_time_red));
            card_mian.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_left_time_black));
            chahua.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.popup_blackfriday));
        }else if(typefestival==1){
            title.setText(context.getResources().getString(R.string.chris_pupo_title));
            summary.setText(context.getResources().getString(R.string.chris_pupo_summary));

            title.setTextColor(ContextCompat.getColor(context,R.color.br_chris_black));
            summary.setTextColor(ContextCompat.getColor(context,R.color.br_chris_black));
            saleoff_tv.setTextColor(ContextCompat.getColor(context,R.color.br_chris_save));
            money_tv1.setTextColor(ContextCompat.getColor(context,R.color.br_chris_black));
            oldmoney_tv1.setTextColor(ContextCompat.getColor(context,R.color.br_chris_old_money));
            lifetime_title.setTextColor(ContextCompat.getColor(context,R.color.br_chris_black));
            li_drawable.setCornerRadii(new float[]{radius,radius,radius,radius,
                    radius,radius,radius,radius});
            li_drawable.setStroke(dash_width, ContextCompat.getColor(context,R.color.br_chris_green));
            li_drawable.setColor(ContextCompat.getColor(context,R.color.br_chris_green1));
            li_money.setBackground(li_drawable);
            lifttime_card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_chris_black1));
            buy.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_left_time_red));
            card_mian.setCardBackgroundColor(ContextCompat.getColor(context,R.color.white));
            chahua.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.popup_christmas));
            // The margin is set on the existing layout params object, which the summary view uses
            // when it is next laid out.
            LinearLayout.LayoutParams summary_params = (LinearLayout.LayoutParams) summary.getLayoutParams();
            summary_params.topMargin = DateFormateHelper.dip2px(context,10);
        }else{
            title.setText(context.getResources().getString(R.string.newyear_pupo_title));
            summary.setText(context.getResources().getString(R.string.newyear_pupo_summary));

            title.setTextColor(ContextCompat.getColor(context,R.color.white));
            summary.setTextColor(ContextCompat.getColor(context,R.color.white));
            saleoff_tv.setTextColor(ContextCompat.getColor(context,R.color.br_newyear_save));
            money_tv1.setTextColor(ContextCompat.getColor(context,R.color.white));
            oldmoney_tv1.setTextColor(ContextCompat.getColor(context,R.color.br_left_time_old_money));
            lifetime_title.setTextColor(ContextCompat.getColor(context,R.color.white));
            li_drawable.setCornerRadii(new float[]{radius,radius,radius,radius,
                    radius,radius,radius,radius});
            li_drawable.setStroke(dash_width, ContextCompat.getColor(context,R.color.br_newyear_purple1));
            li_drawable.setColor(ContextCompat.getColor(context,R.color.br_newyear_purple2));
            li_money.setBackground(li_drawable);
            lifttime_card.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_newyear_purple));
            buy.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_newyear_save));
            card_mian.setCardBackgroundColor(ContextCompat.getColor(context,R.color.br_newyear));
            chahua.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.popup_newyear));
            LinearLayout.LayoutParams summary_params = (LinearLayout.LayoutParams) summary.getLayoutParams();
            summary_params.topMargin = DateFormateHelper.dip2px(context,10);
        }
    }

}
