/*
 * Fills a grid with drawable resource ids given to setAdapterData, one image per cell. A cell is
 * selected when its id equals the value passed to setCheck. The cell layout is chosen by
 * MyApplication.backtheme when a cell is first inflated. Neither setter notifies, so the caller
 * refreshes the grid after calling them.
 */
package com.obrevio.melleria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class CategoryGridViewAdapter extends BaseAdapter {

    private Integer[] imgList;
    protected Context context;
    protected LayoutInflater mInflater;
    private Drawable d;//设置图像
    /**
     * A drawable resource id held as a long. It is cast back to int for each comparison in
     * getView.
     */
    private long check;

    public void setCheck(long checkposition){
        check = checkposition;
    }

    public CategoryGridViewAdapter(Context con) {
        this.context = con;
        mInflater = LayoutInflater.from(context);
    }

    public void setAdapterData(Integer[] ImageList) {
        this.imgList = ImageList;
    }

    @Override
    public int getCount() {
        // With no list set yet, the grid shows zero cells instead of failing.
        return (this.imgList == null) ? 0 : imgList.length;
    }

    @Override
    public Object getItem(int position) {
        return imgList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when there is no recycled view. The holder rides in the
        // view's tag so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            if (MyApplication.backtheme){
                convertView = mInflater.inflate(R.layout.category_image_child_dark, null);
            }else {
                convertView = mInflater.inflate(R.layout.category_image_child, null);
            }

            holder.imgView = (ImageView) convertView
                    .findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imgView.setImageDrawable(context.getResources().getDrawable(imgList[position]));
        // When the check value is icon_category_face, no cell is selected, even the cell showing
        // that drawable.
        if (R.drawable.icon_category_face == (int)check){
            holder.imgView.setSelected(false);
        }else if (imgList[position] == (int)check){
            holder.imgView.setSelected(true);
        }else {
            holder.imgView.setSelected(false);
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView imgView;
    }
}
