/*
 * Lists coin records in a RecyclerView, one jinbi_item row per record. Each row shows a relative
 * day label, the record's title and its main content. One holder type serves every position, and
 * setData reads the shared record list by position. created_at is scaled from seconds to
 * milliseconds before format picks 今天, 昨天, 前天 or a yyyy-MM-dd date for it. A row click goes
 * through getLayoutPosition to the listener, which starts as a no-op.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.jinbi_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class jinbi_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read at each bind, so it must not shrink without notifying the
     * adapter.
     */
    private List<jinbi_Bean.DataBean.MessageBean> informationss;
    private Context  mContext;
    private OnItemClickListener onItemClickListener;
    public jinbi_Adapter(Context mContext , List<jinbi_Bean.DataBean.MessageBean> informationss) {
        this.mContext = mContext;
        this.informationss  = informationss;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Starts with a listener that does nothing, until setOnItemClickListener installs another
        // one.
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size() ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the RecyclerView add the row itself,
        // while the XML's layout params still apply.
        return new Type1Holder(mLayoutInflater.inflate(R.layout.jinbi_item,parent,false),mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    interface OnItemClickListener{
        void onItemClickListener(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class Type1Holder extends RecyclerView.ViewHolder{
       private TextView time,biaoti,jianjie;
        public Context mContext;
        public Type1Holder(View itemView ,Context context) {
            super(itemView);
            mContext = context;
            time=itemView.findViewById(R.id.time);
            biaoti =itemView.findViewById(R.id.biaoti);
            jianjie=itemView.findViewById(R.id.jianjie);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int pos){
            // Seconds from created_at are scaled to milliseconds, then bucketed by calendar day.
            time.setText(""+format(toTimestamp(informationss.get(pos).getCreated_at())));
            biaoti.setText(""+informationss.get(pos).getTitle());
            jianjie.setText(""+informationss.get(pos).getMain_content());
        }
    }
    public static  String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // s must be a decimal count of milliseconds. Otherwise new Long throws
        // NumberFormatException.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    public static String format( long tt) { // 今天 昨天 前天 yyyy-MM-dd
        String res = "";
        long tpre = 0;
        Date date;
        long tt1 = System.currentTimeMillis();
        date = new Date(tt1);
        // Removes the elapsed hours, minutes and seconds of today: at 08:05:00 that is 29,100,000
        // ms.
        tpre = tt1 - (date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds()) * 1000; // 今天零点零分零秒的毫秒数
        // The checks run from newest to oldest, so the first threshold that tt reaches decides the
        // label. Times older than two days before midnight fall through to a plain date.
        if (tt >= tpre) {
            res = "今天";
        } else if (tt >= (tpre - 1 * 24 * 3600 * 1000)) {
            res = "昨天";
        } else if (tt >= (tpre - 2 * 24 * 3600 * 1000)) {
            res = "前天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            res = sdf.format(new Date(tt));
        }
        return res;
    }
    /**
     * 2,000 seconds becomes 2,000,000 ms. The long literal keeps the product in long arithmetic.
     */
    public  long toTimestamp( long time){
        return time*1000L;
    }
}
