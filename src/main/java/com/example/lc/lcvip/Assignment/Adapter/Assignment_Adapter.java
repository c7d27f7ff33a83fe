/*
 * Recycler adapter that lists tasks from a list it holds by reference. Every row uses one holder
 * type, and binding reads the task at that position to fill the icon, title, description, progress
 * and a status label. The constructor installs a click listener that opens one of two screens for
 * two task ids. Each row's click passes its layout position to whichever listener is currently
 * set.
 */
package com.example.lc.lcvip.Assignment.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.Assignment.Activity.yaoqingma_Activity;
import com.example.lc.lcvip.Assignment.Bean.Assignment_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Activity.qiandao_Activity;
import com.example.lc.lcvip.View.ImageViewPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Assignment_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so later changes to it show up once the adapter is
     * notified.
     */
    private List<Assignment_Bean.DataBean.TasksBean> informationss;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public Assignment_Adapter( Context context, final List<Assignment_Bean.DataBean.TasksBean> informations) {
        this.mContext = context;
        informationss = informations;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Task 200 opens yaoqingma_Activity and task 2 opens qiandao_Activity; any other id does
        // nothing. Calling the setter with another listener replaces this behaviour.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                if (informations.get(position).getTask_id()==200){
                    Intent intent = new Intent(mContext, yaoqingma_Activity.class);
                    mContext.startActivity(intent);
                }else if (informations.get(position).getTask_id()==2){
                    Intent intent = new Intent(mContext, qiandao_Activity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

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
        // Every position gets a Type1Holder whatever the viewType, and the cast in
        // onBindViewHolder depends on this.
        return new Type1Holder(mLayoutInflater.inflate(R.layout.assignment_item, null),mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View v, int pos);
    }

    /**
     * An inner, non-static class, so it can read the adapter's list and its current listener.
     */
    class Type1Holder extends RecyclerView.ViewHolder {



        public Context mContext;

        public ImageViewPlus iconAvator;
        public TextView biaoti;
        public TextView jianjie;
        public TextView tvWancheng;
        public TextView cishu;
        public TextView beizhu;


        public Type1Holder(View view,Context context) {
            super(view);

            mContext = context;
            iconAvator = view.findViewById(R.id.icon_avator);
            biaoti = view.findViewById(R.id.biaoti);
            jianjie = view.findViewById(R.id.jianjie);
            tvWancheng = view.findViewById(R.id.tv_wancheng);
            cishu = view.findViewById(R.id.cishu);
            beizhu = view.findViewById(R.id.beizhu);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the rows exist still
                    // applies.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            Glide.with(mContext).load(informationss.get(position).getIcon_url()).asBitmap().into(iconAvator);
            biaoti.setText("" + informationss.get(position).getTitle());
            jianjie.setText("" + informationss.get(position).getDescription());
            // Only exact equality counts as done, so progress above the total shows as unfinished.
            // For example, 3 of 5 shows unfinished and 5 of 5 finished.
            if (informationss.get(position).getTotal_times()==informationss.get(position).getCurrent_progress()){
                tvWancheng.setText("已完成");
                tvWancheng.setBackgroundResource(R.drawable.tv_back_1);
            }else{
                tvWancheng.setText("未完成");
                tvWancheng.setBackgroundResource(R.drawable.tv_back_);
            }
            // Progress comes before the total, as in "3/5".
            cishu.setText(informationss.get(position).getCurrent_progress()+"/"+informationss.get(position).getTotal_times());
            // Both branches set visibility because holders are reused. Without the else branch, a
            // row would keep the hidden state of the task it showed before.
            if (informationss.get(position).getTask_id()==200){
                tvWancheng.setVisibility(View.GONE);
                cishu.setVisibility(View.GONE);
            }else{
                tvWancheng.setVisibility(View.VISIBLE);
                cishu.setVisibility(View.VISIBLE);
            }
            // This check comes after the visibility block, so hiding the count here overrides the
            // VISIBLE set above. The status label stays visible, and its text and background
            // replace the completion ones.
            if (informationss.get(position).getTask_id()==204){
                tvWancheng.setText("不封顶");
                tvWancheng.setBackgroundResource(R.drawable.tv_back_);
                cishu.setVisibility(View.GONE);
            }
            // Only tasks 200 and 2 show this text; a reused row of another task is cleared.
            beizhu.setText("");
            if (informationss.get(position).getTask_id()==200){
                beizhu.setText(""+informationss.get(position).getAction_name());
            }
            if (informationss.get(position).getTask_id()==2){
                beizhu.setText(""+informationss.get(position).getAction_name());
            }
        }



    }


    /**
     * Parses s as epoch milliseconds and formats it in the default time zone; "60000" is one
     * minute after the epoch. A non-numeric s throws NumberFormatException.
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
     * Returns null when time2 fails to parse. The diff is now minus time2, so a past time2 gives a
     * positive diff. Divisions truncate. A diff of 90,000,000 ms gives day 1 and "1天前"; a diff of
     * 300,000 ms gives min 5 and "5分钟前".
     */
    public String dateDiff(String time2) {
        String detailTime = null;
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");//设置日期格式
        // The current time is formatted and then parsed again with the same pattern, so both
        // operands go through identical parsing.
        String time1 = f.format(new Date(System.currentTimeMillis()));
        long nd = 24 * 60 * 60 * 1000;// 一天的毫秒数
        long nh = 60 * 60 * 1000;// 一小时的毫秒数
        long nm = 60 * 1000;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        // 获得两个时间的毫秒时间差异
        try {
            long diff = f.parse(time1).getTime() - f.parse(time2).getTime();//时间差
            long day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒
            // Only the largest unit that is at least 1 is reported, checked in the order days,
            // hours, minutes.
            if (day >= 1) {
                detailTime = day + "天前";
            } else if (hour >= 1) {
                detailTime = hour + "小时前";
            } else {
                // Anything under an hour lands here, including a time2 in the future. A diff of
                // -120,000 ms gives hour 0 and min -2, so the text is "-2分钟前".
                detailTime = min + "分钟前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return detailTime;
    }
}
