/*
 * A RecyclerView adapter lists favourite records, each with its title, source, view count, first
 * cover image and date, and lets the user select records and delete them in bulk. The Nums list of
 * selected ids is shared by the row tap handler, the select-all checkbox and the delete button,
 * and each record's cb_gov flag is kept in step with it. yincang switches selection mode by
 * setting xianshi on every record, and that flag decides whether a tap toggles selection or opens
 * a detail page. The delete button posts the selected ids and, on code 0, drops the matching
 * records and clears Nums.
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
import com.example.lc.lcvip.User.Bean.wdsc_Bean;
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

public class ls_wdsc_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once, in the constructor, to the handler below; Type1Holder calls it only when it is
     * non-null.
     */
    private OnItemClickListener onItemClickListener;

    // 自定义的Item的点击事件接口
    interface OnItemClickListener {
        public void onItemClickListener(View view, int position);
    }

    // 暴露的Item的点击事件set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context mContext;


    private final LayoutInflater mLayoutInflater;
    private List<wdsc_Bean.DataBean.RecordsBean> informationss;

    /**
     * The checkbox and button must be non-null because listeners are attached to them here; the
     * refresh layout is kept so that every bind can stop its refresh and load-more indicators.
     */
    public ls_wdsc_Adapter(Context context, List<wdsc_Bean.DataBean.RecordsBean> data, CheckBox cb_all, Button btn_check_out, SmartRefreshLayout refreshLayou) {
        this.mContext = context;
        this.informationss = data;
        this.cb_all = cb_all;
        this.btn_check_out = btn_check_out;
        this.refreshLayout = refreshLayou;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        setOnItemClickListener(new OnItemClickListener() {     //接口实现类
            @Override
            public void onItemClickListener(View view, int position) {


                //如果选择状态开启，本条目就是显示状态，所以，点击以后要判断 这条数据的 选择状态是否是不选中的
                if (informationss.get(position).getInformation().isXianshi()) {

                    //判断是否在集合中
                    if (!Nums.contains(informationss.get(position).getInformation().getInformation_id())) {
                        Nums.add(informationss.get(position).getInformation().getInformation_id());   //true 后添加  把当前选中的  id  记录下来
                    } else {
                        // Boxing the id selects List.remove(Object), so the id value is removed
                        // rather than the element at that index.
                        Nums.remove(Integer.valueOf(informationss.get(position).getInformation().getInformation_id()));   //false后删除
                    }
                    informationss.get(position).getInformation().setCb_gov(!informationss.get(position).getInformation().isCb_gov());

                    notifyItemChanged(position);
                    checkAll();
                } else {
                    //展开详情链接                                                                
                    if (informationss.get(position).getInformation().getChannel_name().equals("美图")) {
                        Intent intent = new Intent(context, pictuer_XQ_Activity.class);
                        intent.putExtra("url", informationss.get(position).getInformation().getUrl());
                        intent.putExtra("information_id", informationss.get(position).getInformation().getInformation_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Home_wy_Activity.class);
                        intent.putExtra("biaoti", informationss.get(position).getInformation().getTitle());
                        intent.putExtra("url", informationss.get(position).getInformation().getUrl());
                        intent.putExtra("information_id", informationss.get(position).getInformation().getInformation_id());
                        context.startActivity(intent);
                    }


                }
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {   // 全选
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so its new state is applied to every
                // record.
                boolean checked = getCb_all().isChecked();
                ls_wdsc_Adapter.this.checkAll_none(checked);
            }
        });
        btn_check_out.setOnClickListener(new View.OnClickListener() {    //删除收藏
            @Override
            public void onClick(View v) {
                // Nums.toString() gives text such as "[3, 7]"; stripping the brackets sends "3, 7"
                // as the ids parameter.
                String ids = Nums.toString().replaceAll("\\[|\\]", "");   //转换格式
                OkGo.<String>post(fengzhuang.API + "/record/clear_favorite")
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Device", DeviceUtil.getDeviceId(mContext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .headers("X-Token", fengzhuang.Token)              //全局的Token
                        .params("ids", ids)               //头条ID
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    int code = jsonObject.optInt("code");
                                    // Only code 0 changes local state; any other code or a JSON
                                    // parse error leaves the list and Nums as they were.
                                    if (code == 0) {

                                        for (int i = 0; i < informationss.size(); i++) {
                                            for (int j = 0; j < Nums.size(); j++) {
                                                if (informationss.get(i).getInformation().getInformation_id() == Nums.get(j)) {
                                                    informationss.remove(i);             //Nums里面记录这删除的消息id
                                                    // Stepping i back makes the loop examine the element
                                                    // that shifted into slot i, and break stops scanning
                                                    // Nums for the removed record. For ids [5, 8, 9]
                                                    // with Nums [8], removing at i=1 makes i 0, and the
                                                    // loop then checks index 1, now holding 9.
                                                    i--;
                                                    break;
                                                }
                                            }

                                        }

                                        // A whole-list refresh is used because removals shift
                                        // every later position; Nums is cleared afterwards so the
                                        // next delete starts empty.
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


    //一个for循环来判断  checkbox是否全部选中了
    public void checkAll() {
        // On an empty list the select-all box is left untouched; any unselected record unchecks it
        // and returns, and otherwise it ends checked.
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if (!informationss.get(i).getInformation().isCb_gov()) {  //遍历条目，判断条目的选中状态是否都为 true
                    cb_all.setChecked(false);
                    return;
                }
                cb_all.setChecked(true);
            }
        }
    }


    // 设置全选和全不选的方法
    public void checkAll_none(boolean flag) {     //在适配器中的方法中，刷新视图，要使用，自带刷新视图的方法。不要用点击事件的方法。
        // Checking adds only ids not already present, so Nums holds no duplicates; unchecking
        // removes each record's id. Every record's cb_gov is then set and its row rebound.
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if (flag) {
                    if (!Nums.contains(informationss.get(i).getInformation().getInformation_id())) {
                        Nums.add(informationss.get(i).getInformation().getInformation_id());   //true 后添加  把当前选中的  id  记录下来
                    }
                } else {
                    Nums.remove(Integer.valueOf(informationss.get(i).getInformation().getInformation_id()));  //要加Interge.valueOf   //false后删除
                }
                informationss.get(i).getInformation().setCb_gov(flag);   //设置data里面的状态值,改变他的状态
                notifyItemChanged(i);
            }


        }
    }

    private CheckBox cb_all;
    private Button btn_check_out;
    /**
     * Holds record ids rather than positions, so appending rows does not make the selection point
     * at the wrong records.
     */
    private List<Integer> Nums = new ArrayList<>();//建立一个集合实例，用于记录 被选中的数据 及其 标识





    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Type1Holder(mLayoutInflater.inflate(R.layout.ls_item, null), mContext);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        ((Type1Holder)holder).setData(position);



    }

    class Type1Holder extends RecyclerView.ViewHolder{

        public TextView time;
        public TextView tvTitle;
        public TextView tvLaiyuan;
        public TextView tvLiulan;
        public ImageView img1;
        public LinearLayout ll_xz;
        public Context mContext;
        public CheckBox cb_gov;
        public Type1Holder(View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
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
                    //判断不为空，调用接口
                    if (onItemClickListener != null) {
                        // The position is read at click time, so the handler gets the row's
                        // current place in the list rather than the one it had when bound.
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }

        public void setData(final int position) {
            // Both indicators are stopped on every bind, so they end once rows appear after a
            // refresh or a page load.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // The selection area is shown only while the record's xianshi flag is on.
            if (informationss.get(position).getInformation().isXianshi()) {
                ll_xz.setVisibility(View.VISIBLE);
            } else {
                ll_xz.setVisibility(View.GONE);
            }
            cb_gov.setChecked(informationss.get(position).getInformation().isCb_gov());
            tvTitle.setText(informationss.get(position).getInformation().getTitle() + "");
            tvLaiyuan.setText(informationss.get(position).getInformation().getSource() + "");
            tvLiulan.setText(informationss.get(position).getInformation().getView_count() + "阅读");
            try {
                // A record without cover images keeps the placeholder (also over a recycled row's
                // picture), and its date below is still set.
                List<String> covers = informationss.get(position).getInformation().getCover_images();
                img1.setBackgroundResource(R.color.cd_img_placeholder);
                Glide.with(mContext)
                        .load(covers == null || covers.isEmpty() ? null : covers.get(0))
                        .into(new ViewTarget<View, GlideDrawable>(img1) {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The loaded drawable becomes the view's background, replacing the
                                // placeholder colour.
                                this.view.setBackground(resource.getCurrent());
                            }
                        });

                // view_on is in seconds; toTimestamp turns it into milliseconds and stampToDate
                // formats it as yyyy-MM-dd in the device's default time zone.
                time.setText(ls_wdsc_Adapter.stampToDate(String.valueOf(toTimestamp(informationss.get(position).getView_on()))) + "");
                // The date is hidden when it equals that of the row above, whatever order rows are
                // bound in.
                if (position > 0 && informationss.get(position - 1).getView_on() == informationss.get(position).getView_on()) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // An exception here is only printed; the row keeps whatever date text and
                // visibility it already had.
                e.printStackTrace();
            }
        }
    }



    /**
     * Appends to the same list the adapter was built with; Nums is kept, and new records arrive
     * with whatever xianshi and cb_gov values they carry.
     */
    public void gengxing(List<wdsc_Bean.DataBean.RecordsBean> records) {
        this.informationss.addAll(records);
        notifyDataSetChanged();
    }
    private SmartRefreshLayout refreshLayout;

    /**
     * Sets xianshi on every record and rebinds each row; Nums and the cb_gov flags are left as
     * they are.
     */
    public void yincang(boolean b) {          //点击编辑按钮时隐藏显示：  b:是否显示真假
        if(informationss != null && informationss.size() > 0){
            for (int i = 0; i < informationss.size(); i++) {
                //修改bean的状态值
                informationss.get(i).getInformation().setXianshi(b);
                notifyItemChanged(i);
            }
        }
    }
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        // s must be a decimal count of milliseconds, or new Long throws NumberFormatException.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public CheckBox getCb_all() {
        return cb_all;
    }

    public void setCb_all(CheckBox cb_all) {
        this.cb_all = cb_all;
    }
    /**
     * Converts seconds to milliseconds, for example 1500000000 becomes 1500000000000.
     */
    public static long toTimestamp(long time) {
        return time * 1000L;
    }
}
