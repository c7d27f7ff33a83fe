/*
 * Binds a list of Home_wy_hf comment beans to RecyclerView rows, where each row shows the avatar,
 * nickname, a relative time, the like count, the content and a like icon. Type1Holder.setData
 * reads the shared informationss list by position, and the adapter's bind step calls it for every
 * row. Tapping the dianzan area posts a like or unlike request with OkGo. When the reply has code
 * 0, the bean's count and liked flag are changed in place, and notifyItemChanged then rebinds the
 * row. A creation time goes through toTimestamp, then stampToDate, then dateDiff to become a days,
 * hours or minutes ago label.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.content.Context;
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
import com.example.lc.lcvip.Home.Bean.Home_wy_hf;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.View.ImageViewPlus;
import com.example.lc.lcvip.fengzhuang;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_xqlb_hf_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<Home_wy_hf.DataBean.CommentsBean> informationss;
    private OnItemClickListener onItemClickListener;
    public Home_xqlb_hf_Adapter(Context mContext, List<Home_wy_hf.DataBean.CommentsBean> informationss) {
        super();
        this.mContext = mContext;
        this.informationss = informationss;

        mLayoutInflater = LayoutInflater.from(mContext);
        // A no-op listener is set here so that row taps reach a listener until
        // setOnItemClickListener replaces it.
        setOnItemClickListener(new Home_xqlb_hf_Adapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });

    }


    @Override
    public int getItemViewType(int position){
       return informationss.size();
    }


    @Override
    public int getItemCount() {
        return informationss.size();
    }



    //点击事件
    interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    class Type1Holder extends RecyclerView.ViewHolder {
        public Context mContext;
        private TextView tvNeirong;
        private TextView tvName;
        private TextView tvTime;
        private TextView zanzi;
        private ImageView zantu;
        private ImageViewPlus yxt1;
        private TextView dibu;
        private LinearLayout dianzan;

        public Type1Holder(View view,Context mContext) {
            super(view);
            this.mContext = mContext;
            zantu = view.findViewById(R.id.zantu) ;
            yxt1 = view.findViewById(R.id.yxt1) ;
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time) ;
            dianzan = view.findViewById(R.id.dianzan) ;
            zanzi = view.findViewById(R.id.zanzi) ;
            tvNeirong = view.findViewById(R.id.tv_neirong) ;
            dibu = view.findViewById(R.id.dibu) ;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition gives the row's position as currently laid out, read
                        // at tap time rather than at bind time.
                        onItemClickListener.onItemClickListener(view, getLayoutPosition());
                    }
                }
            });

        }

        public void setData(final int position) {


            Glide.with(mContext).load(informationss.get(position).getCommentator().getAvatar()).asBitmap().into(yxt1);
            tvName.setText(informationss.get(position).getCommentator().getNickname()+"");
            // created_at is scaled to milliseconds, formatted to a date string, and then compared
            // with now. If dateDiff returns null, string concatenation shows the text null.
            tvTime.setText(dateDiff(stampToDate(String.valueOf(toTimestamp(informationss.get(position).getCreated_at()))))+"");
            zanzi.setText(informationss.get(position).getLike_count()+"");
            tvNeirong.setText(informationss.get(position).getContent()+"");



            // dibu is shown only on the final row, where position equals size minus one, and
            // hidden on every other row. The hide branch matters because recycled holders keep
            // their previous visibility.
            if (informationss.size()==position+1){
                dibu.setVisibility(View.VISIBLE);
            }else{
                dibu.setVisibility(View.GONE);

            }



            // The icon follows the bean's liked flag. The ViewTarget sets the drawable as the
            // view's background instead of its image source.
            if(informationss.get(position).isLiked()){
                Glide.with(mContext).load(R.drawable.un_praise2).into(new ViewTarget<View, GlideDrawable>(zantu) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.view.setBackground(resource.getCurrent());
                    }
                });


            }else{
                Glide.with(mContext).load(R.drawable.un_praise).into(new ViewTarget<View, GlideDrawable>(zantu) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        this.view.setBackground(resource.getCurrent());
                    }
                });

            }





            dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode is 0 (unlike) when the comment is already liked and 1 (like) otherwise.
                    // It is computed at tap time from the current bean state.
                    int mode;
                    if(informationss.get(position).isLiked()){
                        mode=0;
                    }else{
                        mode=1;
                    }

                    // The headers carry the app version, device id and token. parent_id is always
                    // sent as 0, and tag(this) tags the request with this click listener.
                    OkGo.<String>post(fengzhuang.API + "/comment/like")
                            .tag(this)
                            .headers("Content-Type", "application/x-www-form-urlencoded")
                            .headers("X-App-Version", DeviceUtil.getVersionName(mContext))
                            .headers("X-Device", DeviceUtil.getDeviceId(mContext))
                            .headers("X-Token", fengzhuang.Token)
                            .params("comment_id", informationss.get(position).getComment_id())
                            .params("parent_id", "0")
                            .params("mode", mode)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject obj = new JSONObject(response.body());
                                        int code = obj.optInt("code");

                                        // Only code 0 changes the model: mode 1 adds one to
                                        // like_count and sets liked, and mode 0 subtracts one and
                                        // clears it. A tap on a liked comment with 5 likes
                                        // therefore ends with 4 likes and not liked.
                                        if (code == 0){
                                            if(mode == 1){
                                                informationss.get(position).setLike_count(informationss.get(position).getLike_count()+1);
                                                informationss.get(position).setLiked(true);
                                            }else{
                                                informationss.get(position).setLike_count(informationss.get(position).getLike_count()-1);
                                                informationss.get(position).setLiked(false);
                                            }
                                        }


                                        // This runs for any parsed reply, whatever its code, and
                                        // rebinds the row from the bean. The position was captured
                                        // at bind time, so it names whatever item holds that index
                                        // when the reply arrives.
                                        notifyItemChanged(position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            });


        }
    }







    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row is not given layout params from the
        // RecyclerView.
        return new Type1Holder(mLayoutInflater.inflate(R.layout.type_hf_item, null),mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((Type1Holder)holder).setData(position);

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    //时间戳转字符串
    public static String stampToDate(String s){

        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string is read as epoch milliseconds. Non-numeric text throws NumberFormatException,
        // which nothing here catches.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    //距离现在时间
    public String dateDiff(String endTime){
        String res ="";

        // The current time is formatted and then parsed back with the same pattern, so both times
        // are read the same way before they are subtracted.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        String nowtime = sd.format(new Date(System.currentTimeMillis()));
        long diff;
        try{
            diff = sd.parse(nowtime).getTime()-sd.parse(endTime).getTime();//这样得到的差值是毫秒级别

            // The difference in milliseconds is split into whole days, then the hours left over,
            // then the minutes left over. For example, 5,400,000 ms gives 0 days, 1 hour and 30
            // minutes.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff-days * (1000 * 60 * 60 * 24))/(1000* 60 * 60);
            long minutes = (diff-days * (1000 * 60 * 60 * 24)-hours* (1000* 60 * 60))/(1000* 60);
            long s=(diff-days * (1000 * 60 * 60 * 24)-hours* (1000* 60 * 60)-minutes* (1000* 60))/(1000);
            // Days take priority, then hours, then minutes. The 5,400,000 ms case yields the hours
            // label with 1. Anything under an hour, including a negative difference for a future
            // time, falls to the minutes label.
            if (days>=1){
                res=days+"天前";
            }else{
                if (hours>=1){
                    res=hours+"小时前";
                }else{
                    res=minutes+"分钟前";
                }

            }

        }catch(ParseException e){
            // A parse failure returns null instead of a label.
            e.printStackTrace();
            return null;
        }
        return  res;
    }

    //10位
    public  long toTimestamp(long time){
        // Seconds are multiplied by 1000 to get milliseconds, so 1500 becomes 1,500,000.
        time = time * 1000;
        return time;
    }






}
