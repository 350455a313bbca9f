// Stand-in for Baidu ads' AdView: a plain, empty view where the ad would show.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores adPlaceId and stays empty; the SDK's view loads an ad.
     */
    public AdView(Context context, String adPlaceId) {
        super(context);
    }
}
