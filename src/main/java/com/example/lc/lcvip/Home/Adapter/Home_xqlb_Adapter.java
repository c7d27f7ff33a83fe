/*
 * Shows a list of information items, each with title, source, view count followed by 阅读, and the
 * first cover image. A tap on a row calls the listener set in the constructor, which opens
 * Home_wy_Activity with the item's title, url and information_id as extras. The adapter keeps the
 * caller's list by reference and only reads it.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.Home.Activity.Home_wy_Activity;
import com.example.lc.lcvip.Home.Bean.Home_wy_lb;
import com.example.lc.lcvip.R;

import java.util.List;

public class Home_xqlb_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Home_wy_lb.DataBean.InformationsBean> informationss;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public Home_xqlb_Adapter(Context context,List<Home_wy_lb.DataBean.InformationsBean> informationss) {
        mContext = context;
        this.informationss = informationss;
        mLayoutInflater = LayoutInflater.from(context);
        // The constructor installs the working listener. It reads the list through the outer-class
        // reference at the tapped position, and sends the extras under the keys biaoti, url and
        // information_id.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intent = new Intent(mContext, Home_wy_Activity.class);
                intent.putExtra("biaoti",Home_xqlb_Adapter.this.informationss.get(position).getTitle());
                intent.putExtra("url",Home_xqlb_Adapter.this.informationss.get(position).getUrl());
                intent.putExtra("information_id",Home_xqlb_Adapter.this.informationss.get(position).getInformation_id());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the number of cover images, so a null cover list throws here; every
        // type is still inflated from the same type1_item layout.
        return informationss.get(position).getCover_images().size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.type1_item,null),mContext);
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
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;

        public Type1Holder(View itemView, Context context){
            super(itemView);
            mContext=context;

            tvTitle=itemView.findViewById(R.id.tv_title);
            tvLaiyuan=itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan=itemView.findViewById(R.id.tv_liulan);
            img1=itemView.findViewById(R.id.img_1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the layout position, so the intent is built from the row
                    // as currently laid out.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(view,getLayoutPosition());
                }
            });
        }

        public void setData(int position){
            tvTitle.setText(""+informationss.get(position).getTitle());
            tvLaiyuan.setText(""+informationss.get(position).getSource());
            // The 阅读 suffix is appended to the count, so 120 is shown as "120阅读".
            tvLiulan.setText(""+informationss.get(position).getView_count()+"阅读");

            // An empty cover list makes get(0) throw IndexOutOfBoundsException, which is caught
            // here; img1 then keeps whatever background it already had, which on a recycled holder
            // is the earlier item's image.
            try {
                // Glide loads the first cover image asynchronously and the ViewTarget sets it as
                // img1's background rather than its image content, so it appears some time after
                // the bind.
                Glide.with(mContext).load(informationss.get(position).getCover_images().get(0)).into(new ViewTarget<View, GlideDrawable>(img1){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.getView().setBackground(resource.getCurrent());
                    }
                });
            }catch (Exception e){
                e.printStackTrace();

            }




        }
    }
}
