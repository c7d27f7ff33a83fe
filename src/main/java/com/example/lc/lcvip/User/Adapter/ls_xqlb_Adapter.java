/*
 * Shows the user's viewing history as a RecyclerView list, one ls_item row per record, with an
 * edit mode for deleting entries. When yincang turns edit mode on, a row click ticks or unticks
 * that row. When edit mode is off, a row click opens the record's detail screen. The ids of the
 * ticked rows are kept in Nums, which row clicks, the select-all box and the delete button all
 * share. The delete button posts those ids to /record/clear_view and, only when the reply has code
 * 0, drops the matching rows locally and empties Nums. Every row bind also ends the refresh and
 * load-more states of the given SmartRefreshLayout.
 */
package com.example.lc.lcvip.User.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.Atlas.Activity.pictuer_XQ_Activity;
import com.example.lc.lcvip.Home.Activity.Home_wy_Activity;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Bean.ydls_Bean;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ls_xqlb_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * The backing list is kept as the reference passed in, so rows added by gengxing and rows
     * removed after a delete also change the caller's list.
     */
    private List<ydls_Bean.DataBean.RecordsBean> informationss;
    private Context mContext;
    private CheckBox cb_all;
    private Button btn_check_out;
    /**
     * The refresh layout is only used to end its refresh and load-more states whenever a row is
     * bound.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the information ids of the ticked rows. Every add is guarded by a contains check, so
     * an id appears at most once. The list is emptied after a successful delete.
     */
    private List<Integer> Nums = new ArrayList<>();

    public CheckBox getCb_all() {
        return cb_all;
    }

    public void setCb_all(CheckBox cb_all) {
        this.cb_all = cb_all;
    }

    /**
     * The constructor wires three click paths: row clicks through the OnItemClickListener, the
     * select-all box, and the delete button. It sets listeners on cb and btn directly, so neither
     * may be null.
     */
    public ls_xqlb_Adapter(Context context, List<ydls_Bean.DataBean.RecordsBean> informations, CheckBox cb, Button btn, SmartRefreshLayout smartRefreshLayout) {
        this.mContext = context;
        this.informationss = informations;
        this.cb_all = cb;
        this.btn_check_out = btn;
        this.refreshLayout = smartRefreshLayout;

        //在构造函数中对LayoutInflater复制实例化，这样只要在布局加载过程中就可以不用来回的加载，只加载一次即可
        mLayoutInflater = LayoutInflater.from(mContext);
        // While the row's isXianshi flag is true, a click toggles selection. Otherwise the click
        // opens the record.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //哪个item被点击，返回响应position的值
                if (informationss.get(position).getInformation().isXianshi()) {
                    // The id in Nums and the row's cb_gov flag are flipped together, so Nums keeps
                    // matching the ticked rows.
                    if (!Nums.contains(informationss.get(position).getInformation().getInformation_id())) {
                        Nums.add(informationss.get(position).getInformation().getInformation_id()); //勾选时添加该咨询id
                    } else {
                        // The cast to Object makes List.remove match by value. An int argument
                        // would instead be taken as an index.
                        Nums.remove((Object) informationss.get(position).getInformation().getInformation_id());//取消勾选时删除该咨询id
                    }
                    informationss.get(position).getInformation().setCb_gov(!informationss.get(position).getInformation().isCb_gov());
                    // Only this row is redrawn so its checkbox shows the flipped flag. checkAll
                    // then brings the select-all box in line.
                    notifyItemChanged(position);
                    checkAll();
                } else {
//                    跳转详情
                    if (informationss.get(position).getInformation().getChannel_name().equals("美图")) {
                        Intent intent = new Intent(mContext, pictuer_XQ_Activity.class);
                        intent.putExtra("url", informationss.get(position).getInformation().getUrl());
                        intent.putExtra("information_id", informationss.get(position).getInformation().getInformation_id());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, Home_wy_Activity.class);
                        intent.putExtra("biaoti", informationss.get(position).getInformation().getTitle());
                        intent.putExtra("url", informationss.get(position).getInformation().getUrl());
                        intent.putExtra("information_id", informationss.get(position).getInformation().getInformation_id());
                        mContext.startActivity(intent);
                    }
                }


            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so its new
                // state is applied to every row.
                checkAll_none(getCb_all().isChecked());
            }
        });
        btn_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除选中的浏览历史
                String idss = Nums.toString().replaceAll("\\[|\\]", "");
                OkGo.<String>post(fengzhuang.API + "/record/clear_view")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Device", DeviceUtil.getDeviceId(mContext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .headers("X-Token", fengzhuang.Token)
                        .params("ids", idss)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject jsonObject1 = null;
                                try {
                                    jsonObject1 = new JSONObject(response.body());
                                    // Rows are removed locally only when the reply's JSON code is
                                    // 0. Any other code, or a body that fails to parse, leaves
                                    // both the list and Nums unchanged.
                                    if (jsonObject1.optInt("code") == 0) {
                                        // The loop runs backwards so removing index i does not
                                        // shift rows that are still to be checked. The break stops
                                        // the inner scan once a row has matched.
                                        for (int i = informationss.size() - 1; i >= 0; i--) {
                                            for (int j = 0; j < Nums.size(); j++) {
                                                if (informationss.get(i).getInformation().getInformation_id() == Nums.get(j)) {
                                                    informationss.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        // Several positions may be gone, so the whole list is
                                        // redrawn. Nums is then emptied so the next delete starts
                                        // with nothing selected.
                                        notifyDataSetChanged();
                                        Nums.clear();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
            }
        });
    }

    /**
     * Sets every row's cb_gov flag to is and adds or removes each row's id in Nums to match,
     * redrawing the rows one by one. On a null or empty list it does nothing.
     */
    public void checkAll_none(boolean is) {//全选全不选按钮点击事件
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if (is) {
                    if (!Nums.contains(informationss.get(i).getInformation().getInformation_id())) {
                        Nums.add(informationss.get(i).getInformation().getInformation_id()); //勾选时添加该咨询id
                    }
                } else {
                    Nums.remove((Object) informationss.get(i).getInformation().getInformation_id());//取消勾选时删除该咨询id
                }
                informationss.get(i).getInformation().setCb_gov(is);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Ticks the select-all box only when every row's cb_gov is true, stopping at the first
     * unticked row. For flags true, false, true, the box ends unticked at index 1. On a null or
     * empty list the box keeps its current state.
     */
    public void checkAll() {// 根据各条目的勾选状态同步全选框
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if (informationss.get(i).getInformation().isCb_gov() == false) {
                    cb_all.setChecked(false);
                    break;
                } else {
                    cb_all.setChecked(true);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses ls_item. The holder reads its record from informationss only at bind
        // time.
        return new Type1Holder(mLayoutInflater.inflate(R.layout.ls_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Type1Holder type1Holder = (Type1Holder) holder;
        type1Holder.setData(position);
    }


    /**
     * Appends another page of records to the end of the list and redraws the whole list.
     */
    public void gengxing(List<ydls_Bean.DataBean.RecordsBean> information) {
        informationss.addAll(information);
        notifyDataSetChanged();
    }

    /**
     * Switches edit mode for every row. The isXianshi flag controls whether setData shows ll_xz
     * and whether a click selects the row or opens it.
     */
    public void yincang(boolean show) {
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                informationss.get(i).getInformation().setXianshi(show);
                notifyItemChanged(i);
            }
        }
    }

    //接口回调实现点击事件
    interface OnItemClickListener {
        public void onItemClickListener(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Holds one row's views. As an inner class it reads the adapter's list, click listener and
     * refresh layout directly.
     */
    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        public CheckBox cb_gov;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public TextView time;
        public ImageView img1;
        public LinearLayout ll_xz;

        public Type1Holder(final View itemView, final Context context) {
            super(itemView);
            mContext = context;
            cb_gov = itemView.findViewById(R.id.cb_gov);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan = itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            time = itemView.findViewById(R.id.time);
            ll_xz = itemView.findViewById(R.id.ll_xz);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        // getLayoutPosition is read at click time, so the listener indexes
                        // informationss as it is currently laid out.
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }

                }
            });

        }

        public void setData(final int position) {
            // Because every bind ends both states, the spinner stops once the first row of a
            // refreshed or appended page is drawn.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // Both branches set ll_xz visibility and the checkbox state, because a recycled holder
            // may still show the previous row's values.
            if (informationss.get(position).getInformation().isXianshi()) {
                ll_xz.setVisibility(View.VISIBLE);
            } else {
                ll_xz.setVisibility(View.GONE);
            }
            if(informationss.get(position).getInformation().isCb_gov()){
                cb_gov.setChecked(true);
            }else{
                cb_gov.setChecked(false);
            }

            // Appending "" turns a null title or source into the text "null" instead of passing
            // null to setText.
            tvTitle.setText(informationss.get(position).getInformation().getTitle() + "");
            tvLaiyuan.setText(informationss.get(position).getInformation().getSource() + "");
            tvLiulan.setText(informationss.get(position).getInformation().getView_count() + "阅读");
            try {
                // Only the first cover image is used, and it is set as the view background. A
                // record without cover images keeps the placeholder (also over a recycled row's
                // picture), and its date below is still set.
                List<String> covers = informationss.get(position).getInformation().getCover_images();
                img1.setBackgroundResource(R.color.cd_img_placeholder);
                Glide.with(mContext)
                        .load(covers == null || covers.isEmpty() ? null : covers.get(0))
                        .into(new ViewTarget<View, GlideDrawable>(img1) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // getCurrent takes the drawable's current frame and sets it as the
                                // view background, not as an image source.
                                this.view.setBackground(resource.getCurrent());
                            }
                        });
                // view_on is in seconds. toTimestamp scales it to milliseconds (1,000 becomes
                // 1,000,000), and stampToDate keeps only the day in the default time zone.
                time.setText(stampToDate(String.valueOf(toTimestamp(informationss.get(position).getView_on()))) + "");
                // The date is hidden when the row above has an equal raw view_on, whatever order
                // rows are bound in.
                if (position > 0 && informationss.get(position - 1).getView_on() == informationss.get(position).getView_on()) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception from the image request or the date conversion skips the remaining
                // steps for this row and is only logged. The row keeps whatever was set before the
                // failure.
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses s as a decimal count of milliseconds and formats it as yyyy-MM-dd in the default time
     * zone. A non-numeric s throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * Converts seconds to milliseconds, so 1,500 gives 1,500,000. Values beyond about 9.2e15
     * overflow long.
     */
    public static long toTimestamp(long s) {
        return s * 1000L;
    }

}
