/*
 * Holds the 26 views of one screen, and bind builds the holder from an inflated root. bind looks
 * up 25 child ids in a fixed order through ViewFinder.findChildViewById, which returns
 * rootView.findViewById cast to the requested type. It stops at the first id that finds nothing
 * and throws with that id's resource name. When every look-up succeeds, it passes the root, cast
 * to RelativeLayout, together with the found views to the constructor in field order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

/**
 * The views of the Gold plans screen (new_gold_circle_acivtiy), bound by CircleGoldNewNew.
 */
public final class GoldViewHolder {
    /**
     * The root passed to bind, which bind casts to RelativeLayout rather than finding by id.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout backRl;

    @NonNull
    public final CardView card1;

    @NonNull
    public final CardView card2;

    @NonNull
    public final CardView card3;

    @NonNull
    public final TextView click1;

    @NonNull
    public final TextView click2;

    @NonNull
    public final TextView freeYear3day;

    @NonNull
    public final TextView freeYear3dayTip;

    @NonNull
    public final LinearLayout li1;

    @NonNull
    public final LinearLayout li2;

    @NonNull
    public final LinearLayout li3;

    @NonNull
    public final TextView lifetime;

    @NonNull
    public final TextView lifetimePrice;

    @NonNull
    public final TextView priceSummary;

    /**
     * radioButton1 to radioButton3 are three separate fields; nothing in this class links them or
     * keeps only one checked.
     */
    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    @NonNull
    public final RadioButton radioButton3;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final TextView teSave;

    @NonNull
    public final LinearLayout teSaveLayout;

    @NonNull
    public final RelativeLayout upgradeRl;

    @NonNull
    public final TextView week;

    @NonNull
    public final TextView weekPrice;

    @NonNull
    public final TextView year;

    @NonNull
    public final TextView yearPrice;

    /**
     * Can be called directly, which skips bind's checks. Several arguments share a type (TextView,
     * LinearLayout, CardView, RadioButton), so a misordered call still compiles.
     */
    public GoldViewHolder(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout backRl,
            @NonNull CardView card1,
            @NonNull CardView card2,
            @NonNull CardView card3,
            @NonNull TextView click1,
            @NonNull TextView click2,
            @NonNull TextView freeYear3day,
            @NonNull TextView freeYear3dayTip,
            @NonNull LinearLayout li1,
            @NonNull LinearLayout li2,
            @NonNull LinearLayout li3,
            @NonNull TextView lifetime,
            @NonNull TextView lifetimePrice,
            @NonNull TextView priceSummary,
            @NonNull RadioButton radioButton1,
            @NonNull RadioButton radioButton2,
            @NonNull RadioButton radioButton3,
            @NonNull ScrollView scrollview,
            @NonNull TextView teSave,
            @NonNull LinearLayout teSaveLayout,
            @NonNull RelativeLayout upgradeRl,
            @NonNull TextView week,
            @NonNull TextView weekPrice,
            @NonNull TextView year,
            @NonNull TextView yearPrice) {
        // Assignments only; @NonNull is not enforced here at run time.
        this.rootView = rootView;
        this.backRl = backRl;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.click1 = click1;
        this.click2 = click2;
        this.freeYear3day = freeYear3day;
        this.freeYear3dayTip = freeYear3dayTip;
        this.li1 = li1;
        this.li2 = li2;
        this.li3 = li3;
        this.lifetime = lifetime;
        this.lifetimePrice = lifetimePrice;
        this.priceSummary = priceSummary;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.scrollview = scrollview;
        this.teSave = teSave;
        this.teSaveLayout = teSaveLayout;
        this.upgradeRl = upgradeRl;
        this.week = week;
        this.weekPrice = weekPrice;
        this.year = year;
        this.yearPrice = yearPrice;
    }

