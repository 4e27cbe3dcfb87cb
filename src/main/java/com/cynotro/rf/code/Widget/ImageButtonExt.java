/*
 * RelativeLayout that pairs an ImageButton with a TextViewExt. The ImageButton has a transparent
 * background and a fixed drawable, and the TextViewExt is built from the same XML attributes.
 * Getters expose both children.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jalkgj.woigjil.R;

public class ImageButtonExt extends RelativeLayout{
    TextViewExt textViewExt;
    ImageButton imageButton;

    public ImageButtonExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageButton = new ImageButton(context);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setImageResource(R.drawable.edit_activity_bottom_btn_rotate_off);
        textViewExt = new TextViewExt(context, attrs);
        addView(imageButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The text view is added second, so it draws over the image.
        addView(textViewExt);
    }

    public TextViewExt getTextView() { return textViewExt; }
    public ImageButton getImageButton() { return imageButton; }
}
