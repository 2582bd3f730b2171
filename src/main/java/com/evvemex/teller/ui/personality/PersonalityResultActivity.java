/*
 * Shows a personality result screen. It takes one random personality and four random scores from
 * the shared provider, inflates the layout and binds the views. It writes the personality's desc
 * and detail into two text views and reuses the palm bar view to draw each score.
 */
package com.evvemex.teller.ui.personality;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evvemex.teller.R;
import com.evvemex.teller.model.Personality;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.palm.data.PalmResultItem;
import com.evvemex.teller.ui.palm.view.PalmResultItemView;
import com.evvemex.teller.ui.personality.data.PersonalityDataProvider;

import java.util.List;

public class PersonalityResultActivity extends BaseActivity {

    @BindView(R.id.personal_result_desc)
    TextView mTextViewDesc;

    @BindView(R.id.personal_result_detail)
    TextView mTextViewDetail;

    @BindViews({
            R.id.personal_result_item_feeling,
            R.id.personal_result_item_intuition,
            R.id.personal_result_item_sensing,
            R.id.personal_result_item_thinking
    })
    PalmResultItemView[] mResultItems;

    private Personality personality;

    private List<PalmResultItem> itemData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-argument provider accessor, which takes its context from the application
        // instance rather than from this activity.
        itemData = PersonalityDataProvider.getInstance().getItems();
        personality = PersonalityDataProvider.getInstance().getPersonality();

        setContentView(R.layout.activity_personality_result);

        // Must run after setContentView, because binding looks up views in the inflated content.
        ButterKnife.bind(this);

        mTextViewDesc.setText(personality.desc);
        mTextViewDetail.setText(personality.detail);

        // Scores are matched to views by index, so the provider's order (feeling, intuition,
        // sensing, thinking) must match the id order above.
        for (int i = 0; i < itemData.size(); i++) {
            mResultItems[i].setData(itemData.get(i));
        }
    }

}
