/*
 * Binds a list of message items to RecyclerView rows, each showing a title, body text, subtitle
 * and a relative creation day. onCreateViewHolder inflates one zanwo_item layout per row into a
 * Type1Holder, and onBindViewHolder passes it the position, which setData uses to read from the
 * shared list. Row taps go through the single onItemClickListener field, which the constructor
 * fills with a do-nothing listener until setOnItemClickListener replaces it. Creation times arrive
 * in seconds and pass through toTimestamp and then format before display.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.zanwo_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class zanwo_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference, and rows read from it at bind time, so changes to the list appear once
     * the adapter is notified.
     */
    private List<zanwo_Bean.DataBean.MessageBean> informationss;

    public zanwo_Adapter(Context mContext, List<zanwo_Bean.DataBean.MessageBean> informationss) {
        this.mContext=mContext;
        this.informationss= informationss;
        mLayoutInflater=LayoutInflater.from(mContext);
        // Installs a no-op listener so the null check in the row click handler passes, but a tap
        // has no effect until a caller sets its own.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position, and onCreateViewHolder ignores viewType, so
        // all rows share one holder type.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.zanwo_item,null),mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder)holder).setData(position);
    }

    class Type1Holder extends RecyclerView.ViewHolder{
        private TextView biaoti;
        private TextView jianjie;
        private TextView time;
        private TextView zanwo;
        public Context mContext;
        public Type1Holder(View itemView, Context context) {
            super(itemView);
            this.mContext=context;
            time=itemView.findViewById(R.id.time);
            biaoti=itemView.findViewById(R.id.biaoti);
            jianjie=itemView.findViewById(R.id.jianjie);
            zanwo=itemView.findViewById(R.id.zanwo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        // getLayoutPosition is read when the tap happens, so the index is the
                        // row's current place rather than the one it had when bound.
                        onItemClickListener.onItemClickListener(v,getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            // created_at is converted to milliseconds before format compares it with the current
            // clock.
            time.setText(""+format(toTimestamp(informationss.get(position).getCreated_at())));
            biaoti.setText(""+informationss.get(position).getTitle());
            jianjie.setText(""+informationss.get(position).getMain_content());
            zanwo.setText(" "+informationss.get(position).getSubtitle());
        }
    }
    interface OnItemClickListener{
        void onItemClickListener(View v, int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }


    public static String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects s as a decimal count of milliseconds; new Long throws NumberFormatException for
        // any other text.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    public static String format(long fileTime) {
        long days = 24 * 60 * 60 * 1000;
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Subtracting today's elapsed hours, minutes and seconds from now gives local midnight
        // plus the current millisecond fraction; at 14:30:15, for example, diff is 52,215,000 ms.
        int hours = date.getHours();
        int minutes = date.getMinutes();
        int seconds = date.getSeconds();
        long diff = hours * 60 * 60 + minutes * 60 + seconds;
        diff *= 1000;
        long today = time - diff;
        // Each branch reaches back one more day of 86,400,000 ms (today, yesterday, the day
        // before), and anything older is shown as yyyy-MM-dd.
        if (fileTime >= today) {
            return "今天";
        } else if (fileTime >= today - days) {
            return "昨天";
        } else if (fileTime >= today - days - days) {
            return "前天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(new Date(fileTime));
        }
    }
    public long toTimestamp(long time) {
        // Converts seconds to milliseconds; for example, 1,500,000,000 becomes 1,500,000,000,000.
        return time*1000L;
    }
}
