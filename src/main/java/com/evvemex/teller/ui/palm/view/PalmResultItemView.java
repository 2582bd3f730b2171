/*
 * Draws one labelled score as a vertical bar. The constructor inflates the item layout into this
 * layout and binds its three child views. setData then writes the percent text and label, sizes
 * the bar from the percent, and picks its colour.
 */
package com.evvemex.teller.ui.palm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.palm.data.PalmResultItem;
import com.evvemex.teller.util.FileUtils;

public class PalmResultItemView extends LinearLayout {

    @BindView(R.id.palm_result_percent)
    TextView mTextViewPercent;
    @BindView(R.id.palm_result_progress)
    View mViewProgress;
    @BindView(R.id.palm_result_index)
    TextView mTextViewIndex;

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public PalmResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // With attachToRoot true, the inflated children are added directly to this LinearLayout,
        // and the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_palm_result_item, this, true);
        ButterKnife.bind(this, view);
    }

    public void setData(PalmResultItem data) {
        mTextViewPercent.setText(data.percent + "%");
        mTextViewIndex.setText(data.label);
        // Bar height is a share of 130 dp, multiplied before dividing so integer division
        // truncates only once. For example, if 130 dp is 390 px, 75% gives 29250 / 100 = 292 px.
        int height = FileUtils.dpToPx(getContext(), 130.0F) * data.percent / 100;
        // LayoutParams resolves to LinearLayout.LayoutParams here, and setLayoutParams is called
        // again so the new height takes effect.
        LayoutParams params = (LayoutParams) mViewProgress.getLayoutParams();
        params.height = height;
        mViewProgress.setLayoutParams(params);
        // Scores of 90 and above get the red bar, and lower ones get the yellow bar.
        if (data.percent >= 90) {
            mViewProgress.setBackgroundResource(R.drawable.shape_palm_result_progress_red);
        } else {
            mViewProgress.setBackgroundResource(R.drawable.shape_palm_result_progress_yellow);
        }
    }

}
