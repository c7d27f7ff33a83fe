/*
 * Binds a RecyclerView of comments, each row showing avatar, nickname, relative time, like count,
 * content and a nested list of its replies. The adapter and its Type1Holder share one list of
 * CommentsBean. setData reads that list on every bind, and the like callback changes it in place
 * before calling notifyItemChanged to rebind the row. Each bind also builds a
 * Home_hfxqhflb_Adapter over that comment's children. Like and avatar taps open LoginActivity when
 * fengzhuang.Token is empty; otherwise a like posts to /comment/like, and an avatar tap hands the
 * comment to huifuye_Activity through static fields and its handler.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.example.lc.lcvip.App.LoginActivity;
import com.example.lc.lcvip.Home.Activity.huifuye_Activity;
import com.example.lc.lcvip.Home.Bean.hfxq_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.View.ImageViewPlus;
import com.example.lc.lcvip.fengzhuang;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_hfxq_hf_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reassigned on every bind, so it only refers to the nested adapter of the most recently bound
     * row; each row's RecyclerView keeps its own adapter reference, and mLayoutManager below is
     * reassigned the same way.
     */
    private Home_hfxqhflb_Adapter adapter1;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    /**
     * Held by reference, so the like callback's changes to like_count and liked land directly on
     * the caller's beans.
     */
    private List<hfxq_Bean.DataBean.CommentsBean> informationss;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public Home_hfxq_hf_Adapter(Context context, List<hfxq_Bean.DataBean.CommentsBean> informationss) {
        mContext = context;
        this.informationss = informationss;
        mLayoutInflater = LayoutInflater.from(context);
        // A no-op listener is installed, so tapping a row does nothing unless
        // setOnItemClickListener replaces it.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the list size rather than a per-row value, so all rows share one type at any
        // moment; onCreateViewHolder does not read it.
        return informationss.size();
    }

    @Override
    public int getItemCount() {
        return informationss.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from hfxq_hf_item with no parent, whatever viewType is.
        return new Type1Holder(mLayoutInflater.inflate(R.layout.hfxq_hf_item, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Type1Holder) holder).setData(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }


    class Type1Holder extends RecyclerView.ViewHolder {

        public Context mContext;
        private ImageView zantu;
        private ImageViewPlus yxt1;
        private TextView tvName;
        private TextView tvTime;
        private LinearLayout dianzan;
        private RecyclerView rv_hflb;
        private TextView zanzi;
        private TextView tvNeirong;
        private TextView dibu;

        public Type1Holder(View itemView, Context context) {
            super(itemView);
            mContext = context;

            zantu = itemView.findViewById(R.id.zantu);
            yxt1 = itemView.findViewById(R.id.yxt1);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);

            dianzan = itemView.findViewById(R.id.dianzan);
            zanzi = itemView.findViewById(R.id.zanzi);

            tvNeirong = itemView.findViewById(R.id.tv_neirong);

            dibu = itemView.findViewById(R.id.dibu);

            rv_hflb = itemView.findViewById(R.id.rv_hflb);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the position as currently laid out, which can differ
                    // from the bound position while adapter updates are pending.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                }
            });
        }

        public void setData(final int position) {
            Glide.with(mContext).load(informationss.get(position).getCommentator().getAvatar()).asBitmap().into(yxt1);
            tvName.setText("" + informationss.get(position).getCommentator().getNickname());
            // created_at is in seconds: toTimestamp turns it into milliseconds, stampToDate
            // formats that as yyyy-MM-dd HH:mm:ss, and dateDiff turns the result into a relative
            // label. For example, 1700000000 becomes 1700000000000 ms before formatting.
            tvTime.setText("" + dateDiff(stampToDate(String.valueOf(toTimestamp(informationss.get(position).getCreated_at())))));
            zanzi.setText("" + informationss.get(position).getLike_count());
            tvNeirong.setText("" + informationss.get(position).getContent());

            // dibu is shown only under the last row; in a 3-item list only position 2 shows it,
            // and GONE resets it on recycled holders.
            if (informationss.size() == (position + 1)) {
                dibu.setVisibility(View.VISIBLE);
            } else {
                dibu.setVisibility(View.GONE);
            }

            if (informationss.get(position).isLiked()) {
                // The icon loads through a ViewTarget that sets the drawable as the view's
                // background, not its image content; un_praise2 is used for a liked comment and
                // un_praise for an unliked one.
                Glide.with(mContext).load(R.drawable.un_praise2).into(new ViewTarget<View, GlideDrawable>(zantu) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.getView().setBackground(resource.getCurrent());
                    }
                });
            } else {
                Glide.with(mContext).load(R.drawable.un_praise).into(new ViewTarget<View, GlideDrawable>(zantu) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.getView().setBackground(resource.getCurrent());
                    }
                });
            }

            // 点赞
            dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With an empty token the tap only opens LoginActivity, and no request is
                    // sent.
                    if (fengzhuang.Token.equals("")){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {

                        // mode is read from the liked flag at tap time: 1 asks to like a comment
                        // not yet liked, and 0 asks to remove an existing like.
                        final int mode;
                        if (informationss.get(position).isLiked()) {
                            mode = 0;
                        } else {
                            mode = 1;
                        }


                        // Form-encoded post with app version, device id and token headers; this
                        // adapter always sends parent_id as "0" along with the comment id and
                        // mode.
                        OkGo.<String>post(fengzhuang.API + "/comment/like").tag(this)
                                .headers("Content-Type", "application/x-www-form-urlencoded")
                                .headers("X-App-Version", DeviceUtil.getVersionName(mContext))
                                .headers("X-Device", DeviceUtil.getDeviceId(mContext))
                                .headers("X-Token", fengzhuang.Token)
                                .params("comment_id", informationss.get(position).getComment_id())
                                .params("parent_id", "0")
                                .params("mode", mode).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // optInt yields 0 when "code" is absent, so a body without it
                                    // is handled the same as code 0.
                                    int codes = jsonObject.optInt("code");
                                    // Only code 0 updates the bean: a like adds 1 to like_count
                                    // and sets liked, and an unlike subtracts 1 and clears it, so
                                    // a count of 5 becomes 6 or 4.
                                    if (codes == 0) {
                                        if (mode == 1) {
                                            informationss.get(position).setLike_count(informationss.get(position).getLike_count() + 1);
                                            informationss.get(position).setLiked(true);
                                        } else {
                                            informationss.get(position).setLike_count(informationss.get(position).getLike_count() - 1);
                                            informationss.get(position).setLiked(false);
                                        }
                                    }
                                    // Runs for any parsed response, including non-zero codes, and
                                    // rebinds the row from the bean's current state.
                                    notifyItemChanged(position);
                                } catch (JSONException e) {
                                    // A body that is not JSON leaves the bean unchanged and skips
                                    // the rebind.
                                    e.printStackTrace();
                                }
                            }
                        });

                    }


                }
            });

