/*
 * Loading dialog whose style, drawable and layout ids are looked up by name at runtime through
 * AppUtil_OuterAccess.getIdByName, using the context's package. Touching outside the dialog and
 * pressing back both leave it open. onCreate inflates the layout and binds the text and image
 * views. setContent depends on that binding.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dongcai.klmj.R;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

public class WaitProgressDialog extends ProgressDialog {
    private Context mContext;
    private static volatile WaitProgressDialog instance = null;
    private TextView mLoadingTv;
    private ImageView mImageView;
    private String mLoadingTip;
    private String oldLoadingTip;
    private int mResid;
    private AnimationDrawable mAnimation;
    private int count = 0;

    public WaitProgressDialog(Context context, int loadingTip) {
        // The context is cast to Activity here and below, so a non-Activity context throws
        // ClassCastException.
        super(context, AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", ((Activity) context).getPackageName(), context));
        this.mContext = context;
        // The int is stored as its decimal text, so 5 becomes "5".
        this.mLoadingTip = "" + loadingTip;
        mResid = AppUtil_OuterAccess.getIdByName("hand_progress_wait_loading", "drawable", ((Activity) context).getPackageName(), context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(AppUtil_OuterAccess.getIdByName("hand_progress_dialog", "layout", ((Activity) mContext).getPackageName(), mContext));
        mLoadingTv = findViewById(R.id.loadingTv);
        mImageView = findViewById(R.id.iv);
    }

    private void initData() {
    }

    // The back key does not dismiss the dialog
    @Override
    public void onBackPressed() {
    }

    /**
     * mLoadingTv is set only in onCreate, so calling this before the dialog is first shown throws
     * NullPointerException.
     */
    public void setContent(String content) {
        mLoadingTv.setText(content);
    }
}
