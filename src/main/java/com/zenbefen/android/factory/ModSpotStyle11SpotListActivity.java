/*
 * Shows the user's own spots in a refreshable list loaded page by page from the "live_spot_list"
 * API, with self=1 plus an offset and a page size of Variable.DEFAULT_COUNT. onCreate builds the
 * adapter, makes this activity the list's load callback, and starts a refresh. onLoadMore does the
 * loading: on a first refresh it shows the cached response first, then replaces it with the
 * network result. Refresh responses are saved to fdb under their request URL. The create button
 * opens ModSpotCreateSpot, and an "UpdataMySpotList" event scrolls to the top and refreshes; the
 * event registration is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11SpotListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModSpotStyle11SpotListActivity extends BaseSimpleActivity implements View.OnClickListener, RecyclerDataLoadListener {

    private RecyclerViewLayout spot6_list;
    private ModSpotStyle11SpotListAdapter adapter;
    private ImageView spot6_create_spot;
    /**
     * Holds the page parsed in the latest success callback.
     */
    private ArrayList<SpotBean> newItems;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.spot_list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        setContentView(R.layout.spot11_spot_list_layout);
        // Registration lets onEventMainThread receive the refresh event and must stay paired with
        // the unregister in onDestroy.
        EventUtil.getInstance().register(this);

        spot6_list = findViewById(R.id.spot6_list);
        spot6_list.setBackgroundColor(ModuleData.getListBgColor(module_data));

        adapter = new ModSpotStyle11SpotListAdapter(mContext, sign);
        spot6_list.setAdapter(adapter);
        // Paging stays off until a network page fills a whole page.
        spot6_list.setPullLoadEnable(false);
        spot6_list.setListLoadCall(this);

        spot6_create_spot = findViewById(R.id.spot6_create_spot);
        spot6_create_spot.setOnClickListener(this);

        spot6_list.startRefresh();
    }

    @Override
    public void onClick(View view) {
        Go2Util.startDetailActivity(mContext, sign, "ModSpotCreateSpot", null, null);
    }

    @Override
    public void onLoadMore(RecyclerListener callBack, final boolean isRefresh) {
        // A refresh always asks from offset 0; a load-more starts after the rows already shown, so
        // with 40 rows the next request uses offset=40.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&self=1&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only on a refresh into an empty list, so it never overwrites rows
        // already on screen; the lookup key is the full URL with offset 0, the same key the save
        // below uses.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> items = SpotJsonUtil.getSpotList(data);
                    if (items != null && items.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(items);
                        if (adapter.getAdapterItemCount() > 0) {
                            spot6_list.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached, since the cache key always
                            // carries offset 0.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        newItems = SpotJsonUtil.getSpotList(response);
                        if (newItems != null && newItems.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(newItems);
                            // A page as long as DEFAULT_COUNT may have more after it, so paging
                            // stays on; any shorter page marks the end.
                            spot6_list.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty refresh clears whatever the cache put on screen; an empty
                            // load-more only tells the user there is no more data.
                            if (isRefresh) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            spot6_list.setPullLoadEnable(false);
                            // Returning here still runs the finally block, so the loading state is
                            // ended on this path too.
                            return;
                        }
                    } else {
                        // An invalid response is handled like an empty one: a refresh empties the
                        // list, and a load-more shows the toast and stops paging.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            spot6_list.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including exceptions, so the list never stays in its
                    // loading state.
                    spot6_list.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Rows already shown, from the cache or earlier pages, stay visible; the failure
                // view appears only when there is nothing to show.
                if (adapter.getAdapterItemCount() > 0) {
                    spot6_list.showData(true);
                } else {
                    spot6_list.showFailure();
                }
                spot6_list.setPullLoadEnable(false);

                // The connection toast appears only when the device is offline, not for other
                // request errors.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (TextUtils.equals(eventBean.action, "UpdataMySpotList")) {
                spot6_list.scrollTo(0, 0);
                spot6_list.startRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
