/*
 * Shows the user's invited friends (wdhy_Bean FriendsBean) in a RecyclerView. Each wdhy_item row
 * has an avatar, a nickname, the join time with contributed coins, and an HTML-styled earnings
 * summary. Binding reads the caller's list by position and pulls the nested user and earnings
 * objects of each entry. Clicks go to the onItemClickListener field, which starts as an empty
 * listener. dateDiff and toTimestamp are time helpers for relative labels and for converting
 * seconds to milliseconds.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.wdhy_Bean;
import com.example.lc.lcvip.View.ImageViewPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class yqhy_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Kept by reference from the constructor and indexed on every bind.
     */
    private List<wdhy_Bean.DataBean.FriendsBean> informationss;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public yqhy_Adapter(Context context, List<wdhy_Bean.DataBean.FriendsBean> informations) {
        mContext = context;
        informationss = informations;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The starting listener swallows clicks; setOnItemClickListener swaps it, and holders read
        // the field afresh on each tap.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the list size as its type, which onCreateViewHolder never looks at.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.wdhy_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public ImageViewPlus yxt1;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvNeirong;


        public Type1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            yxt1 = itemView.findViewById(R.id.yxt1);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvNeirong = itemView.findViewById(R.id.tv_neirong);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            // getUser() and getEarnings() are dereferenced for each entry, so every entry needs
            // both objects or binding throws NullPointerException.
            Glide.with(mContext)
                    .load(informationss.get(position).getUser().getAvatar())
                    .asBitmap()
                    .into(yxt1);
            tvName.setText(""+informationss.get(position).getUser().getNickname());
            // joined_at and contribu_income are shown as received, with no time formatting or
            // scaling.
            tvTime.setText(informationss.get(position).getJoined_at() + "邀请，累计贡献" + informationss.get(position).getEarnings().getContribu_income() + "金币");
            // current_income is printed unscaled, while expected_income and week_income are
            // multiplied by 0.01, so a stored 100 prints as 1.0 through double concatenation. The
            // font tags mark each amount in red.
            String s = "邀请奖励：已奖励<font color='#FF0000'>" + informationss.get(position).getEarnings().getCurrent_income() + "</font>元，还剩下" +
                    "<font color='#FF0000'>" + informationss.get(position).getEarnings().getExpected_income() * 0.01 + "</font>元" + "\n" + "一周贡献：" + "<font color='#FF0000'>" +
                    (informationss.get(position).getEarnings().getWeek_income() * 0.01) + "</font>" + "个金币 （需提升）";
            // Html.fromHtml turns the font tags into colored spans, which setText then shows as
            // styled text.
            tvNeirong.setText(Html.fromHtml(s));
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    /**
     * Turns a numeric millisecond string into yyyy-MM-dd HH:mm:ss text, throwing
     * NumberFormatException on non-numeric input.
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
     * Returns N天前, N小时前 or N分钟前 from how long ago endTime was (now minus endTime), or null if
     * either string fails to parse.
     */
    public String dateDiff(String endTime) {
        // Both now and endTime pass through this one pattern, and formatting now first drops its
        // milliseconds, so the difference is in whole seconds.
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
            diff = sdf.parse(nowTime).getTime() - sdf.parse(endTime).getTime();
            // Whole days first, then the hours and minutes left over. A diff of 7,500,000 ms gives
            // day 0, hour 2 and min 5.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // The first unit that reaches 1 wins, so the 7,500,000 ms example becomes 2小时前 and its
            // minutes are dropped.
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

    /**
     * Multiplies seconds by 1000, so 60 becomes 60000 ms.
     */
    public long toTimestamp(long datetime) {
        return datetime * 1000;
    }
}
