/*
 * A RelativeLayout that inflates layout_product_d into itself and shows only a product title, set
 * through setTitle.
 */
package com.evvemex.teller.ui.membership.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvemex.teller.R;

public class PremiumProductUnselectView extends RelativeLayout {
    @BindView(R.id.vip_item_title_d)
    TextView mTextViewTitle;

    public PremiumProductUnselectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_product_d, this, true);
        // Runs after the inflate so that vip_item_title_d can be found among the new children.
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

}
