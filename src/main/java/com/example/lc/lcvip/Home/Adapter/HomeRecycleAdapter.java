/*
 * Feeds a RecyclerView of information items, choosing one of four row layouts by how many cover
 * images an item has and loading those images with Glide. The constructor keeps the caller's list
 * by reference, ends any running refresh and load-more on the SmartRefreshLayout, and installs a
 * click listener that opens Home_wy_Activity for the tapped item. Each holder forwards its row
 * taps to that listener with its current layout position. gengxing appends a further page to the
 * same list, redraws every row and again ends refresh and load-more.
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
import com.example.lc.lcvip.Home.Bean.Home_Bean;
import com.example.lc.lcvip.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Rows use plain RecyclerView.ViewHolder subclasses, so onCreateViewHolder and onBindViewHolder
 * must keep the same type thresholds; a holder built for one type but cast to another would throw
 * ClassCastException.
 */
public class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

private final LayoutInflater mLayoutInflater;

    private Context mContext;

private Home_Bean home_bean;

/**
 * Backs every row. gengxing adds to this same object, so the list the caller passed in grows with
 * it.
 */
private List<Home_Bean.DataBean.InformationsBean> informationss;

/**
 * Must not be null: the constructor calls TINGZHI on it before any row is shown.
 */
private SmartRefreshLayout refreshLayout;

    public HomeRecycleAdapter(Context mContext, Home_Bean home_bean, List<Home_Bean.DataBean.InformationsBean> informationss, SmartRefreshLayout refreshLayout1) {
        this.mContext = mContext;
        this.home_bean = home_bean;
        this.informationss = informationss;
        this.refreshLayout = refreshLayout1;
        mLayoutInflater= LayoutInflater.from(mContext);
        TINGZHI();
        // Every row tap ends here; it reads the item at the tapped position, which must still lie
        // inside informationss or get throws IndexOutOfBoundsException.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Puts the title, url and information_id in the Intent under the keys biaoti, url
                // and information_id, and starts the activity from the context given to the
                // constructor.
                Intent i=new Intent(mContext, Home_wy_Activity.class);
                i.putExtra("biaoti",informationss.get(position).getTitle());
                i.putExtra("url",informationss.get(position).getUrl());
                i.putExtra("information_id",informationss.get(position).getInformation_id());
                mContext.startActivity(i);
            }
        });

    }

    //每条的展示类型由封面图的数量决定
    @Override
    public int getItemViewType(int position) {
        // The view type is the image count. 0 uses the text-only row, 1 Type1Holder, 2 Type2Holder
        // and 3 or more Type3Holder. For example, 5 images gives type 5, and only images 0 to 2 are
        // shown.
        return informationss.get(position).getCover_images().size();
    }

    @Override
    public int getItemCount() {
       return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder also receives the adapter's context, which it needs for its Glide calls.
        if(viewType==0){
            return new Type0Holder(mLayoutInflater.inflate(R.layout.type0_item,null),mContext);
        }else if(viewType == 1){
            return new Type1Holder(mLayoutInflater.inflate(R.layout.type1_item,null),mContext);
        }else if(viewType == 2){
            return new Type2Holder(mLayoutInflater.inflate(R.layout.type2_item,null),mContext);
        }else if(viewType >= 3){
            return new Type3Holder(mLayoutInflater.inflate(R.layout.type3_item,null),mContext);
        }
        // Reached only by a negative type, which a list size cannot produce, so every real type
        // gets a holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemViewType is computed again for each branch, and the branches mirror
        // onCreateViewHolder, so every cast matches the holder created for that type.
        if(getItemViewType(position) == 0) {
            ((Type0Holder) holder).setData(position);
        }else if(getItemViewType(position) == 1){
            ((Type1Holder) holder).setData(position);
        }else if(getItemViewType(position) == 2){
            ((Type2Holder) holder).setData(position);
        }else if(getItemViewType(position) >= 3){
            ((Type3Holder) holder).setData(position);
        }
    }
    /**
     * Ends both a pending refresh and a pending load-more. It runs when a page arrives (the
     * constructor and gengxing), so binding rows while scrolling leaves them running.
     */
    private void TINGZHI() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Text-only row for items with an empty cover image list.
     */
    class Type0Holder extends RecyclerView.ViewHolder {
    public TextView tvTitle;

    public TextView tvLaiyuan;
    public TextView tvLiulan;

    public Context mContext;
    /**
     * Taps report getLayoutPosition at click time, so a recycled row reports the position it shows
     * now, not the one it was first created for.
     */
    public Type0Holder(View itemView,Context context) {
        super(itemView);
        this.mContext=context;
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
        tvLiulan = itemView.findViewById(R.id.tv_liulan);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener is public and accepts null, so a tap checks before
                // calling.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClickListener(v, getLayoutPosition());
                }
            }
        });
    }
    /**
     * Unlike the image rows, the view count here gets no suffix. String concatenation turns a null
     * title or source into the text null.
     */
    public void setData(int position) {
        tvTitle.setText(""+informationss.get(position).getTitle());
        tvLaiyuan.setText(informationss.get(position).getSource()+"");
        tvLiulan.setText(informationss.get(position).getView_count()+"");
    }
}

    //---------------------------------------------------------------------------------------------------------------------class Type1Holder 一个imageView和三个textView
    class Type1Holder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;
        public Context mContext;
        public Type1Holder(View itemView,Context context) {
            super(itemView);
            this.mContext=context;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }
        public void setData(int position) {
            tvTitle.setText(""+informationss.get(position).getTitle());
            tvLaiyuan.setText(informationss.get(position).getSource()+"");
            tvLiulan.setText(informationss.get(position).getView_count()+"阅读");
            // The loaded picture becomes img1's background through a custom ViewTarget rather than
            // being set as its image; getCurrent supplies the drawable's current state for that
            // background.
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(0)).into(new ViewTarget<View, GlideDrawable>(img1) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });

        }
    }

    //---------------------------------------------------------------------------------------------------------------------class Type2Holder 三个textView和两个imageview
    class Type2Holder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;
        public ImageView img2;
        public Context mContext;
        public Type2Holder(View itemView,Context context) {
            super(itemView);
            this.mContext=context;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            img2 = itemView.findViewById(R.id.img_2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }
        public void setData(int position) {
            tvTitle.setText(""+informationss.get(position).getTitle());
            tvLaiyuan.setText(informationss.get(position).getSource()+"");
            tvLiulan.setText(informationss.get(position).getView_count()+"阅读");
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(0)).into(new ViewTarget<View, GlideDrawable>(img1) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });
            // Second image, loaded the same way into img2.
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(1)).into(new ViewTarget<View, GlideDrawable>(img2) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });

        }
    }


    //---------------------------------------------------------------------------------------------------------------------class Type3Holder 三个textView和三个imageview
    class Type3Holder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public Context mContext;
        public Type3Holder(View itemView,Context context) {
            super(itemView);
            this.mContext=context;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            img2 = itemView.findViewById(R.id.img_2);
            img3 = itemView.findViewById(R.id.img_3);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }
        /**
         * Each bind starts three separate Glide loads, one for each image view, every one of them
         * writing a background.
         */
        public void setData(int position) {
            tvTitle.setText(""+informationss.get(position).getTitle());
            tvLaiyuan.setText(informationss.get(position).getSource()+"");
            tvLiulan.setText(informationss.get(position).getView_count()+"阅读");
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(0)).into(new ViewTarget<View, GlideDrawable>(img1) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(1)).into(new ViewTarget<View, GlideDrawable>(img2) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });
            Glide.with(mContext).load(informationss.get(position).getCover_images().get(2)).into(new ViewTarget<View, GlideDrawable>(img3) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    this.view.setBackground(resource.getCurrent());
                }
            });
        }
    }

    /**
     * Appends a further page: with 10 rows and a page of 10 the list holds 20. It then rebinds
     * every row with notifyDataSetChanged instead of only the inserted range, and ends refresh and
     * load-more. An empty page adds nothing but still ends both.
     */
    public void gengxing(List<Home_Bean.DataBean.InformationsBean> units1) {
        informationss.addAll(units1);
        notifyDataSetChanged();
        TINGZHI();
    }
    //回调声明---------------------------------------------------------------------------------------------
    interface OnItemClickListener{
        void onItemClickListener(View v, int position);
    }
    /**
     * Null only until the constructor sets it; the holders check for null before every call.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the constructor's listener; passing null makes row taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
