/*
 * Shows reply messages in a RecyclerView. Each row shows a day label derived from the message's
 * created_at, along with the main content, subtitle, title and an avatar loaded with Glide. Every
 * position is built as a Type1Holder, whose setData reads the adapter's message list directly by
 * position. toTimestamp scales created_at from seconds to milliseconds, and format then turns it
 * into 今天, 昨天, 前天 or a yyyy-MM-dd date. Row clicks are sent to the stored listener, which the
 * constructor sets to a no-op until setOnItemClickListener replaces it.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.huifu_Bean;
import com.example.lc.lcvip.View.ImageViewPlus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class huifu_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Only the reference is kept, so later changes to this list show up on the next bind once the
     * adapter is notified.
     */
    private List<huifu_Bean.DataBean.MessageBean> informationss;
    private Context  mContext;
    private OnItemClickListener onItemClickListener;
    public huifu_Adapter(Context mContext , List<huifu_Bean.DataBean.MessageBean> informationss) {
        this.mContext = mContext;
        this.informationss  = informationss;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Clicks are ignored until a caller installs a real listener.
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
        return new Type1Holder(mLayoutInflater.inflate(R.layout.huifu_item,null),mContext);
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
        private ImageViewPlus icon_avator;
        private TextView time,biaoti,jianjie,nema;
        public Context mContext;
        public Type1Holder(View itemView ,Context context) {
            super(itemView);
            mContext = context;
            time=itemView.findViewById(R.id.time);
            biaoti =itemView.findViewById(R.id.biaoti);
            jianjie=itemView.findViewById(R.id.jianjie);
            icon_avator=itemView.findViewById(R.id.icon_avator);
            nema=itemView.findViewById(R.id.nema);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition reports the position as of the last layout, so a click
                        // refers to the row as shown at click time rather than at bind time.
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int pos){
            // created_at is in seconds. toTimestamp converts it to milliseconds, and format
            // reduces that to a relative day label or a date.
            time.setText(""+format(toTimestamp(informationss.get(pos).getCreated_at())));
            biaoti.setText(""+informationss.get(pos).getMain_content());
            jianjie.setText(""+informationss.get(pos).getSubtitle());
            nema.setText(" "+informationss.get(pos).getTitle());
            Glide.with(mContext).load(informationss.get(pos).getAvatar()).asBitmap().into(icon_avator);
        }

    }
    public static  String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // new Long parses s as decimal milliseconds and throws NumberFormatException on
        // non-numeric text. The result is formatted with date and time in the default time zone.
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
        // At 15:30:20 local time this subtracts (15*3600 + 30*60 + 20) * 1000 = 55,820,000 ms,
        // which leaves tpre near local midnight today.
        tpre = tt1 - (date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds()) * 1000; // 今天零点零分零秒的毫秒数
        // Times at or after tpre, including future ones, are 今天. The 24 hours before tpre are 昨天,
        // the 24 hours before that are 前天, and anything older is printed as a date. Both offsets
        // (86,400,000 and 172,800,000) fit in an int.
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
     * Seconds to milliseconds: 1,500 becomes 1,500,000. The multiplication is done in long, so
     * large values do not wrap at int range.
     */
    public  long toTimestamp( long time){
        return time*1000L;
    }
}
