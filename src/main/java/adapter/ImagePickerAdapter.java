/*
 * Backs a grid of selectable icons given as drawable resource IDs in imageIds. The row layout,
 * card background and the selectedColor value are chosen once in the constructor from
 * MyApplication.newUI and backtheme. getView draws each icon and marks it selected when its
 * resource ID equals selectedId, which the caller sets and must follow with a redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ThemeUtils;

public final class ImagePickerAdapter extends BaseAdapter {

    public long selectedId;//选中某个item之后的item的Id
    public final Context context;
    public final LayoutInflater inflater;
    /**事件资源Id数组**/
    public Integer[] imageIds;

    public final int selectedColor;
    public final int itemLayout;
    public final int cardColor;

    /**
     * selectedColor takes one of three fixed values by UI mode and theme; getView compares it with
     * selectedId.
     */
    public ImagePickerAdapter(FragmentActivity activity)
    {
        this.context=activity;
        this.inflater=LayoutInflater.from(context);
        if(MyApplication.newUI){
            if(MyApplication.backtheme){
                selectedColor=2131231329;
            }else{
                selectedColor=2131231328;
            }
            itemLayout=R.layout.category_image_child_new;
        }else{
            selectedColor=2131231220;
            itemLayout=R.layout.category_image_child;
        }
        cardColor = ThemeUtils.getCategoryBackgroundColor(activity);
    }

    @Override
    public final int getCount() {
        // No icons until imageIds is assigned.
        if(imageIds==null){
            return 0;
        }else{
            return imageIds.length;
        }
    }

    @Override
    public final Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ImageHolder holder = null;
        if (convertView==null){
            holder = new ImageHolder();
            convertView = inflater.inflate(itemLayout, null);
            holder.image=(ImageView)convertView.findViewById(R.id.img);
            holder.card=(CardView)convertView.findViewById(R.id.cardView);
            convertView.setTag(holder);
        }else{
            holder = (ImageHolder) convertView.getTag();
        }
        // Card colour is applied only for the new layout; the old one keeps its own background.
        if(MyApplication.newUI){
            holder.card.setCardBackgroundColor(cardColor);
        }

        // After the drawable is set, the selection state is recomputed on every bind so a recycled
        // view never keeps an old highlight. When selectedId equals selectedColor no icon is
        // selected; otherwise only the icon whose resource ID equals selectedId is. For example,
        // with imageIds {A, B} and selectedId B, position 1 is selected and position 0 is not.
        holder.image.setImageDrawable(context.getResources().getDrawable(imageIds[position]));
        //设置点击时改变背景
        if(selectedColor==(int)selectedId)
            holder.image.setSelected(false);
        else
            if(imageIds[position]==(int)selectedId){
                holder.image.setSelected(true);
            }else{
                holder.image.setSelected(false);
            }
        return convertView;
    }
    public final class ImageHolder {

        public ImageView image;
        public CardView card;

    }
}
