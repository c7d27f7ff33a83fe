/*
 * Binds a reply list in which each row shows the replier's nickname, a full-width colon and the
 * reply text. Home_hfxq_hf_Adapter creates one instance per comment row and passes that comment's
 * children list, which this adapter reads by reference on each bind. It also has stampToDate,
 * dateDiff and toTimestamp with the same arithmetic as Home_hfxq_hf_Adapter, though setData here
 * does not call them.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.Home.Bean.hfxq_Bean;
import com.example.lc.lcvip.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Home_hfxqhflb_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<hfxq_Bean.DataBean.CommentsBean.ChildrenBean> informationss;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public Home_hfxqhflb_Adapter(Context context,List<hfxq_Bean.DataBean.CommentsBean.ChildrenBean> informationss) {
        mContext = context;
        this.informationss = informationss;
        mLayoutInflater = LayoutInflater.from(context);
        // The default listener does nothing, so tapping a reply has no effect unless
        // setOnItemClickListener installs another listener.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });}

    @Override
    public int getItemViewType(int position) {
        // Uses the list size as the view type, so all rows share one type; onCreateViewHolder
        // ignores it and always inflates hfxqhf_item.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        // A null children list throws here, and an empty one shows no rows.
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.hfxqhf_item,null),mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder)holder).setData(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    class Type1Holder extends RecyclerView.ViewHolder {

        public Context mContext;
        private TextView tvName;
        private TextView tv_neirong;

        public Type1Holder(View itemView, Context context){
            super(itemView);
            mContext=context;

            tvName=itemView.findViewById(R.id.tv_name);
            tv_neirong=itemView.findViewById(R.id.tv_neirong);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(view,getLayoutPosition());
                }
            });
        }

        public void setData(int position){
            // String concatenation converts both values, so a null nickname or content is shown as
            // the word null.
            tvName.setText(informationss.get(position).getCommentator().getNickname()+"：");
            tv_neirong.setText(""+informationss.get(position).getContent());

        }
    }

    public static String stampToDate(String timeStamps) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects milliseconds as a decimal string; non-numeric input throws
        // NumberFormatException.
        long lt=new Long(timeStamps);
        Date date= new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public String dateDiff(String time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
    String nowDate = sdf.format(new Date(System.currentTimeMillis()));

    String dateDiff = null;
    Date d1 = null;
    Date d2 = null;
    try {
        d1 = sdf.parse(time);
        d2 = sdf.parse(nowDate);

        // 毫秒ms
        long diff = d2.getTime() - d1.getTime();

        // Same remainder breakdown as the comment adapter: 90,000,000 ms is 1 day and 1 hour, so
        // the label is "1天前".
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff-days*(1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000 * 60 * 60 ))/ (1000* 60);
        long second = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000 * 60 * 60 )-minutes*(1000* 60))/ 1000;

        if(days >= 1 ){

            dateDiff = days + "天前";

        }else if(hours >=1 ){
            // 大于一小时，以小时为单位。

            dateDiff = hours +"小时前";

        }else{

            dateDiff = minutes + "分钟前";

        }

    } catch (ParseException e) {
        // A parse failure leaves the result null.
        e.printStackTrace();
    }
    return dateDiff;
}

    /**
     * Converts seconds to milliseconds, for example 1700000000 to 1700000000000.
     */
    public long toTimestamp(long s){
        long time;
        time = s*1000;
        return time;
    }



}
