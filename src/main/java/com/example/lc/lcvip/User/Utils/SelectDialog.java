/*
 * Shows the given names as a full-width list at the bottom of the screen; onCreate builds the list
 * and window layout when the dialog is first shown, and a tap forwards the click arguments to the
 * caller's listener, then dismisses.
 */
package com.example.lc.lcvip.User.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog at the bottom of the screen listing option names. Tapping one hands its position to
 * the listener and closes the dialog.
 */
public class SelectDialog extends Dialog {

    private Activity mActivity;
    private SelectDialogListener mListener;
    private List<String> mNames;

    /**
     * themeResId goes to Dialog unchanged; the listener is called without a null check, so it must
     * not be null.
     */
    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> names) {
        super(activity, themeResId);
        mActivity = activity;
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(mActivity);
        // The theme may leave the window transparent, so the list brings its own background.
        listView.setBackgroundColor(Color.WHITE);
        // Each row is a one-line platform TextView; a tapped position indexes names, e.g. position
        // 2 is names.get(2).
        listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs before dismiss, so the dialog is still showing while the listener works.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside cancels without calling the listener, as does the back key by Dialog's
        // default.
        setCanceledOnTouchOutside(true);
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
