/*
 * Shows one page of an introduction sequence. newInstance stores a zero-based "type" argument, and
 * onCreate turns it into the one-based page and loads six background drawables. onCreateView then
 * picks one background and one title/detail pair by page. Pages 1 to 5 get their own background
 * and any other page gets the sixth. Pages 2 to 6 get their own texts and any other page gets the
 * first pair.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;

import androidx.core.content.ContextCompat;

public final class IntroFragment extends Fragment {
    public Drawable bgDrawable1;
    public Drawable bgDrawable2;
    public Drawable bgDrawable3;
    public Drawable bgDrawable4;
    public Drawable bgDrawable5;
    public Drawable bgDrawable6;

    public FragmentActivity activity;
    public int page;
    public TextView summaryTitle;
    public TextView summaryDetail;

    /**
     * Instances must be created through this method, because onCreate reads the "type" argument
     * without a null check.
     */
    public static IntroFragment newInstance(int type) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored Integer is unboxed and shifted by one. For example, type 0 gives page 1,
        // which gets bgDrawable1 and the first texts. Type 7 gives page 8, which gets bgDrawable6
        // but still the first texts.
        page = (int) getArguments().get("type") + 1;

        activity = getActivity();
        // All six drawables are loaded in onCreate, even though a page uses only one of them.
        bgDrawable1 = ContextCompat.getDrawable(activity, 2131231722);
        bgDrawable2 = ContextCompat.getDrawable(activity, 2131231723);
        bgDrawable3 = ContextCompat.getDrawable(activity, 2131231724);
        bgDrawable4 = ContextCompat.getDrawable(activity, 2131231725);
        bgDrawable5 = ContextCompat.getDrawable(activity, 2131231726);
        bgDrawable6 = ContextCompat.getDrawable(activity, 2131231727);
    }


    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with its container but not attached, so the container supplies layout
        // parameters and the fragment manager adds the view.
        View rootView = inflater.inflate(R.layout.fragment_introduce, container,
                false);
        summaryTitle = rootView.findViewById(R.id.summary1);
        summaryDetail = rootView.findViewById(R.id.summary2);
        RelativeLayout showLayout = rootView
                .findViewById(R.id.show_view);

        if (page == 1) {
            showLayout.setBackground(bgDrawable1);
        } else if (page == 2) {
            showLayout.setBackground(bgDrawable2);
        } else if (page == 3) {
            showLayout.setBackground(bgDrawable3);
        } else if (page == 4) {
            showLayout.setBackground(bgDrawable4);
        } else if (page == 5) {
            showLayout.setBackground(bgDrawable5);
        } else {
            showLayout.setBackground(bgDrawable6);
        }

        if (page == 2) {
            summaryTitle.setText(activity.getString(R.string.summary_title_2));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_2));
        } else if (page == 3) {
            summaryTitle.setText(activity.getString(R.string.summary_title_3));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_3));
        } else if (page == 4) {
            summaryTitle.setText(activity.getString(R.string.summary_title_4));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_4));
        } else if (page == 5) {
            summaryTitle.setText(activity.getString(R.string.summary_title_5));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_5));
        } else if (page == 6) {
            summaryTitle.setText(activity.getString(R.string.summary_title_6));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_6));
        } else {
            summaryTitle.setText(activity.getString(R.string.summary_title_1));
            summaryDetail.setText(activity
                    .getString(R.string.summary_detail_1));
        }
        return rootView;
    }
}
