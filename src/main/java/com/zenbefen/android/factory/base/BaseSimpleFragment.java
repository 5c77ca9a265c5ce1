package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.actionbar.HGLActionBar;

/**
 * Base of the app's fragments: the module named by the argument "sign", an action bar above the
 * content view that getContentView makes.
 */
public class BaseSimpleFragment extends Fragment {
    protected HGLActionBar actionBar;
    protected Activity mActivity;
    protected Context mContext;
    protected String sign;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new HGLActionBar(mContext);
        root.addView(actionBar);
        initActionBar();
        View content = getContentView(inflater);
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        onContentViewCreated(root);
        return root;
    }

    protected void initActionBar() {
    }

    /**
     * The fragment's content, below the action bar; none by default.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Called with the fragment's whole view once it is made.
     */
    protected void onContentViewCreated(View rootView) {
    }

    /**
     * A swipe from left to right, handed on by the host screen: the fragment goes back.
     */
    public void left2Right() {
        goBack();
    }

    /**
     * Leaves the fragment: back through the host's fragment stack, or the host closes.
     */
    protected void goBack() {
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }
}