    /**
     * Either returns a holder whose fields all hold found views or throws; it never returns null.
     */
    @NonNull
    public static GoldViewHolder bind(@NonNull View rootView) {
        // Declared outside the block so its last value can still be read after a break, when it
        // holds the id whose look-up came back null.
        int id;
        // A labelled block, not a loop: break missingId jumps just past its closing brace and
        // skips the remaining look-ups and the return. The String local below shares the name,
        // which Java allows because labels have their own namespace.
        missingId: {
            // id is set before each look-up, so a break always leaves it on the id that failed.
            id = R.id.back_rl;
            // If a view with this id has another class, this cast throws ClassCastException
            // instead of the missing-view error.
            RelativeLayout backRl = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
            // Null means no view with this id was found. Because the look-ups stop at the first
            // such id, if card2 and li1 are both absent, only card2 is reported.
            if (backRl == null) {
                break missingId;
            }

            id = R.id.card1;
            CardView card1 = (CardView) ViewFinder.findChildViewById(id, rootView);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.card2;
            CardView card2 = (CardView) ViewFinder.findChildViewById(id, rootView);
            if (card2 == null) {
                break missingId;
            }

            id = R.id.card3;
            CardView card3 = (CardView) ViewFinder.findChildViewById(id, rootView);
            if (card3 == null) {
                break missingId;
            }

            id = R.id.click1;
            TextView click1 = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (click1 == null) {
                break missingId;
            }

            id = R.id.click2;
            TextView click2 = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (click2 == null) {
                break missingId;
            }

            // free_year3day and free_year3day_tip are separate ids, and both are required.
            id = R.id.free_year3day;
            TextView freeYear3day = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (freeYear3day == null) {
                break missingId;
            }

            id = R.id.free_year3day_tip;
            TextView freeYear3dayTip = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (freeYear3dayTip == null) {
                break missingId;
            }

            id = R.id.li1;
            LinearLayout li1 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (li1 == null) {
                break missingId;
            }

            id = R.id.li2;
            LinearLayout li2 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (li2 == null) {
                break missingId;
            }

            id = R.id.li3;
            LinearLayout li3 = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (li3 == null) {
                break missingId;
            }

            id = R.id.lifetime;
            TextView lifetime = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (lifetime == null) {
                break missingId;
            }

            id = R.id.lifetime_price;
            TextView lifetimePrice = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (lifetimePrice == null) {
                break missingId;
            }

            id = R.id.price_summary;
            TextView priceSummary = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (priceSummary == null) {
                break missingId;
            }

            id = R.id.radio_button1;
            RadioButton radioButton1 = (RadioButton) ViewFinder.findChildViewById(id, rootView);
            if (radioButton1 == null) {
                break missingId;
            }

            id = R.id.radio_button2;
            RadioButton radioButton2 = (RadioButton) ViewFinder.findChildViewById(id, rootView);
            if (radioButton2 == null) {
                break missingId;
            }

            id = R.id.radio_button3;
            RadioButton radioButton3 = (RadioButton) ViewFinder.findChildViewById(id, rootView);
            if (radioButton3 == null) {
                break missingId;
            }

            // The cast needs an android.widget.ScrollView or a subclass at this id.
            id = R.id.scrollview;
            ScrollView scrollview = (ScrollView) ViewFinder.findChildViewById(id, rootView);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.te_save;
            TextView teSave = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (teSave == null) {
                break missingId;
            }

            id = R.id.te_save_layout;
            LinearLayout teSaveLayout = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (teSaveLayout == null) {
                break missingId;
            }

            id = R.id.upgrade_rl;
            RelativeLayout upgradeRl = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
            if (upgradeRl == null) {
                break missingId;
            }

            id = R.id.week;
            TextView week = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (week == null) {
                break missingId;
            }

            id = R.id.week_price;
            TextView weekPrice = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (weekPrice == null) {
                break missingId;
            }

            id = R.id.year;
            TextView year = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (year == null) {
                break missingId;
            }

            // This is the last look-up. Adding a field means adding a step to this chain and a
            // constructor argument in the matching position.
            id = R.id.year_price;
            TextView yearPrice = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (yearPrice == null) {
                break missingId;
            }

            // Reached only when none of the 25 look-ups broke out; the root cast throws
            // ClassCastException if the root is not a RelativeLayout.
            return new GoldViewHolder((RelativeLayout) rootView, backRl, card1, card2, card3, click1, click2, freeYear3day, freeYear3dayTip, li1, li2, li3, lifetime, lifetimePrice, priceSummary, radioButton1, radioButton2, radioButton3, scrollview, teSave, teSaveLayout, upgradeRl, week, weekPrice, year, yearPrice);
        }
        // Runs only after a break. getResourceName turns the numeric id into the
        // package:type/entry form, so a missing card2 gives a name ending in id/card2.
        String missingId = rootView.getResources().getResourceName(id);
        // The message reads "Missing required view with ID: " followed by that name. The error is
        // a NullPointerException, so a caller that wants to recover must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
