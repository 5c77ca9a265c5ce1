/*
 * Configures a module screen from its fragment arguments. onCreate copies the argument bundle into
 * fields. initActionBar then uses the list-container flag to either show a back button or hide the
 * bar, and onContentViewCreated pads the content so it clears a bottom menu. Subclasses read the
 * stored fields and can pull an id out of the parameter string.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class BaseModuleFragment extends BaseSimpleFragment {
    protected String mxu_params;
    protected String containerSign;
    protected int isFromListContainer;
    protected boolean hideActionBar;
    protected int menuHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDataFromBundle();
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mxu_params = bundle.getString("mxu_params");
            containerSign = bundle.getString("sign_of_listcontainer");
            // Zero when the key is absent, which counts as not opened from a list container.
            isFromListContainer = bundle.getInt("isFromListContainer", 0);
            hideActionBar = ConvertUtils.toBoolean(bundle.getString("HIDE_ACTIONBAR", "0"));
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        String is_level_2 = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/moduleIsLevel2", "0");

        // A level-2 module keeps its back button even when it was opened from a list container.
        if (isFromListContainer == 0 || TextUtils.equals(is_level_2, "1")) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        } else {
            actionBar.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
        }
    }

    protected void onContentViewCreated(View rootView) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // An explicit argument wins. Otherwise, unless ConfigureUtils.isMoreModule(sign) is true,
        // the code tries attrs/menuActualHeight, then attrs/menuHeight, then 0. For example, with
        // no argument and only menuHeight 50 configured, the bottom padding is 50 dp.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        rootView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    /**
     * Returns the value of the first "id" pair in an "&"-joined string, or "" if there is none.
     * For "a=1&id=42&b=2" it returns "42". A bare "id=" splits into one part and is skipped, and
     * "id=5=6" yields "5".
     */
    protected String getIdFromMxuParams(String mxuParams) {
        if (!TextUtils.isEmpty(mxuParams)) {
            String[] mxuParamsArr = mxuParams.split("&");
            if (mxuParamsArr != null) {
                for (String value : mxuParamsArr) {
                    String[] paramsArr = value.split("=");
                    if (paramsArr != null && paramsArr.length > 1) {
                        if (paramsArr[0].equals("id")) {
                            return paramsArr[1];
                        }
                    }
                }
            }
        }
        return "";
    }

}
