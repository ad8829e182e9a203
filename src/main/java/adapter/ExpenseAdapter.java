/*
 * Binds a list of TripRecord rows into a RecyclerView, showing a compact group row for records
 * whose SITE is nonzero and a swipeable expense card for the rest. The constructor picks colours,
 * the icon palette and the placeholder from the global theme flags. updateExpenses replaces the
 * list, search text and time zone, adds placeholder members for unknown participant ids, rebuilds
 * memberNames and rebinds every row. onBindViewHolder reads the adapter's fields on each bind, so
 * splitAmount, searchText and members only take effect on rows bound after they change. Taps go to
 * ExpenseItemListener unless the preferences report a skipped registration, in which case a
 * register prompt is shown instead.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AmountLabelBinding;
import app.ui.binding.ProfileItemBinding;
import app.cache.key.ObjectKey;
import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import swipe.SwipeItemView;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.ui.ViewFinder;

public final class ExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Avatar side in pixels (22dp); with avatarOverlap (6dp) it sets the step between stacked
     * avatars, 22dp minus 6dp = 16dp.
     */
    public final int avatarSize;
    /**
     * Drawables indexed by a short numeric image id, chosen from CurrencyData in the constructor;
     * an id of "0" never reads this array and shows defaultIconId instead.
     */
    public Integer[] iconIds;
    public int defaultIconId;
    public final int textGray;
    /**
     * Holds a drawable resource id from ThemeUtils.getLeftIconRes, not a colour; in the new UI it
     * is passed to setImageResource on every expense card.
     */
    public final int defaultTint;
    public int avatarBorderColor;
    public int nameColor;
    public int titleColor;
    public int cardColor;
    public final Activity activity;
    /**
     * When true, amounts are shown as per-person shares and rows with two or more participant ids
     * show the split badge; since it is read during binding, changing it needs a data-set refresh
     * to show.
     */
    public boolean splitAmount;
    public ExpenseItemListener itemListener;
    public ArrayList<TripRecord> expenses;
    public ArrayList<UserSettings> members;
    public final AppPreferences proHelper;
    public final String imageFolder;
    public final int avatarOverlap;
    public final Drawable placeholderDrawable;
    /**
     * Set to the matching member while each avatar is built; it is reset to null before each
     * lookup and stays null when no member id matches.
     */
    public UserSettings currentMember;
    public String searchText;
    /**
     * Image ids already passed to ViewFinder.downloadImages, so each missing file is requested at
     * most once per adapter instance; entries are added here and never removed.
     */
    public final ArrayList<String> requestedImageIds = new ArrayList<>();
    public TimeZone timeZone;
    /**
     * Space-joined ids of all members, rebuilt in the constructor and in updateExpenses; a row
     * whose known participant string equals it gets a single icon instead of the avatar stack.
     */
    public String memberNames;
    public final CurrencyData iconPalette;

    /**
     * View types returned by getItemViewType and switched on when creating and binding holders.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_EXPENSE = 1;

    /**
     * The members list is stored as given, not copied; theme-dependent colours and drawables are
     * read once here, so a theme change after construction is not picked up by this adapter.
     */
    public ExpenseAdapter(Activity activity, ArrayList<UserSettings> members, TimeZone timeZone) {
        this.activity = activity;
        this.searchText = "";
        this.members = members;
        this.timeZone = timeZone;
        this.proHelper = AppPreferences.getInstance(activity);
        this.expenses = new ArrayList<>();
        this.avatarSize = DateTimeUtils.dpToPx(activity, 22f);
        this.avatarOverlap = DateTimeUtils.dpToPx(activity, 6f);

        // Downloaded expense images live here, each file named by the record's image id, appended
        // straight after the trailing slash.
        this.imageFolder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";

        this.iconPalette = new CurrencyData();

        // Placeholder shown when a row has no image id or its image file has not been downloaded
        // yet.
        if (MyApplication.backtheme) {
            placeholderDrawable = activity.getResources().getDrawable(R.drawable.norecipephotodark);
        } else {
            placeholderDrawable = activity.getResources().getDrawable(R.drawable.norecipephoto);
        }

        // memberNames is built by appending each member id through StringUtils.appendUserId with a
        // space separator.
        memberNames = "";
        for (int i = 0; i < members.size(); i++) {
            memberNames = StringUtils.appendUserId(members.get(i), new StringBuilder().append(memberNames), " ");
        }

        // textGray colours the "+N" overflow label next to the avatar stack.
        if (MyApplication.backtheme) {
            textGray = this.activity.getResources().getColor(R.color.blackgraytext);
            cardColor = this.activity.getResources().getColor(R.color.blackthemecard);
        } else {
            textGray = this.activity.getResources().getColor(R.color.tasks_gray);
            cardColor = this.activity.getResources().getColor(R.color.white);
        }
        int defaultId = ThemeUtils.getLeftIconRes();
        defaultTint = defaultId;

        // In the new UI the palette and the default circle depend on the dark theme and card
        // colour is replaced by the themed one; the legacy UI uses flag icons with a money
        // placeholder, and nameColor and titleColor are only set and used in the new UI.
        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                iconIds = iconPalette.unselectedCurrencyIcons;
                defaultIconId = R.drawable.circle_black_white_bgdark;
            } else {
                iconIds = iconPalette.selectedCurrencyIcons;
                defaultIconId = R.drawable.circle_dgravy_white_bg;
            }
            nameColor = ThemeUtils.getPrimaryTextColor(activity);
            titleColor = ThemeUtils.getHintTextColor(activity);
            cardColor = ThemeUtils.getCardBackgroundColor(activity);
        } else {
            iconIds = iconPalette.currencyFlagIcons;
            defaultIconId = R.drawable.money_placholder;
        }
        // Painted on cardOne of each expense card in the new UI.
        avatarBorderColor = ThemeUtils.getCardBackgroundColor(activity);
    }

    /**
     * The members list passed in is changed in place: every id in any record's whichPeople that
     * matches no member gets a new UserSettings appended. Because the list grows while it is
     * scanned, an unknown id shared by several records is added once; for example whichPeople "a b
     * x" with members a and b adds one entry for x.
     */
    public void updateExpenses(ArrayList<TripRecord> newExpenses, String searchText, ArrayList<UserSettings> members, TimeZone timeZone) {
        this.expenses = newExpenses;
        this.searchText = searchText;
        this.timeZone = timeZone;

        memberNames = "";
        for (int i = 0; i < newExpenses.size(); i++) {
            String whichPeople = newExpenses.get(i).getFc_whichPeople();
            // 补齐缺失成员
            if (whichPeople != null && !whichPeople.equals("")) {
                String[] members_ids = whichPeople.split(" ");
                for (int j = 0; j < members_ids.length; j++) {
                    boolean isMember = true;
                    for (int k = 0; k < members.size(); k++) {
                        if (members_ids[j].equals(members.get(k).getUserID())) {
                            isMember = false;
                            break;
                        }
                    }
                    if (isMember) {
                        String name = members_ids[j];
                        // An unknown id exactly 36 characters long that does not end in .com is
                        // named with the no_email_show string; any other unknown id uses the id
                        // itself as its name.
                        if (!(name.endsWith(".com") || name.length() != 36)) {
                            name = activity.getString(R.string.no_email_show);
                        }
                        final UserSettings user = new UserSettings();
                        user.setUserID(members_ids[j]);
                        user.setUserName(name);
                        // Each added placeholder member gets display colour setting 18 and removb
                        // set to true.
                        user.setSetedshowcolor(18);
                        user.setRemovb(true);
                        members.add(user);
                    }
                }
            }
        }
        this.members = members;
        for (int i = 0; i < members.size(); i++) {
            memberNames = StringUtils.appendUserId(members.get(i), new StringBuilder().append(memberNames), " ");
        }
        // Every row is rebound, since the list, the search text and the member set may all have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return expenses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A nonzero SITE marks a group header row; zero marks an ordinary expense.
        return expenses.get(position).getSITE() != 0 ? TYPE_GROUP : TYPE_EXPENSE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 手动绑定布局中的视图，缺失时抛出异常
        int missingId;
        if (viewType == TYPE_GROUP) {
            View view = activity.getLayoutInflater().inflate(R.layout.group, parent, false);
            RelativeLayout rootView = (RelativeLayout) view;
            // Each lookup sets missingId before searching, so breaking out of the labelled block
            // leaves the id of the first view not found and the exception names that resource.
            missing:
            {
                missingId = R.id.amount_tv;
                TextView amountText = (TextView) ViewFinder.findView(R.id.amount_tv, view);
                if (amountText == null) {
                    break missing;
                }
                missingId = R.id.title_tv;
                TextView titleText = (TextView) ViewFinder.findView(R.id.title_tv, view);
                if (titleText == null) {
                    break missing;
                }
                AmountLabelBinding binding = new AmountLabelBinding(rootView, amountText, titleText);
                return new GroupViewHolder(binding);
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        View view = activity.getLayoutInflater().inflate(R.layout.expense_item_adapter, parent, false);
        missing:
        {
            missingId = R.id.all_rl;
            RelativeLayout allLayout = (RelativeLayout) ViewFinder.findView(R.id.all_rl, view);
            if (allLayout == null) {
                break missing;
            }
            missingId = R.id.card_rl;
            CardView cardLayout = (CardView) ViewFinder.findView(R.id.card_rl, view);
            if (cardLayout == null) {
                break missing;
            }
            CardView rootCard = (CardView) view;
            missingId = R.id.date_tv;
            TextView dateText = (TextView) ViewFinder.findView(R.id.date_tv, view);
            if (dateText == null) {
                break missing;
            }
            missingId = R.id.delete_iv;
            ImageView deleteImage = (ImageView) ViewFinder.findView(R.id.delete_iv, view);
            if (deleteImage == null) {
                break missing;
            }
            missingId = R.id.delete_rl;
            RelativeLayout deleteLayout = (RelativeLayout) ViewFinder.findView(R.id.delete_rl, view);
            if (deleteLayout == null) {
                break missing;
            }
            missingId = R.id.expense_tv;
            TextView expenseText = (TextView) ViewFinder.findView(R.id.expense_tv, view);
            if (expenseText == null) {
                break missing;
            }
            missingId = R.id.imageview;
            RoundImageView roundImage = (RoundImageView) ViewFinder.findView(R.id.imageview, view);
            if (roundImage == null) {
                break missing;
            }
            // left_all, li and slide are only required to exist; they are not kept in the binding.
            missingId = R.id.left_all;
            if ((RelativeLayout) ViewFinder.findView(R.id.left_all, view) == null) {
                break missing;
            }
            missingId = R.id.li;
            if ((LinearLayout) ViewFinder.findView(R.id.li, view) == null) {
                break missing;
            }
            missingId = R.id.menber_lin;
            RelativeLayout memberLayout = (RelativeLayout) ViewFinder.findView(R.id.menber_lin, view);
            if (memberLayout == null) {
                break missing;
            }
            missingId = R.id.slide;
            if ((LinearLayout) ViewFinder.findView(R.id.slide, view) == null) {
                break missing;
            }
            missingId = R.id.svg_tv;
            CardView splitCard = (CardView) ViewFinder.findView(R.id.svg_tv, view);
            if (splitCard == null) {
                break missing;
            }
            missingId = R.id.svg_tv_new;
            TextView splitText = (TextView) ViewFinder.findView(R.id.svg_tv_new, view);
            if (splitText == null) {
                break missing;
            }
            missingId = R.id.title_tv;
            TextView titleText = (TextView) ViewFinder.findView(R.id.title_tv, view);
            if (titleText == null) {
                break missing;
            }
            // The root CardView fills two slots of the binding.
            ProfileItemBinding binding = new ProfileItemBinding(rootCard, allLayout, cardLayout, rootCard,
                    dateText, deleteImage, deleteLayout, expenseText, roundImage, memberLayout,
                    splitCard, splitText, titleText);
            return new ExpenseViewHolder(binding);
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Group rows show only the title and raw amount text, with no search highlighting or
        // currency formatting.
        if (holder.getItemViewType() == TYPE_GROUP) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.binding.secondText.setText(expenses.get(position).getFc_title());
            groupHolder.binding.firstText.setText(expenses.get(position).getFc_amount());
            if (MyApplication.newUI) {
                groupHolder.binding.secondText.setTextColor(titleColor);
                groupHolder.binding.rootView.setBackgroundColor(cardColor);
            }
        } else {
            ExpenseViewHolder expenseHolder = (ExpenseViewHolder) holder;
            // 标题
            if (expenses.get(position).getFc_title() != null) {
                ProfileItemBinding binding = expenseHolder.binding;
                String keyWord = searchText;
                SpannableString titleText = new SpannableString(expenses.get(position).getFc_title());
                // searchText is quoted, so it is matched literally and case-insensitively, and
                // every match in the title is coloured blue_theme.
                Pattern p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
                // An empty searchText quotes to a pattern that matches only empty strings, so no
                // visible character is coloured.
                Matcher m = p.matcher(expenses.get(position).getFc_title());
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    titleText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                binding.labelTwo.setText(titleText);
            }
            // New-UI colours are applied on every bind because holders are recycled across rows.
            if (MyApplication.newUI) {
                ProfileItemBinding itemBinding = expenseHolder.binding;
                itemBinding.titleText.setTextColor(titleColor);
                itemBinding.labelTwo.setTextColor(nameColor);
                itemBinding.nameText.setTextColor(nameColor);
                itemBinding.cardTwo.setBackground(null);
                itemBinding.cardTwo.setCardBackgroundColor(cardColor);
                itemBinding.cardOne.setCardBackgroundColor(avatarBorderColor);
                itemBinding.avatarImage.setImageResource(defaultTint);
            }
            // round icon
            ProfileItemBinding itemBinding = expenseHolder.binding;
            // Clearing first cancels any Glide load still pending for this recycled ImageView, so
            // an image requested for an earlier row cannot arrive after this row's image.
            Glide.with(activity).clear(itemBinding.roundImage);
            if (expenses.get(position).getFc_imageId() != null && !expenses.get(position).getFc_imageId().equals("")) {
                // Ids longer than four characters name a file in imageFolder; shorter ids are
                // parsed as palette indexes, so "2" shows iconIds[2] and "0" shows defaultIconId.
                // A short id that is not a number throws NumberFormatException, and an index past
                // the end of iconIds throws ArrayIndexOutOfBoundsException.
                if (expenses.get(position).getFc_imageId().length() > 4) {
                    itemBinding.roundImage.setVisibility(View.VISIBLE);
                    final File img = new File(StringUtils2.concat(new StringBuilder(), imageFolder, expenses.get(position).getFc_imageId()));
                    if (img.exists()) {
                        // The file's lastModified time is used as the Glide signature, so a file
                        // rewritten under the same name gets a new cache key and is reloaded
                        // rather than served from cache.
                        Glide.with(activity).load(img).signature(new ObjectKey(img.lastModified())).into(itemBinding.roundImage);
                    } else {
                        // When the file is absent, its download is requested once, the view is
                        // tagged with the id it is waiting for, and the placeholder is shown
                        // meanwhile.
                        String[] Ids = new String[]{expenses.get(position).getFc_imageId()};
                        if (!requestedImageIds.contains(expenses.get(position).getFc_imageId())) {
                            requestedImageIds.add(expenses.get(position).getFc_imageId());
                            ViewFinder.downloadImages(activity, Ids);
                        }
                        itemBinding.roundImage.setTag(expenses.get(position).getFc_imageId());
                        Glide.with(activity).load(placeholderDrawable).into(itemBinding.roundImage);
                    }
                } else {
                    Drawable drawable = null;
                    if (Integer.parseInt(expenses.get(position).getFc_imageId()) == 0) {
                        drawable = ContextCompat.getDrawable(activity, defaultIconId);
                    } else {
                        drawable = ContextCompat.getDrawable(activity, iconIds[Integer.parseInt(expenses.get(position).getFc_imageId())]);
                    }
                    itemBinding.roundImage.setImageDrawable(drawable);
                }
            } else {
                itemBinding.roundImage.setImageDrawable(placeholderDrawable);
            }

            // member layout
            itemBinding.layoutThree.removeAllViews();
            // The avatar container was just emptied because recycled holders still carry the
            // previous row's icons; needShowSplit is true only with splitAmount and at least two
            // space-separated ids, so "a b" shows the badge and "a" does not.
            boolean needShowSplit = false;
            String whichPeople = expenses.get(position).getFc_whichPeople();
            if (splitAmount) {
                if (whichPeople != null && !whichPeople.equals("")) {
                    String[] whichPeoples = whichPeople.split(" ");
                    if (whichPeoples.length != 1) {
                        needShowSplit = true;
                    }
                }
            }
            String guestmember = "";
            String validmember = "";
            // The new UI uses labelOne as the split badge and always hides cardThree; the legacy
            // UI does the reverse.
            if (MyApplication.newUI) {
                ProfileItemBinding itemBinding2 = expenseHolder.binding;
                itemBinding2.cardThree.setVisibility(View.GONE);
                View v = itemBinding2.labelOne;
                if (needShowSplit) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            } else {
                View v = itemBinding.cardThree;
                itemBinding.labelOne.setVisibility(View.GONE);
                if (needShowSplit) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
            // Ids are sorted into known members and guests, and whichPeople becomes the known ids
            // each followed by a space, so "a x b" with unknown x becomes "a b ". Guests are
            // collected in guestmember.
            if (whichPeople != null && !whichPeople.equals("")) {
                String[] whichPeoples = whichPeople.split(" ");
                for (int p = 0; p < whichPeoples.length; p++) {
                    boolean isMember = true;
                    for (int k = 0; k < members.size(); k++) {
                        if (whichPeoples[p].equals(members.get(k).getUserID())) {
                            isMember = false;
                            break;
                        }
                    }
                    if (isMember) {
                        guestmember += whichPeoples[p] + " ";
                    } else {
                        validmember += whichPeoples[p] + " ";
                    }
                }
                // 只保留已知成员
                whichPeople = validmember;
            }
            GregorianCalendar gc_start = new GregorianCalendar(timeZone);
            // fc_startTime must be a decimal epoch-millisecond string; it is formatted in the
            // adapter's time zone, and a non-numeric value throws NumberFormatException.
            gc_start.setTimeInMillis(Long.parseLong(expenses.get(position).getFc_startTime()));
            String title = DateTimeUtils.formatCalendar(gc_start);
            itemBinding.titleText.setText(title);
            if (whichPeople != null && !whichPeople.equals("")) {
                // When the known ids differ from memberNames, up to three overlapping avatars are
                // drawn plus a count label for the rest; otherwise one icon is bound with its last
                // argument true.
                if (!whichPeople.equals(memberNames)) {
                    String[] whichPeoples = whichPeople.split(" ");
                    final int count = Math.min(3, whichPeoples.length);
                    final ArrayList<MyUserIcon> iconList = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        MyUserIcon userIcon = new MyUserIcon(activity);
                        String icon = null;
                        String member_id = whichPeoples[i];
                        currentMember = null;
                        for (int j = 0; j < members.size(); j++) {
                            // The loop does not break, so if two members share an id, the last one
                            // wins.
                            if (members.get(j).getUserID().equals(member_id)) {
                                icon = members.get(j).getUserIcon();
                                currentMember = members.get(j);
                            }
                        }
                        // The member's base64 icon is used when it decodes to a bitmap; otherwise
                        // MyUserIcon draws the matched member through bindUser.
                        final Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(icon, true);
                        if (bitmap != null) {
                            userIcon.setImageBitmap(bitmap);
                        } else {
                            userIcon.bindUser(currentMember, 3, false);
                        }
                        final RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                        // Each avatar's left margin steps by avatarSize minus avatarOverlap; with
                        // 22dp and 6dp the three avatars start at 0, 16 and 32dp.
                        pms.setMargins((avatarSize - avatarOverlap) * i, 0, 0, 0);
                        itemBinding.layoutThree.addView(userIcon);
                        iconList.add(userIcon);
                        pms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        userIcon.setLayoutParams(pms);
                    }
                    // bringToFront moves a child to the end of the drawing order, so running from
                    // last to first leaves the first avatar drawn on top and each later one tucked
                    // beneath the one on its left.
                    for (int j = iconList.size() - 1; j >= 0; j--) {
                        iconList.get(j).bringToFront();
                    }
                    // The overflow label sits after the third slot, 3 × 16dp = 48dp plus 4dp; its
                    // count comes from StringUtils2.appendCount given the total id count and 3.
                    if (whichPeoples.length > 3) {
                        final TextView more = new TextView(activity);
                        StringBuilder sb = new StringBuilder(" +");
                        StringUtils2.appendCount(whichPeoples.length, 3, sb, "", more);
                        more.setTextColor(this.textGray);
                        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lps.setMargins((avatarSize - avatarOverlap) * 3 + DateTimeUtils.dpToPx(activity, 4f), 0, 0, 0);
                        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        more.setLayoutParams(lps);
                        itemBinding.layoutThree.addView(more);
                    }

                } else {
                    MyUserIcon userIcon = new MyUserIcon(activity);
                    userIcon.bindUser(currentMember, 3, true);
                    final ViewGroup.MarginLayoutParams pms = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                    pms.setMargins(DateTimeUtils.dpToPx(activity, 5f), 0, 0, 0);
                    itemBinding.layoutThree.addView(userIcon);
                    userIcon.setLayoutParams(pms);
                }
            }
            if (expenses.get(position).getFc_amount() != null) {
                String whichPeople2 = expenses.get(position).getFc_whichPeople();
                // Without splitAmount or without whichPeople the full amount is shown; otherwise
                // it is divided by the number of ids in the unfiltered whichPeople, guests
                // included, to five decimals HALF_UP. For example "10" over "a b c" gives 3.33333
                // before ColorUtil.formatMoney; an empty whichPeople splits into one empty id, so
                // the full amount is shown, and fc_amount must parse as a BigDecimal.
                if (whichPeople2 == null || !splitAmount) {
                    itemBinding.nameText.setText(MyApplication.symbol + ColorUtil.formatMoney(expenses.get(position).getFc_amount()));
                } else {
                    String[] peoples_ids = expenses.get(position).getFc_whichPeople().split(" ");
                    final BigDecimal total = new BigDecimal(expenses.get(position).getFc_amount());
                    final BigDecimal avg = total.divide(new BigDecimal(peoples_ids.length), 5, RoundingMode.HALF_UP);
                    itemBinding.nameText.setText(MyApplication.symbol + ColorUtil.formatMoney(avg.toString()));
                }
            } else {
                itemBinding.nameText.setText("");
            }
            // click / long click / action click
            itemBinding.cardTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures the position given at bind time; a user who skipped
                    // registration gets the register dialog and no callback fires.
                    if (proHelper != null && proHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, proHelper).showRegisterDialog();
                        return;
                    }
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });
            itemBinding.cardTwo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (proHelper != null && proHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, proHelper).showRegisterDialog();
                        return true;
                    }
                    if (itemListener != null) {
                        itemListener.onItemLongClick(position);
                    }
                    // Consumed, so the card's click does not run as well when the finger lifts.
                    return true;
                }
            });
            // A tap on layoutTwo reports onItemActionClick, with the same registration check as
            // the card's own listeners.
            itemBinding.layoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (proHelper != null && proHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, proHelper).showRegisterDialog();
                        return;
                    }
                    if (itemListener != null) {
                        itemListener.onItemActionClick(position);
                    }
                }
            });

        }
    }

    /**
     * Holds the small binding for group header rows: first text is the amount, second the title.
     */
    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final AmountLabelBinding binding;

        public GroupViewHolder(AmountLabelBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    /**
     * Supplies the swipe handling with a fixed 64dp swipe width and layoutOne as the layout that
     * moves.
     */
    public final class ExpenseViewHolder extends RecyclerView.ViewHolder implements SwipeItemView {
        public final ProfileItemBinding binding;
        public final RelativeLayout memberLayout;
        public final int iconSize;

        public ExpenseViewHolder(ProfileItemBinding binding) {
            super(binding.rootCard);
            this.binding = binding;
            this.memberLayout = binding.layoutOne;
            this.iconSize = DateTimeUtils.dpToPx(activity, 64f);
        }

        @Override
        public float getSwipeWidth() {
            return iconSize;
        }

        @Override
        public RelativeLayout getContentLayout() {
            return memberLayout;
        }
    }

    /**
     * Receives the positions captured at bind time for a tap, a long press and an action tap on an
     * expense card.
     */
    public interface ExpenseItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemActionClick(int position);
    }
}
