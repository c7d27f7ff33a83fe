/*
 * Shows picture entries in a RecyclerView, one row per item, with its title, the number of its
 * cover images, and the first cover image drawn as the row background. The constructor installs a
 * click handler that opens pictuer_XQ_Activity with the tapped item's information_id. gengxing
 * appends a later page to the same list. Binding a row also stops the animations of the shared
 * SmartRefreshLayout, so the adapter and the code that builds it both drive that layout.
 */
package com.example.lc.lcvip.Atlas.Adapter;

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
import com.example.lc.lcvip.Atlas.Activity.pictuer_XQ_Activity;
import com.example.lc.lcvip.Atlas.Bean.Atlas_Bean;
import com.example.lc.lcvip.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class Atlas_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy, so gengxing grows the caller's list as
     * well.
     */
    private List<Atlas_Bean.DataBean.InformationsBean> informationss;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private SmartRefreshLayout refreshLayout;

    public Atlas_Adapter(Context context, List<Atlas_Bean.DataBean.InformationsBean> informationss, SmartRefreshLayout refreshLayout) {
        this.mContext = context;
        this.informationss = informationss;
        this.refreshLayout=refreshLayout;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // The holder calls this with the tapped row's layout position, and that position indexes
        // informationss to pick which information_id to send.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(mContext, pictuer_XQ_Activity.class);
                intent.putExtra("information_id", informationss.get(position).getInformation_id());
                mContext.startActivity(intent);
            }
        });
    }

    /*
     *返回页面的类型即可
     */
    @Override
    public int getItemViewType(int position) {
        // The view type is the item's cover image count, so an item with 3 images gives type 3.
        // onCreateViewHolder ignores the type, and every row gets the same Type1Holder layout.
        return informationss.get(position).getCover_images().size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.atlas_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        private ImageView ivImg;
        private TextView title;
        private TextView shuliang;

        public Type1Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            ivImg = itemView.findViewById(R.id.iv_img);
            title = itemView.findViewById(R.id.title);
            shuliang = itemView.findViewById(R.id.shuliang);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler can be replaced through setOnItemClickListener. If it is null,
                    // taps do nothing.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                }
            });



        }



        public void setData(int position) {

            title.setText(informationss.get(position).getTitle() + "");
            shuliang.setText(informationss.get(position).getCover_images().size() + "");
            try {
                // Only the first cover image is loaded. An item with an empty cover list throws at
                // get(0), and the catch swallows it, so the row still gets its title and count.
                // The custom ViewTarget puts the loaded drawable into the view's background, not
                // its image content.
                Glide.with(mContext).load(informationss.get(position).getCover_images().get(0)).into(new ViewTarget<View, GlideDrawable>(ivImg) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.view.setBackground(resource.getCurrent());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every bind stops both the refresh and load-more indicators. The fragment also stops
            // them on each answer or failure, since an empty or failed one binds no row.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

        }

    }

    /**
     * 更新
     *
     * @param informations
     */
    public void gengxing(List<Atlas_Bean.DataBean.InformationsBean> informations) {
        // New entries go after the existing rows and the whole list is redrawn. Entries the server
        // sends twice are not filtered out.
        informationss.addAll(informations);
        this.notifyDataSetChanged();
    }


    //define interface
    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
