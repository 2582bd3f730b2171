/*
 * Home screen that lists HomeItems in a vertical RecyclerView and sends taps to other screens.
 * onCreate binds the views, builds MainAdapter with this activity as its click listener, adds
 * spacing between items, and then starts the billing connection. When billing setup finishes, the
 * outcome is logged as an event, and only a successful setup goes on to query purchases. Activity
 * results go to the billing helper first, and the helper is disposed in onDestroy. The config
 * button opens ConfigActivity.
 */
package com.evvemex.teller.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingCallbacks;
import com.evvemex.teller.billing.BillingHelper;
import com.evvemex.teller.billing.BillingResult;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.access.AccessActivity;
import com.evvemex.teller.ui.aging.AgingActivity;
import com.evvemex.teller.ui.config.ConfigActivity;
import com.evvemex.teller.ui.main.adapter.MainAdapter;
import com.evvemex.teller.ui.main.adapter.SpacingItemDecoration;
import com.evvemex.teller.ui.main.home.HomeItem;
import com.evvemex.teller.util.EventTracker;
import com.evvemex.teller.util.FileUtils;
import com.motionportrait.mpaging.a_2;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements MainAdapter.OnItemClickListener {
    /**
     * Created in setupIap; the null checks in onActivityResult and onDestroy cover any call made
     * before it exists.
     */
    BillingHelper iapHelper;
    MainAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private void setupIap() {
        iapHelper = new BillingHelper(this);
        iapHelper.startConnection(new BillingCallbacks.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Map<String, String> map = new HashMap<>();
                // The event map holds strings, so the success flag is logged as "true" or "false".
                map.put("result", result.isSuccess() ? "true" : "false");
                EventTracker.logEvent(MainActivity.this, "iap_service_available", map);

                if (result.isSuccess()) {
                    iapHelper.queryPurchases(true, 0, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the billing helper before the base class sees it.
        if (iapHelper != null) {
            iapHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.home_config)
    public void onClickConfig() {
        startActivity(new Intent(this, ConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        adapter = new MainAdapter(this);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(this));
        mRecyclerView.setAdapter(adapter);

        setupIap();
    }

    @Override
    protected void onDestroy() {
        if (iapHelper != null) {
            iapHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(HomeItem item) {
        logger.log("onItemClick:" + item.type);

        // Item 0 opens the aging screen; items 1 to 3 open the access screen with the same type
        int startType = 0;
        switch (item.type) {
            case HomeItem.TYPE_HEADER:
                // The aging screen opens only when a_2.ˆ(this) returns true; otherwise a toast
                // asks the user to try again.
                if (a_2.ˆ(this)) {
                    startActivity(new Intent(this, AgingActivity.class));
                } else {
                    FileUtils.showToast(this, "Data is preparing, please try again soon");
                }
                break;
            case HomeItem.TYPE_FACE:
                startType = 1;
                break;
            case HomeItem.TYPE_PERSONALITY:
                startType = 2;
                break;
            case HomeItem.TYPE_BABY:
                startType = 3;
                break;
        }
        if (startType != 0) {
            AccessActivity.launch(this, startType);
        }
    }
}
