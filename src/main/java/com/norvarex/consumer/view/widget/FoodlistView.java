/*
 * A compound LinearLayout row that inflates foodlistview into itself and shows a name and a number
 * in two text views. setInfo fills both text views, setView styles only the name, and getText
 * reads the name back.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;

/**
 * @description 商家自定义列表选项条目
 */
public class FoodlistView extends LinearLayout {
    private TextView nameTv;
    private TextView numTv;
    private Context context;

    /**
     * Delegates to the constructor with attrs, which inflates the layout.
     */
    public FoodlistView(Context context) {
        this(context, null);
    }

    public FoodlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.foodlistview, this, true);
        nameTv = (TextView) findViewById(R.id.foodlst_nameTv);
        numTv = (TextView) findViewById(R.id.foodlst_numTv);
    }

    public void setInfo(String text,String textnum) {
        nameTv.setText(text);
        numTv.setText(textnum);
    }

    /**
     * colorId is a colour resource id resolved through the resources. setTextSize with one
     * argument treats textSize as scaled pixels (sp).
     */
    public void setView(int colorId,int textSize) {
        nameTv.setTextSize(textSize);
        nameTv.setTextColor(context.getResources().getColor(colorId));
    }

    public String getText() {
        return nameTv.getText().toString();
    }
}
