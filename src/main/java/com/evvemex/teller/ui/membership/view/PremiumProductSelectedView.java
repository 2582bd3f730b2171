/*
 * A RelativeLayout that inflates layout_product_s into itself and shows a product title and
 * description, filled in through setTitleAndDesc after construction.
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

public class PremiumProductSelectedView extends RelativeLayout {

    @BindView(R.id.vip_item_title_s)
    TextView mTextViewTitle;
    @BindView(R.id.vip_item_desc_s)
    TextView mTextViewDesc;

    public PremiumProductSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_product_s, this, true);
        // Must come after the inflate, since the bound TextViews live in the inflated children.
        ButterKnife.bind(this);
    }

    public void setTitleAndDesc(String title, String desc) {
        // These fields are non-null only after ButterKnife.bind in the constructor has run.
        mTextViewTitle.setText(title);
        mTextViewDesc.setText(desc);
    }
}