//            回复列表
            mLayoutManager = new LinearLayoutManager(mContext);
            // A new layout manager and adapter are built on every bind, so a recycled holder's
            // reply list is replaced with this comment's children.
            rv_hflb.setLayoutManager(mLayoutManager);
            adapter1 = new Home_hfxqhflb_Adapter(mContext, informationss.get(position).getChildren());
            rv_hflb.setAdapter(adapter1);

            yxt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (fengzhuang.Token.equals("")){
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {

                        // The nickname and comment id go into static fields before the message is
                        // sent, so whatever handles the message reads them from there; the next
                        // avatar tap overwrites them.
                        fengzhuang.hfxqname = informationss.get(position).getCommentator().getNickname();
                        fengzhuang.hfxqid = informationss.get(position).getComment_id();

                        // Obtains and sends a message with what 100 on the static hfxqyHandler,
                        // which must be non-null when the tap happens, otherwise this throws.
                        Message message = huifuye_Activity.hfxqyHandler.obtainMessage(100);
                        huifuye_Activity.hfxqyHandler.sendMessage(message);
                    }




                }
            });

        }
    }

    /**
     * Parses a millisecond count given as a decimal string and formats it in the device's default
     * time zone; a non-numeric string throws NumberFormatException.
     */
    public static String stampToDate(String timeStamps) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(timeStamps);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public String dateDiff(String time) {
        // The given time and the current time are parsed with this same pattern, so subtracting
        // them gives milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        String nowDate = sdf.format(new Date(System.currentTimeMillis()));

        String dateDiff = null;
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(time);
            d2 = sdf.parse(nowDate);

            //毫秒ms
            long diff = d2.getTime() - d1.getTime();

            // Each unit takes what remains after the larger units; a diff of 5,400,000 ms gives 0
            // days, 1 hour and 30 minutes.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60))
                    / 1000;

            // Only the largest non-zero unit is shown: 0 days and 1 hour gives "1小时前". Under an
            // hour the minute count is used, so a 40-second gap reads "0分钟前".
            if (days >= 1) {

                dateDiff = days + "天前";

            } else if (hours >= 1) {

                dateDiff = hours + "小时前";

            } else {

                dateDiff = minutes + "分钟前";

            }

        } catch (ParseException e) {
            // On a parse failure dateDiff stays null, and the concatenation in setData shows that
            // as "null".
            e.printStackTrace();
        }
        return dateDiff;
    }

    /**
     * Multiplies seconds by 1000 to get milliseconds, so 1700000000 becomes 1700000000000; the
     * long product overflows only above about 9.2e15 seconds.
     */
    public long toTimestamp(long s) {
        long time;
        time = s * 1000;
        return time;
    }


}
