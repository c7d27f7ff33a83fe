/*
 * Lists TZ_xjdz_Bean message entries in a RecyclerView, one tz_xjdz_item row per entry showing a
 * day label and a title. Binding reads the caller's list by position, turns created_at seconds
 * into milliseconds with toTimestamp, and labels the day with format. Clicks go through the
 * onItemClickListener field, which starts as a no-op listener until setOnItemClickListener
 * replaces it.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.TZ_xjdz_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class tz_xjdz_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list rather than a copy, and every bind and click indexes into it
     * directly.
     */
    private List<TZ_xjdz_Bean.DataBean.MessageBean> informationss;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public tz_xjdz_Adapter(Context context, List<TZ_xjdz_Bean.DataBean.MessageBean> informations) {
        mContext = context;
        informationss = informations;
        mLayoutInflater = LayoutInflater.from(mContext);
        // This placeholder listener does nothing. Holders look up the field on each click, so
        // replacing it later takes effect at once.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The list size is returned as the type for all positions. The type is never used in
        // onCreateViewHolder, so every row is inflated from the same layout.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.tz_xjdz_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    /**
     * A non-static inner class, so it can use the adapter's list and listener fields. It looks up
     * its two TextViews once, when the row is created, and keeps them for later binds.
     */
    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        private TextView time;
        private TextView biaoti;

        public Type1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            time = itemView.findViewById(R.id.time);
            biaoti = itemView.findViewById(R.id.biaoti);

            //条目点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read at click time from the current layout, not captured
                        // at bind time, so it follows the row if items move.
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            // A created_at of 172800 seconds becomes 172,800,000 ms before the day label is
            // chosen. A null title is shown as null because of the string concatenation.
            time.setText("" + format(toTimestamp(informationss.get(position).getCreated_at())));
            biaoti.setText("" + informationss.get(position).getTitle());
        }
    }



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    /**
     * Expects a numeric millisecond string and throws NumberFormatException for anything else. The
     * output uses the yyyy-MM-dd HH:mm:ss pattern in the default time zone.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String format(long datetime) {
        long oneDay = 24 * 60 * 60 * 1000;//一天的毫秒数
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        int houes = date.getHours();
        int minutes = date.getMinutes();
        int seconds = date.getSeconds();
        // Hours, minutes and seconds already elapsed today, in seconds. At 09:05:10 this is 32710,
        // and subtracting 32,710,000 ms leaves time at local midnight plus the current
        // milliseconds.
        long timeH = (houes * 60 * 60) + (minutes * 60) + seconds;
        time = time - (timeH * 1000);
        String label = "";
        // Tests run from newest to oldest: at or after midnight, within the 24 h before it, within
        // the 48 h before it, and otherwise a plain yyyy-MM-dd date.
        if (datetime >= time) {
            label = "今天";
        } else if (datetime >= time - oneDay) {
            label = "昨天";
        } else if (datetime >= time - oneDay - oneDay) {
            label = "前天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            label = format.format(new Date(datetime));
        }
        return label;

    }

    /**
     * Seconds times 1000 gives milliseconds, the unit Date and format expect.
     */
    public long toTimestamp(long datetime) {
        return datetime * 1000;
    }
}
