/*
 * Shows a palm reading screen. It fetches one random reading text and five random scores from the
 * shared provider, inflates the layout and binds the views. It then fills the text view and hands
 * each score to its matching bar view.
 */
package com.evvemex.teller.ui.palm;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.palm.data.PalmDataProvider;
import com.evvemex.teller.ui.palm.data.PalmResultItem;
import com.evvemex.teller.ui.palm.view.PalmResultItemView;

import java.util.List;

public class PalmResultActivity extends BaseActivity {

    @BindView(R.id.palm_result_reading)
    TextView mTextViewReading;

    @BindViews({
            R.id.palm_result_item_luck,
            R.id.palm_result_item_love,
            R.id.palm_result_item_travel,
            R.id.palm_result_item_health,
            R.id.palm_result_item_career
    })
    PalmResultItemView[] mResultItems;

    private String readingText;

    private List<PalmResultItem> itemData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is fetched before the layout exists because the provider needs only a Context, and
        // no view is touched until after binding.
        itemData = PalmDataProvider.getInstance(this).getItems();
        readingText = PalmDataProvider.getInstance(this).getReading();

        setContentView(R.layout.activity_palm_result);

        // Binding must follow setContentView, since the views are looked up in the inflated
        // content.
        ButterKnife.bind(this);

        mTextViewReading.setText(readingText);

        // Item i goes to view i, so the provider's order (luck, love, travel, health, career) must
        // match the id order in the array above.
        for (int i = 0; i < itemData.size(); i++) {
            mResultItems[i].setData(itemData.get(i));
        }
    }
}
