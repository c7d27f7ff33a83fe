/*
 * Shows income transaction records as a RecyclerView list, one shouru_item row per record. Each
 * holder reads its record from the adapter's list when bound. It fills in the title, the
 * description, the amount converted from cents to a "+…元" label, and a full date and time derived
 * from the seconds-based recorded_at. It shows the dibu view only under the last row. The
 * constructor installs a click listener that ignores clicks until setOnItemClickListener replaces
 * it.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.shouru_Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class shouru_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * The list is held as the reference passed in, so the caller's later edits show after a notify
     * call.
     */
    private List<shouru_Bean.DataBean.TransactionRecordsBean> informationss;
    private Context mContext;

    public shouru_Adapter(Context context, List<shouru_Bean.DataBean.TransactionRecordsBean> informations){
        this.mContext = context;
        this.informationss = informations;
        //在构造函数中对LayoutInflater复制实例化，这样只要在布局加载过程中就可以不用来回的加载，只加载一次即可
        mLayoutInflater = LayoutInflater.from(mContext);
        // This listener does nothing, so row taps have no effect unless another listener is set.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //哪个item被点击，返回响应position的值
            }
        });
    }

    /**
     * Every position returns the current list size, so all rows share one type. onCreateViewHolder
     * ignores viewType and always inflates shouru_item.
     */
    @Override
    public int getItemViewType(int position) {
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.shouru_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Type1Holder type1Holder = (Type1Holder)holder;

        type1Holder.setData(position);

    }


    //接口回调实现点击事件
    interface OnItemClickListener{
        public void onItemClickListener(View itemView, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClick){
        onItemClickListener = onItemClick;
    }



    class Type1Holder extends RecyclerView.ViewHolder{
        public Context mContext;
        private TextView biaoti;
        private TextView jianjie;
        private TextView jiner;
        private TextView time;
        private TextView dibu;
        public Type1Holder(final View itemView, final Context context)
        {
            super(itemView);
            mContext = context;
            biaoti = itemView.findViewById(R.id.biaoti);
            jianjie = itemView.findViewById(R.id.jianjie);
            jiner = itemView.findViewById(R.id.jiner);
            time = itemView.findViewById(R.id.time);
            dibu = itemView.findViewById(R.id.dibu);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click hands the current layout position to whichever listener is set at
                    // that moment.
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }

                }
            });

        }


        public void setData(int position){
            // The leading "" turns a null title or description into the text "null".
            biaoti.setText(""+informationss.get(position).getTitle());
            jianjie.setText(""+informationss.get(position).getDescription());
            // getMoney() is in cents. Dividing by 100.0 gives the nearest double to the yuan amount,
            // which prints with at most two decimals: 200 shows as "+2.0元", 1234 as "+12.34元".
            jiner.setText("+"+informationss.get(position).getMoney()/100.0+"元");
            // recorded_at is in seconds and is scaled to milliseconds. A value of 60 becomes
            // 60,000 ms, which shows one minute after the epoch in the default time zone.
            time.setText(""+stampToDate(String.valueOf(toTimestamp(informationss.get(position).getRecorded_at()))));
            // Only the last row shows dibu, for example position 4 of 5. Other rows hide it so
            // recycled holders do not keep it.
            if(position+1 == informationss.size()){
                dibu.setVisibility(View.VISIBLE);
            }else{
                dibu.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Unlike the date-only lists, this formats the full yyyy-MM-dd HH:mm:ss time. A non-numeric s
     * throws NumberFormatException.
     */
    public static String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /*
     * 计算给定时间与当前时间的差值，返回相对时间描述
     */
    public String dateDiff(String endTime) {
        // Splits how long ago endTime was (now minus endTime) into days, hours, minutes and
        // seconds; e.g. 90,061,000 ms gives 1, 1, 1 and 1. Returns null if either string fails to
        // parse.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        // The current time is formatted and then parsed back with the same pattern, so both sides
        // of the difference use the same fields.
        String starTime = sd.format(new Date(System.currentTimeMillis()));
        long day=0;
        long hour=0;
        long min=0;
        long sec=0;
        try {
            long diff = sd.parse(starTime).getTime() - sd.parse(endTime).getTime();
            // Each unit subtracts the larger units already counted. A diff of 3,720,000 ms gives
            // day 0, hour 1 and min 2.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // Days win when there is at least one, then hours, otherwise minutes, so 59 s gives
            // "0分钟前". A later endTime makes diff negative and lands in the minute branch.
            if (day >= 1){
                return day + "天前";
            }else{
                if(hour >= 1){
                    return hour + "小时前";
                }else{
                    return min + "分钟前";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts seconds to milliseconds, so 1,500 gives 1,500,000. Very large values overflow long.
     */
    public long toTimestamp(long s){
        return s * 1000L;
    }

}
