/*
 * Adapts a list of keyword strings to an AdapterView, building each cell in code as a centred
 * single-line TextView instead of inflating a layout.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The hot search keywords of the search screen, one cell per keyword. Cell i shows keywords[i],
 * so a click position indexes the same list.
 */
public class Channel_sou_Adapter extends BaseAdapter {

    private Context mContext;
    private List<String> keywords;

    public Channel_sou_Adapter(Context context, List<String> keywords) {
        this.mContext = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // keywords must not be null; an empty list gives no cells.
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView keyword;
        // The recycled view is reused only when it is a TextView. A null convertView fails the
        // instanceof test, so a fresh cell is built.
        if (convertView instanceof TextView) {
            keyword = (TextView) convertView;
        } else {
            keyword = new TextView(mContext);
            // 8 dp is converted to pixels for the current screen, for example 16 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());
            keyword.setPadding(padding, padding, padding, padding);
            keyword.setGravity(Gravity.CENTER);
            keyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            keyword.setSingleLine(true);
            keyword.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Concatenating with an empty string turns a null keyword into the text null instead of
        // throwing.
        keyword.setText(keywords.get(position) + "");
        return keyword;
    }
}
