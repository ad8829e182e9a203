/*
 * Shows a themed dialog asking the user to update the app. showUpdateDialog inflates a custom
 * layout into an AlertDialog and sizes its window for tablet or phone. It colors the title, body
 * text and update button from the dark/light flag and theme index in MyApplication. Cancel closes
 * the dialog, and update opens the app's store listing. Once the layout is measured, a pre-draw
 * callback scales the header image to the container width and resizes the window to fit that
 * image.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BaseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;

import app.ui.StringUtils;

import java.util.List;

/**
 * Family Calendar 应用的更新提示弹窗管理类
 * <p>
 * 功能说明：
 * 1. 显示应用更新提示弹窗
 * 2. 根据当前主题动态设置弹窗样式
 * 3. 提供更新和取消两个操作选项
 * 4. 自动跳转Google Play Store进行更新
 * 5. 支持平板和手机不同的弹窗尺寸
 */
public final class UpdateDialogHelper {
    
    /** 主题中等字体类型 */
    public final Typeface mediumTypeface;
    /** 当前Activity上下文 */
    public final Activity activity;

    /**
     * 构造函数
     * @param activity 当前Activity
     */
    public UpdateDialogHelper(BaseActivity activity) {
        // The medium typeface is loaded from assets once per helper and reused for the title.
        this.activity = activity;
        // 加载Medium字体类型
        mediumTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * 显示应用更新弹窗
     * 根据当前主题和设备类型动态设置弹窗样式和尺寸
     * 
     * 功能流程：
     * 1. 创建自定义布局的Dialog
     * 2. 根据当前主题设置颜色方案
     * 3. 设置弹窗尺寸（平板和手机不同）
     * 4. 配置按钮样式和点击事件
     * 5. 处理图片缩放和显示
     * 6. 提供取消和更新两个操作选项
     */
    public final void showUpdateDialog() {
        // Declared final because the click and pre-draw callbacks below capture them.
        final Dialog dialog;
        final ImageView updateiv;
        final RelativeLayout updaterl;

        // 创建布局填充器
        LayoutInflater inflater = activity.getLayoutInflater();

        // 加载自定义布局
        View updateDialogView = inflater.inflate(R.layout.showupdatedialog, null);

        // 弹窗窗口参数
        WindowManager.LayoutParams lp;

        // 创建AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(updateDialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes are read and changed, so the size set
        // below applies to the window on screen. The transparent background leaves only the
        // inflated layout visible.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp = dialog.getWindow().getAttributes();

        // 根据设备类型设置弹窗尺寸
        if (MyApplication.ispad) {
            // 平板使用固定宽度
            lp.width = DateTimeUtils.dpToPx(activity, 420f);
            // Tablets get a fixed 420dp width converted to pixels, while phones span the full
            // width; both wrap their height.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            // 手机使用全屏宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        dialog.getWindow().setAttributes(lp);
        // rl is the container whose measured width later decides how the image is scaled.
        RelativeLayout rl = updateDialogView.findViewById(R.id.rl);

        // 获取各个UI组件引用
        updateiv = updateDialogView.findViewById(R.id.update_iv);
        TextView titletv = updateDialogView.findViewById(R.id.title_tv);
        RelativeLayout updaterltemp = updateDialogView.findViewById(R.id.update_rl);
        updaterl = updaterltemp;
        LinearLayout updatelin = updateDialogView.findViewById(R.id.update_lin);
        RelativeLayout cancelrl = updateDialogView.findViewById(R.id.cancel_rl);
        TextView contexttv = updateDialogView.findViewById(R.id.context_tv);
        // The 10dp radius fills all eight values of the corner array, one x and one y radius for
        // each of the four corners.
        int raduis = DateTimeUtils.dpToPx(activity, 10f);
        int strokeWidth = DateTimeUtils.dpToPx(activity, 1f);
        int stateDefaultColor;
        // Three colors drive the look: default for the body text, selected for the title and the
        // button's fill and stroke, and clicked for the ripple.
        int stateSelectedColor;
        int stateClickedColor;

        // 根据当前主题设置颜色方案
        if (MyApplication.backtheme) {
            // 深色主题
            updateiv.setImageResource(R.drawable.updateblack_iv);
            stateDefaultColor = activity.getResources().getColor(R.color.updatecontextcolor);
            if (MyApplication.whichtheme == 0) {
                // 蓝色主题
                stateSelectedColor = activity.getResources().getColor(R.color.blackblue_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhadarkblue);
            } else if (MyApplication.whichtheme == 1) {
                // 橙色主题
                stateSelectedColor = activity.getResources().getColor(R.color.blackorange_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhadarkorange);
            } else if (MyApplication.whichtheme == 2) {
                // 绿色主题
                stateSelectedColor = activity.getResources().getColor(R.color.blackgreen_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhadarkgreen);
            } else if (MyApplication.whichtheme == 3) {
                // 紫色主题
                stateSelectedColor = activity.getResources().getColor(R.color.blackpurple_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhadarkpurple);
            } else {
                // A theme index outside 0 to 3 leaves both colors at 0, which is fully
                // transparent.
                stateSelectedColor = 0;
                stateClickedColor = 0;
            }
        } else {
            // 浅色主题
            updateiv.setImageResource(R.drawable.update_iv);
            stateDefaultColor = activity.getResources().getColor(R.color.tasks_gray);
            if (MyApplication.whichtheme == 0) {
                // 蓝色主题
                stateSelectedColor = activity.getResources().getColor(R.color.blue_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhablue);
            } else if (MyApplication.whichtheme == 1) {
                // 橙色主题
                stateSelectedColor = activity.getResources().getColor(R.color.orange_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhaorange);
            } else if (MyApplication.whichtheme == 2) {
                // 绿色主题
                stateSelectedColor = activity.getResources().getColor(R.color.green_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhagreen);
            } else if (MyApplication.whichtheme == 3) {
                // 紫色主题
                stateSelectedColor = activity.getResources().getColor(R.color.purple_theme);
                stateClickedColor = activity.getResources().getColor(R.color.goldaplhapurple);
            } else {
                // Same fallback as in the dark-theme branch.
                stateSelectedColor = 0;
                stateClickedColor = 0;
            }
        }

        // 设置标题字体和颜色
        titletv.setTypeface(mediumTypeface);
        titletv.setTextColor(stateSelectedColor);
        contexttv.setTextColor(stateDefaultColor);

        // 创建更新按钮的背景样式
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, stateSelectedColor);
        drawable.setColor(stateSelectedColor);
        StateListDrawable stateListDrawable = StringUtils.createStateList(drawable, new float[]{raduis, raduis, raduis, raduis, raduis, raduis, raduis, raduis});
        // Every state maps to the same drawable, so the button looks the same whether focused,
        // selected or pressed. The empty state set is added last because a state list takes the
        // first entry that fits, which makes it the match of last resort.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[0], drawable);
        updaterl.setBackgroundDrawable(stateListDrawable);
        
        // 设置水波纹效果
        RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(stateClickedColor), stateListDrawable, null);
        // This second call replaces the state list background set just above with a ripple in the
        // clicked color, drawn over the state list as its content.
        updaterl.setBackground(rippleDrawable);
        
        // 取消按钮点击事件
        cancelrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        
        // 更新按钮点击事件
        updaterl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                
                // 查找Google Play Store应用
                ApplicationInfo applicationInfo = null;
                // Installed applications are scanned for the store app's package name, which
                // decides which link is opened.
                List<ApplicationInfo> l = activity.getPackageManager().getInstalledApplications(0);
                int index = 0;
                
                // 遍历已安装应用，找到Google Play Store
                while (index < l.size()) {
                    if (l.get(index).packageName.equals("com.android.vending")) {
                        applicationInfo = l.get(index);
                    }
                    index++;
                }
                
                // When the store app is present, a market details link is sent to that package
                // explicitly; otherwise the web details page is opened by whatever app handles
                // viewing it.
                if (applicationInfo != null) {
                    // 如果找到Google Play Store，直接启动应用
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.obrevio.melleria&hl=en"));
                    intent.setPackage(applicationInfo.packageName);
                    activity.startActivity(intent);
                } else {
                    // 如果未找到Google Play Store，通过浏览器打开
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.melleria");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }
        });

