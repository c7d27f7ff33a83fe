/*
 * Shows a list of records (title, source, view count, first cover image, date) with a selection
 * mode that can clear chosen records on the server. Tapping a row either toggles its check or
 * opens a detail screen, depending on the record's selection-mode flag, which yincang sets for
 * every row. Nums holds the checked ids. Row taps, the outside select-all box (checkAll_none) and
 * checkAll keep Nums, each record's check flag and that box in step. The outside button posts Nums
 * to the clear_push endpoint and, on code 0, drops the matching records locally.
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
import com.example.lc.lcvip.User.Bean.tsjl_Bean;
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

public class ls_tsjl_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private List<tsjl_Bean.DataBean.RecordsBean> informationss;
    private Context mContext;
    private ls_tsjl_Adapter.OnItemClickListener onItemClickListener;
    /**
     * Information ids of the checked records. A contains check before every add keeps each id at
     * most once, and the delete button clears the list after a successful request.
     */
    private List<Integer> Nums=new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private CheckBox cb_all;
    private Button btn_check_out;
    /**
     * The caller's list is stored as is, so gengxing and the removals after a delete change that
     * same list object. The constructor installs its own row-tap listener and click listeners on
     * the given select-all box and button.
     */
    public ls_tsjl_Adapter(Context context, List<tsjl_Bean.DataBean.RecordsBean> informations, CheckBox cb_all, Button btn_check_out, SmartRefreshLayout refreshLayout) {
        mContext = context;
        informationss = informations;
        this.cb_all=cb_all;
        this.btn_check_out=btn_check_out;
        this.refreshLayout=refreshLayout;
        mLayoutInflater = LayoutInflater.from(context);
            setOnItemClickListener(new ls_tsjl_Adapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    // In selection mode a tap toggles this record's id in Nums and flips its check
                    // flag; otherwise it opens a screen.
                    if(informationss.get(position).getInformation().isXianshi()){
                        if(!Nums.contains(informationss.get(position).getInformation().getInformation_id())){
                            Nums.add(informationss.get(position).getInformation().getInformation_id());
                        }else {
                            // The cast selects remove(Object), so the id is removed by value
                            // instead of being taken as an index.
                            Nums.remove((Integer)informationss.get(position).getInformation().getInformation_id());
                        }
                        informationss.get(position).getInformation().setCb_gov(!informationss.get(position).getInformation().isCb_gov());
                        // Rebinding the row lets setData show the new check state.
                        notifyItemChanged(position);
                        checkAll();
                    }else {
                        // Records whose channel name equals "美图" open the picture screen with url
                        // and id. All other records open the web screen, which also receives the
                        // title.
                        if(informationss.get(position).getInformation().getChannel_name().equals("美图")){
                            Intent intent=new Intent(mContext, pictuer_XQ_Activity.class);
                            intent.putExtra("url",informationss.get(position).getInformation().getUrl());
                            intent.putExtra("information_id",informationss.get(position).getInformation().getInformation_id());
                            mContext.startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext, Home_wy_Activity.class);
                            intent.putExtra("biaoti",informationss.get(position).getInformation().getTitle());
                            intent.putExtra("url",informationss.get(position).getInformation().getUrl());
                            intent.putExtra("information_id",informationss.get(position).getInformation().getInformation_id());
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so its new state is pushed
                // to every row.
                boolean checked = getCb_all().isChecked();
                checkAll_none(checked);
            }
        });
        btn_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A list such as [3, 7] prints as "[3, 7]", and stripping the brackets sends "3, 7"
               // as ids.
               String nums=Nums.toString().replaceAll("\\[|\\]","");
                OkGo.<String>post(fengzhuang.API + "/v2/record/clear_push")
                        .tag(this)
                        .headers("Content-Type","application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept","*/*")
                        .headers("X-Device",DeviceUtil.getDeviceId(mContext))
                        .headers("Accept-Encoding","gzip")
                        .headers("User-Agent","okhttp/3.7.0")
                        .headers("X-Token", fengzhuang.Token)
                        .params("ids",nums)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject=new JSONObject(response.body());
                                    int code = jsonObject.optInt("code");
                                    // Only code 0 changes local state; any other code leaves the
                                    // rows and Nums as they were.
                                    if(code==0){
                                        // Example: with ids [3, 5, 7] and Nums [3, 7], the loop
                                        // removes 3 at i=0 and rechecks slot 0 (now 5). It keeps 5
                                        // and removes 7 at i=1, leaving [5].
                                        for (int i=0;i<informationss.size();i++){
                                            for (int j=0;j<Nums.size();j++){
                                                if(informationss.get(i).getInformation().getInformation_id()==Nums.get(j)){
                                                    informationss.remove(i);
                                                    // the next item moved into slot i, check it again
                                                    i--;
                                                    break;
                                                }
                                            }
                                        }
                                        // Several positions may have shifted, so the whole list is
                                        // rebound. Nums is emptied only after the removal loop has
                                        // used it.
                                        notifyDataSetChanged();
                                        Nums.clear();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not valid JSON is only logged, and neither
                                    // the list nor Nums changes.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }


    /**
     * With true it adds every missing id and checks every record; with false it removes every
     * listed record's id and unchecks it. A null or empty list leaves everything unchanged.
     */
    public void checkAll_none(boolean isChecked) {
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if(isChecked && !Nums.contains(informationss.get(i).getInformation().getInformation_id())){
                    Nums.add(informationss.get(i).getInformation().getInformation_id());
                }else if(!isChecked) {
                    Nums.remove((Integer) informationss.get(i).getInformation().getInformation_id());
                }
                informationss.get(i).getInformation().setCb_gov(isChecked);
                notifyItemChanged(i);
            }
        }
    }
    /**
     * The box ends unchecked as soon as one unchecked record is found, and checked only if every
     * record is checked. On an empty list the box is not touched.
     */
    public void  checkAll(){
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                if(!informationss.get(i).getInformation().isCb_gov()){
                    cb_all.setChecked(false);
                    break;
                }else {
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
        return new Type1Holder(mLayoutInflater.inflate(R.layout.ls_item, null),mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((Type1Holder) holder).setData(position);
    }
    /**
     * Appends a page and rebinds all rows. New records keep whatever check and selection-mode
     * flags they arrived with.
     */
    public void gengxing(List<tsjl_Bean.DataBean.RecordsBean> recordsBeanList) {
        informationss.addAll(recordsBeanList);
        notifyDataSetChanged();
    }
    /**
     * Sets the selection-mode flag on every record. True shows the ll_xz area in setData and makes
     * taps toggle checks instead of opening screens.
     */
    public void yincang(boolean show) {
        if (informationss != null && informationss.size() > 0) {
            for (int i = 0; i < informationss.size(); i++) {
                informationss.get(i).getInformation().setXianshi(show);
                notifyItemChanged(i);
            }
        }
    }
    class Type1Holder extends RecyclerView.ViewHolder  {
        public TextView tvTitle, tvLaiyuan,tvLiulan,time;
        public ImageView img1;
        public Context mContext;
        public CheckBox cb_gov;
        public LinearLayout ll_xz;
        public Type1Holder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            cb_gov=itemView.findViewById(R.id.cb_gov);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLaiyuan = itemView.findViewById(R.id.tv_laiyuan);
            tvLiulan=itemView.findViewById(R.id.tv_liulan);
            img1 = itemView.findViewById(R.id.img_1);
            time = itemView.findViewById(R.id.time);
            ll_xz = itemView.findViewById(R.id.ll_xz);
            // The position is read when the tap happens, so it reflects the row's current place
            // after removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClickListener(v, getLayoutPosition());
                    }
                }
            });
        }
        public void setData(final int position) {
            // Every bind ends any running refresh or load-more on the shared layout, so the
            // indicators stop once rows are drawn.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if(informationss.get(position).getInformation().isXianshi()){
                ll_xz.setVisibility(View.VISIBLE);
            }else {
                ll_xz.setVisibility(View.GONE);
            }
            cb_gov.setChecked(informationss.get(position).getInformation().isCb_gov());
            // Prefixing "" turns a null title or source into the text "null" instead of passing
            // null to setText.
            tvTitle.setText(""+informationss.get(position).getInformation().getTitle());
            tvLaiyuan.setText(""+informationss.get(position).getInformation().getSource());
            tvLiulan.setText(informationss.get(position).getInformation().getView_count()+"阅读");
            try {
                // A record without cover images keeps the placeholder (also over a recycled row's
                // picture), and its date below is still set.
                List<String> covers = informationss.get(position).getInformation().getCover_images();
                img1.setBackgroundResource(R.color.cd_img_placeholder);
                Glide.with(mContext).load(covers == null || covers.isEmpty() ? null : covers.get(0))
                        .into(new ViewTarget<View, GlideDrawable>(img1) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The loaded image is set as the view's background, replacing the
                                // placeholder set just before the request.
                                this.view.setBackground(resource.getCurrent());
                            }
                        });
                // view_on is in seconds. For example, 86400 becomes 86400000 ms and is formatted
                // as yyyy-MM-dd in the device's default time zone, which gives 1970-01-02 under
                // UTC.
                time.setText(""+stampToDate(String.valueOf(toTimestamp(informationss.get(position).getView_on()))));
                // The date is hidden when it equals that of the row above, whatever order rows are
                // bound in.
                if (position > 0 && informationss.get(position - 1).getView_on()==informationss.get(position).getView_on()) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string is parsed as milliseconds, so non-numeric text throws NumberFormatException;
     * setData catches it.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    //创建一个回调接口
    interface OnItemClickListener {
        /**
         * Receives the tapped row view and its layout position at tap time.
         */
        void onItemClickListener(View view, int position);
    }

    /**
     * Calling this replaces the listener installed by the constructor, which removes the selection
     * and navigation behaviour.
     */
    public void setOnItemClickListener(ls_tsjl_Adapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public CheckBox getCb_all() {
        return cb_all;
    }

    /**
     * Only the field changes. The click listener stays on the old box, while checkAll and
     * checkAll_none's caller then use the new one.
     */
    public void setCb_all(CheckBox cb_all) {
        this.cb_all = cb_all;
    }

    /**
     * 10位时间戳转毫秒
     *
     * @param timestamp 10位时间戳
     * @return 毫秒时间戳
     */
    public static long toTimestamp(long timestamp) {
        // Long multiplication wraps around without error for inputs above Long.MAX_VALUE / 1000.
        return timestamp * 1000L;
    }
}
