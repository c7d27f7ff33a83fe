/*
 * Shows search results in a RecyclerView, picking each row's layout from how many cover images the
 * item has. The four holders bind the title, source and view count, and load covers with Glide as
 * view backgrounds. A row tap sends its current layout position to the click listener. The
 * constructor installs a listener that opens Home_wy_Activity for the tapped item. gengxing
 * appends a further page to the same list, rebinds the rows and, like the constructor, stops the
 * refresh and load-more indicators, so refreshLayout must be non-null before either runs.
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
import com.example.lc.lcvip.Home.Bean.Sslb_Bean;
import com.example.lc.lcvip.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Search result list with one row layout per cover-image count. It also stops the
 * SmartRefreshLayout indicators whenever a page arrives.
 */
public class sousuo_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build the inflater and start the detail activity, and handed to every holder as the
     * Glide request context.
     */
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * This is the list object the caller passed in, not a copy, so gengxing grows it in place and
     * the caller's reference sees the new items too. Every method indexes it by adapter position.
     */
    private List<Sslb_Bean.DataBean.InformationsBean> informationss;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts as the navigation listener set in the constructor. The holders test it for null
     * before each tap.
     */
    private OnItemClickListener onItemClickListener;

    public sousuo_Adapter(Context mContext, List<Sslb_Bean.DataBean.InformationsBean> informationss, SmartRefreshLayout refreshLayout) {
        this.mContext = mContext;
        this.informationss = informationss;
        this.refreshLayout = refreshLayout;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Called only after refreshLayout is assigned, because it dereferences that field.
        TINGZHI();
        // The anonymous listener reads the constructor parameters, which point to the same list
        // and context as the fields. It therefore also resolves positions of items appended later
        // by gengxing, and passes title, URL and id under the keys "biaoti", "url" and
        // "information_id".
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(mContext, Home_wy_Activity.class);
                intent.putExtra("biaoti", informationss.get(position).getTitle());
                intent.putExtra("url", informationss.get(position).getUrl());
                intent.putExtra("information_id", informationss.get(position).getInformation_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the cover count itself. For example, 2 covers gives type 2 and a
        // Type2Holder, and 5 covers gives type 5, which the ">= 3" branches handle.
        // getCover_images() must return a non-null list for every item.
        return informationss.get(position).getCover_images().size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }


    /**
     * Mapping is 0 to the text-only row, 1 to the one-image row, 2 to the two-image row, and 3 or
     * more to the three-image row. onBindViewHolder casts by the same mapping, so both methods must change
     * together.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new Type0Holder(mLayoutInflater.inflate(R.layout.type0_item, null), mContext);
        } else if (viewType == 1) {
            return new Type1Holder(mLayoutInflater.inflate(R.layout.type1_item, null), mContext);
        } else if (viewType == 2) {
            return new Type2Holder(mLayoutInflater.inflate(R.layout.type2_item, null), mContext);
        } else if (viewType >= 3) {
            // Every count from 3 up shares one layout, so RecyclerView may reuse a holder of type
            // 4 only for other type-4 rows, not type-3 ones.
            return new Type3Holder(mLayoutInflater.inflate(R.layout.type3_item, null), mContext);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the data at this position, which matches the type the holder
        // was created for, so each cast lands on the right holder class.
        if (getItemViewType(position) == 0) {
            ((Type0Holder) holder).setData(position);
        } else if (getItemViewType(position) == 1) {
            ((Type1Holder) holder).setData(position);
        } else if (getItemViewType(position) == 2) {
            ((Type2Holder) holder).setData(position);
        } else if (getItemViewType(position) >= 3) {
            ((Type3Holder) holder).setData(position);
        }
    }

    /**
     * Text-only row for items with an empty cover list. No image is loaded.
     */
    class Type0Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;


        public Type0Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);

            // getLayoutPosition is read at tap time, not at bind time, so a row that has moved
            // since binding still reports where it is now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });

        }

        public void setData(int position) {
            tvTitle.setText("" + informationss.get(position).getTitle());
            tvLaiyuan.setText("" + informationss.get(position).getSource());
            // The view count is shown bare here, while the image rows append the suffix "阅读".
            tvLiulan.setText("" + informationss.get(position).getView_count());
        }
    }

    /**
     * Used for rows with one cover; setData reads only index 0, which exists because the view type
     * is 1.
     */
    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;


        public Type1Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);

            //设置条目的监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });

        }

        public void setData(int position) {
            tvTitle.setText("" + informationss.get(position).getTitle());
            tvLaiyuan.setText("" + informationss.get(position).getSource());
            // Prefixing "" turns the value into a String before the suffix is added.
            tvLiulan.setText("" + informationss.get(position).getView_count() + "阅读");
            // Loads the first cover and, through a custom ViewTarget, sets it as img1's background
            // rather than its image content. getCurrent() passes the drawable's current frame or
            // state.
            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(0))
                    .into(new ViewTarget<View, GlideDrawable>(img1) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });
        }
    }

    class Type2Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1, img2;


        public Type2Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            img2 = itemView.findViewById(R.id.img_2);

            //设置条目的监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });

        }

        /**
         * Reads cover indexes 0 and 1, both present because this holder is used only for view type
         * 2.
         */
        public void setData(int position) {
            tvTitle.setText("" + informationss.get(position).getTitle());
            tvLaiyuan.setText("" + informationss.get(position).getSource());
            tvLiulan.setText("" + informationss.get(position).getView_count() + "阅读");
            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(0))
                    .into(new ViewTarget<View, GlideDrawable>(img1) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable>
                                anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });

            // Same background-style load as the first cover, into the second ImageView.
            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(1))
                    .into(new ViewTarget<View, GlideDrawable>(img2) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable>
                                anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });
        }
    }

    /**
     * Used for three or more covers. Only the first three are shown, so an item with 5 covers
     * leaves the last two undisplayed.
     */
    class Type3Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1, img2, img3;


        public Type3Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            img2 = itemView.findViewById(R.id.img_2);
            img3 = itemView.findViewById(R.id.img_3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(int position) {
            tvTitle.setText("" + informationss.get(position).getTitle());
            tvLaiyuan.setText("" + informationss.get(position).getSource());
            // No "" prefix is needed, since concatenating with "阅读" already yields a String.
            tvLiulan.setText(informationss.get(position).getView_count() + "阅读");
            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(0))
                    .into(new ViewTarget<View, GlideDrawable>(img1) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable>
                                anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });

            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(1))
                    .into(new ViewTarget<View, GlideDrawable>(img2) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable>
                                anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });
            // Index 2 exists because this holder is created only when the count is at least 3.
            Glide.with(mContext)
                    .load(informationss.get(position).getCover_images().get(2))
                    .into(new ViewTarget<View, GlideDrawable>(img3) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable>
                                anim) {
                            this.view.setBackground(drawable.getCurrent());
                        }
                    });
        }
    }

    /**
     * Appends one more page to the shared list. For example, a first page of 10 plus a new page of
     * 10 makes getItemCount return 20.
     */
    public void gengxing(List<Sslb_Bean.DataBean.InformationsBean> informations) {
        informationss.addAll(informations);
        // Rebinds every row rather than only the appended range, so existing rows reload their
        // covers too.
        notifyDataSetChanged();
        // Runs after the new items are in place, so the indicator stops only once the list already
        // shows them.
        TINGZHI();
    }

    /**
     * Runs when a page arrives (the constructor and gengxing), so binding rows while scrolling
     * leaves a pending refresh or load-more indicator running.
     */
    private void TINGZHI() {
        // Both finish calls run every time, so whichever of pull-to-refresh or load-more started
        // the request gets stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Receives the tapped row view and its layout position at tap time.
     */
    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    //设置item的点击事件的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces the default navigation listener. Passing null turns off row taps, because every
        // holder checks for null.
        this.onItemClickListener = onItemClickListener;
    }
}
