/*
 * Builds the rows of a BaseAdapter for check-in rewards. Each row shows a streak length taken from
 * the fixed tian array, the coin amount from the bean's check_in_coins list at the same position,
 * and a signed or unsigned coin icon. The icon depends on whether the current continuous_days has
 * reached that row's streak. The row count is the info value passed to the constructor, and each
 * position indexes both tian and the coin list, so both must hold that many entries. Row views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.qiandao_Bean;

public class ChannelAdapter extends BaseAdapter {
   /**
    * Streak thresholds in days, one per row position, in ascending order.
    */
   int [] tian={1,2,4,7,10};
    private Context mContext;
    /**
     * Row count returned by getCount.
     */
    private  int  channel_info;
    private qiandao_Bean qiandao_bean;
    public ChannelAdapter(Context context, int info, qiandao_Bean qiandao_bean){
        this.mContext = context;
        this.channel_info = info;
        this.qiandao_bean=qiandao_bean;
    }

    @Override
    public int getCount() {
        return channel_info;
    }

    @Override
    public Object getItem(int position) {
        return channel_info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and its holder is cached in the tag, so recycled rows skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_channel, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();

        }
        // A row counts as signed once the streak reaches its own day count tian[position].
        int xuhao=tian[position];
        holder.name.setText("连续"+tian[position]+"天");
        // The same coin amount is written twice: as a bare number here and with the 金币 suffix
        // below.
        holder.number.setText(String.valueOf(qiandao_bean.getData().getCheck_in_coins().get(position)));
        holder.jinbi.setText(String.valueOf(qiandao_bean.getData().getCheck_in_coins().get(position))+"金币");
        // With continuous_days 4, rows for 1, 2 and 4 days get the signed icon and colour, and
        // rows for 7 and 10 get the unsigned ones. Both branches set the icon and the colour, so a
        // recycled row never keeps the state of the row it last showed.
        if(qiandao_bean.getData().getCheck_in().getContinuous_days()>=xuhao){
            Glide.with(mContext).load(R.drawable.icon_signed_coin).asBitmap().into(holder.imgtu);
            holder.number.setTextColor(mContext.getResources().getColor(R.color.k3_num_tv2));
        }else{
            Glide.with(mContext).load(R.drawable.icon_un_sign_coin).asBitmap().into(holder.imgtu);
            holder.number.setTextColor(mContext.getResources().getColor(R.color.gray1));
        }
        return convertView;

    }
    /**
     * Caches the four child views of one item_channel row.
     */
    class ViewHolder {
        public ImageView imgtu;
        public TextView number;
        public TextView name;
        public TextView jinbi;
        ViewHolder(View view){
            imgtu = view.findViewById(R.id.imgtu);
            number = view.findViewById(R.id.number);
            name = view.findViewById(R.id.name);
            jinbi=view.findViewById(R.id.jinbi);
        }
    }
}
