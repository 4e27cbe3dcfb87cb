/*
 * Gallery adapter over drawable resource ids, added in display order. Each id is decoded into a
 * Bitmap on demand through the cached base adapter, which keeps a buffer of 5. getView builds a
 * new ImageView on every call and ignores convertView.
 */
package com.cynotro.rf.code.Widget.Gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynotro.rf.version.normal.StaticHelper;

import java.util.ArrayList;

public class ChooseGroupAdapter extends BufferedImageAdapter {
    private ArrayList<Integer> data = new ArrayList<>();
    private Context mContext;

    public ChooseGroupAdapter(Context _context) {
        super(5);
        mContext = _context;
    }

    /**
     * Добавление ресурсозависимых Bitmap-данных.
     */
    public void addResource(int res) {
        data.add(res);
    }

    @Override public int getCount() { return data.size(); }
    @Override
    protected Bitmap getBitmapSource(int _position) {
        return BitmapFactory.decodeResource(StaticHelper.getRes(), data.get(_position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(mContext);

        image.setImageBitmap(getItem(position));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clears the drawable's callback, so it keeps no reference back to this ImageView.
        image.getDrawable().setCallback(null);
        return image;
    }
}
