// Stand-in for Baidu offers' PointsUpdateListener: told the user's points total.
package com.baidu.mobads.appoffers;

public interface PointsUpdateListener {

    void onPointsUpdateFailed(String error);

    void onPointsUpdateSuccess(int totalPoints);
}
