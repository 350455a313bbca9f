package com.dornelio.coolweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest
{
    @Test
    public void launchShowsActionBarRecommendAndAd() throws Exception
    {
        NewMainActivity activity = StandInServer.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        View bar = activity.getActionBar().getCustomView();
        assertNotNull(bar.findViewById(R.id.loading));
        assertTrue(bar.findViewById(R.id.change_city).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tuijian).getVisibility());
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.new_main_root);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
    }
}
