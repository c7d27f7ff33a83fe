/*
 * Lists message categories (xiaoxi_Bean.DataBean) in a RecyclerView. Each xiaoxi_item row shows an
 * icon loaded with Glide, a title, a content preview and an unread dot. The constructor installs
 * the click listener, so tapping a row sends its layout position through onItemClickListener into
 * a branch on that entry's message_id, which starts the matching screen. Rows read the caller's
 * list by index at both bind and click time. dateDiff turns a formatted time string into a
 * relative label, and stampToDate formats a millisecond string.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Activity.daozhang_Activity;
import com.example.lc.lcvip.User.Activity.huifu_Activity;
import com.example.lc.lcvip.User.Activity.huodong_Activity;
import com.example.lc.lcvip.User.Activity.jiajin_2Activity;
import com.example.lc.lcvip.User.Activity.jinbi_Activity;
import com.example.lc.lcvip.User.Activity.tixian_Activity;
import com.example.lc.lcvip.User.Activity.zanwo_Activity;
import com.example.lc.lcvip.User.Bean.xiaoxi_Bean;
import com.example.lc.lcvip.View.ImageViewPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class xiaoxi_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list, indexed directly by bind and click positions, so it must still hold the
     * entry at a clicked position.
     */
    private List<xiaoxi_Bean.DataBean> informationss;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public xiaoxi_Adapter(Context context, List<xiaoxi_Bean.DataBean> informations) {
        mContext = context;
        informationss = informations;
        mLayoutInflater = LayoutInflater.from(mContext);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // message_id picks the screen: 1 zanwo_Activity, 2 huifu_Activity, 3
                // jiajin_2Activity, 4 jinbi_Activity, 5 daozhang_Activity, 6 tixian_Activity and 7
                // huodong_Activity. Any other id makes the click do nothing, and each screen
                // starts from a bare Intent with no extras.
                if (informationss.get(position).getMessage_id() == 1){
                    Intent intent = new Intent(mContext, zanwo_Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 2){
                    Intent intent = new Intent(mContext, huifu_Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 3){
                    Intent intent = new Intent(mContext, jiajin_2Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 4){
                    Intent intent = new Intent(mContext, jinbi_Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 5){
                    Intent intent = new Intent(mContext, daozhang_Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 6){
                    Intent intent = new Intent(mContext, tixian_Activity.class);
                    mContext.startActivity(intent);
                }else if (informationss.get(position).getMessage_id() == 7){
                    Intent intent = new Intent(mContext, huodong_Activity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the list size for every position, and onCreateViewHolder disregards it, so one
        // row layout serves all entries.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.xiaoxi_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        private ImageViewPlus iconAvator;
        private TextView biaoti;
        private TextView jianjie;
        private View viewdian;

        public Type1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            iconAvator = itemView.findViewById(R.id.icon_avator);
            biaoti = itemView.findViewById(R.id.biaoti);
            jianjie = itemView.findViewById(R.id.jianjie);
            viewdian = itemView.findViewById(R.id.viewdian);

            //条目点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The clicked row's current layout position is what the message_id branch
                        // uses to find its entry.
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            // Loads icon_url as a bitmap into the ImageViewPlus. Doing this on every bind replaces
            // the image a recycled holder showed for its previous entry.
            Glide.with(mContext)
                    .load(informationss.get(position).getIcon_url())
                    .asBitmap()
                    .into(iconAvator);
            biaoti.setText("" + informationss.get(position).getTitle());
            // getContent() must not be null, since equals is called on it. An empty string shows
            // the 暂无消息 placeholder instead of a blank line.
            if (informationss.get(position).getContent().equals("")) {
                jianjie.setText("暂无消息");
            } else {
                jianjie.setText("" + informationss.get(position).getContent());
            }
            // A read value of 0 shows the unread dot and any other value hides it with GONE, so it
            // takes no space. Both branches set visibility because a recycled holder would
            // otherwise keep the last row's state.
            if (informationss.get(position).getRead() == 0){
                viewdian.setVisibility(View.VISIBLE);
            }else {
                viewdian.setVisibility(View.GONE);
            }
        }


    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    /**
     * Reads s as a long of milliseconds, throwing NumberFormatException if it is not numeric, and
     * renders it as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * Measures how long ago endTime was (now minus endTime), using the same pattern for both. The
     * difference is split into whole days, then the remaining hours and minutes.
     */
    public String dateDiff(String endTime) {
        // endTime has to be in this yyyy-MM-dd HH:mm:ss layout, or the ParseException branch leads
        // to a null return.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        //获取当前时间
        String nowTime = sdf.format(new Date(System.currentTimeMillis()));
        String dayDiff = null;
        try {
            long diff = 0;
            long day = 0;
            long hour = 0;
            long min = 0;
            long sec = 0;
            // diff is now minus endTime, so for an endTime 30 minutes in the past diff is 1800000,
            // day and hour are 0, min is 30, and the result is 30分钟前.
            diff = sdf.parse(nowTime).getTime() - sdf.parse(endTime).getTime();
            // Each unit subtracts the larger units already counted, so hour is the remainder after
            // whole days and min the remainder after whole hours. 93,600,000 ms (26 h) gives day 1
            // and hour 2.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // Only the largest unit that reaches 1 is reported: 1天前 for that 26-hour diff, 3小时前
            // for 3 h 20 min, and minutes for anything under an hour.
            if (day >= 1) {
                dayDiff = day + "天前";
            } else if (hour >= 1) {
                dayDiff = hour + "小时前";
            } else {
                dayDiff = min + "分钟前";
            }
            return dayDiff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


}
