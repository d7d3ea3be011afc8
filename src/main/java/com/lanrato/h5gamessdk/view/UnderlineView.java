/*
 * A tab-style label: text read from an XML attribute, plus an underline that shows and recolours
 * when selected. The selected flag is kept in its own field and redrawn through updateView, so
 * setSelected and isSelected work on that field and not on View's own selected state.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class UnderlineView extends RelativeLayout {
    private String content = null;
    private Context mContext;
    private TextView tv_content;
    private View view_underline;
    private boolean isSelected = false;

    /**
     * This is the only constructor, so the view must be built with an AttributeSet, usually from
     * XML.
     */
    public UnderlineView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView(attr);
    }

    private void initView(AttributeSet attr) {
        // The layout is inflated without a parent and added at the end with addView, after it has
        // been filled in.
        View view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext,"sq_h5_sdk_underline_view_layout"), null);
        tv_content = view.findViewById(ResourceMan.getResourceId(mContext,"tv_content"));

        // The text comes from the UnderlineViewText styleable, and the TypedArray is recycled once
        // it has been read.
        TypedArray ta = mContext.obtainStyledAttributes(attr, ResourceMan.getStyleableArray(mContext,"UnderlineViewText"));
        String text = ta.getString(ResourceMan.getStyleableId(mContext,"UnderlineViewText_sq_h5_sdk_text_content"));
        tv_content.setText(text);
        ta.recycle();

        view_underline = view.findViewById(ResourceMan.getResourceId(mContext,"view_underline"));
        // This runs only after both child views are found, because updateView touches both of
        // them.
        updateView();
        this.addView(view);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        updateView();
    }

    /**
     * Selected shows orange text with a visible underline. Unselected shows black text with the
     * underline INVISIBLE, which keeps its space so the label does not shift.
     */
    private void updateView(){
        if (isSelected) {
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_orange")));
            view_underline.setVisibility(View.VISIBLE);
        } else {
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_black")));
            view_underline.setVisibility(View.INVISIBLE);
        }
    }
}
