/*
 * Describes one home-list entry by its type code and, for the three card types, by the drawable
 * and string resource ids used to draw it.
 */
package com.evvemex.teller.ui.main.home;

import com.evvemex.teller.R;

public class HomeItem {

    public int type;
    public int backgroundRes;
    public int iconRes;
    public int titleRes;
    public int descRes;

    public HomeItem(int type) {
        this.type = type;
        // TYPE_HEADER and TYPE_BABYTEXT have no case here, so their four resource fields stay 0;
        // the adapter shows those types with layouts that never read these fields.
        switch (type) {
            case HomeItem.TYPE_FACE: {
                backgroundRes = R.drawable.shape_home_ai_bg;
                iconRes = R.drawable.ic_home_ai;
                titleRes = R.string.home_ai_title;
                descRes = R.string.home_ai_desc;
                break;
            }

            case HomeItem.TYPE_PERSONALITY: {
                backgroundRes = R.drawable.shape_home_personality_bg;
                iconRes = R.drawable.ic_home_personality;
                titleRes = R.string.home_personality_title;
                descRes = R.string.home_personality_desc;
                break;
            }
            case HomeItem.TYPE_BABY: {
                backgroundRes = R.drawable.shape_home_baby_bg;
                iconRes = R.drawable.ic_home_baby;
                titleRes = R.string.home_baby_title;
                descRes = R.string.home_baby_desc;
                break;
            }

        }
    }

    /**
     * Each code is distinct; MainAdapter.getItemViewType gives TYPE_HEADER and TYPE_BABYTEXT their
     * own layouts and puts the rest in the card layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FACE = 1;
    public static final int TYPE_PERSONALITY = 2;
    public static final int TYPE_BABY = 3;
    public static final int TYPE_BABYTEXT = 4;
}
