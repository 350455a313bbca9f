// Stand-in for Baidu offers' OffersView: a plain, empty view where the offer list would show.
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.view.View;

public class OffersView extends View {

    public OffersView(Context context, boolean showTitle, String appId) {
        super(context);
    }
}
