/*
 * Shows TZ_tixian_Bean message entries in a RecyclerView, one jinbi_item row per entry with a day
 * label, a title and the main content. The adapter keeps the caller's list and reads it by index
 * on every bind and click, so changes to that list must be reported to the RecyclerView before it
 * binds again. Created_at is treated as seconds: toTimestamp turns it into milliseconds, and
 * format then turns that into a day label. Row clicks reach whatever listener the
 * onItemClickListener field holds at click time.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.TZ_tixian_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class tz_tx_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's own list is kept by reference, so edits the caller makes to it show up on the
     * next bind.
     */
    private List<TZ_tixian_Bean.DataBean.MessageBean> informationss;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public tz_tx_Adapter(Context context, List<TZ_tixian_Bean.DataBean.MessageBean> informations) {
        mContext = context;
        informationss = informations;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The default listener ignores clicks. Holders read the field only when a click happens,
        // so a later setOnItemClickListener call also applies to rows already on screen.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, the current list size. onCreateViewHolder
        // ignores viewType, so all rows share one holder class.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.jinbi_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        private TextView time;
        private TextView biaoti;
        private TextView jianjie;

        public Type1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            time = itemView.findViewById(R.id.time);
            biaoti = itemView.findViewById(R.id.biaoti);
            jianjie = itemView.findViewById(R.id.jianjie);


            //条目点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition gives the row's place in the current layout when the
                        // click happens, and that value is passed on as the list index.
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            // Created_at 86400 becomes 86,400,000 ms before format picks a label. The "" prefixes
            // turn each value into text, so a null title or content is shown as the word null.
            time.setText("" + format(toTimestamp(informationss.get(position).getCreated_at())));
            biaoti.setText("" + informationss.get(position).getTitle());
            jianjie.setText("" + informationss.get(position).getMain_content());
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Parses s as a decimal count of milliseconds, so a non-numeric string throws
     * NumberFormatException. Formats the result as yyyy-MM-dd HH:mm:ss in the default time zone.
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
        // Seconds since local midnight, read through Date's local-time getters. At 14:30:15 this
        // is 52215, so time moves back 52,215,000 ms to midnight and keeps only the current
        // millisecond fraction.
        long timeH = (houes * 60 * 60) + (minutes * 60) + seconds;
        time = time - (timeH * 1000);
        String label = "";
        // The cutoffs are midnight today, then 24 h and 48 h before it, and anything older gets a
        // yyyy-MM-dd date. A datetime later than now also passes the first test.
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
     * Converts seconds to milliseconds, e.g. 5 becomes 5000.
     */
    public long toTimestamp(long datetime) {
        return datetime * 1000;
    }


}
