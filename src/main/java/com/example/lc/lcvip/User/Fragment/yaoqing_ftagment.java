/*
 * Shows the invite code held in fengzhuang.yaoqingma together with a styled rule text, and copies
 * the code to the clipboard when the copy button is tapped.
 */
package com.example.lc.lcvip.User.Fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.fengzhuang;
import com.sdsmdg.tastytoast.TastyToast;

public class yaoqing_ftagment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView yaoqingma, zizi;
    private Button fuzhi;
    @Override
    protected View initView() {
        view = View.inflate(mcontext, R.layout.yaoqing_ftagment_, null);
        findViews();
        return view;
    }

    private void findViews() {
        yaoqingma = view.findViewById(R.id.yaoqingma);
        zizi = view.findViewById(R.id.zizi);
        fuzhi = view.findViewById(R.id.fuzhi);

        fuzhi.setOnClickListener(this);

        // Concatenating with an empty string turns the value into a String whatever its type, so
        // setText gets text and never treats an int as a resource id.
        yaoqingma.setText(""+ fengzhuang.yaoqingma);
        // Html.fromHtml turns the font tags into red spans in the displayed text.
        zizi.setText(Html.fromHtml("好友<font color='#FF0000'>首次提现成功</font>后，\n"
                + "且每天<font color='#FF0000'>获得50金币</font>以上，您即可拿到对应的奖\n"
                + "励。"));
    }

    @Override
    public void onClick(View view) {

        // Only the copy button triggers this; it copies the text currently shown rather than
        // reading fengzhuang.yaoqingma again.
        if (view == fuzhi) {
            ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(yaoqingma.getText());
            TastyToast.makeText(mcontext, "复制成功，可以发给朋友们了", Toast.LENGTH_SHORT, TastyToast.SUCCESS);
        }
    }
}