        // 获取对应主题的图片Drawable
        Drawable updatepic = MyApplication.backtheme ? activity.getResources().getDrawable(R.drawable.updateblack_iv)
                : activity.getResources().getDrawable(R.drawable.update_iv);

        // 将Drawable转换为Bitmap
        Bitmap bitmap = ImageUtils.drawableToBitmap(updatepic);
        // The bitmap is made from the same theme-dependent image shown in the ImageView and is
        // kept so it can be rescaled once the container size is known.
        Log.v("mtest", "aaaaaas   bitmap" + bitmap.getWidth() + "   " + bitmap.getHeight());

        // 设置图片缩放和显示
        final Bitmap finalBitmap = bitmap;
        ViewTreeObserver vto = rl.getViewTreeObserver();
        // The container has no width until it is laid out, so scaling waits for the first pre-draw
        // pass. The listener removes itself at once, so it runs only one time.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log.v("mtest", "aaaaaas" + rl.getWidth() + "   " + rl.getHeight());

                rl.getViewTreeObserver().removeOnPreDrawListener(this);

                // The scale is container width over bitmap width: a 900px container and a 600px
                // bitmap give 1.5, so the image is drawn 900px wide. A zero scale, from an
                // unmeasured container, skips the resizing.
                Bitmap bitmap1 = finalBitmap;
                // 根据容器宽度计算缩放比例
                float scalewidth = rl.getWidth() / (float) bitmap1.getWidth();
                if (scalewidth != 0) {
                    // 按比例缩放图片
                    Bitmap scalebitmap = ImageUtils.scaleBitmap(bitmap1, scalewidth);
                    Log.v("mtest", "aaaaaas   bitmapscale" + scalebitmap.getWidth() + "   " + scalebitmap.getHeight()+"  "+scalewidth);
                    updateiv.setImageBitmap(scalebitmap);

                    // 调整弹窗尺寸以适应缩放后的图片
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The window is resized to exactly the scaled image, replacing the wrap or
                    // match size set when the dialog opened.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = scalebitmap.getWidth();
                    lp.height = scalebitmap.getHeight();
                    dialog.getWindow().setAttributes(lp);
                }
                // Returning false cancels this draw pass, so the next frame is drawn with the new
                // image and window size.
                return false;
            }
        });
    }
}
