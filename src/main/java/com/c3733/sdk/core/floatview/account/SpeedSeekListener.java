/*
 * Forwards speed bar seeks to FeatureSwitch.setSpeed. It does so only when fromUser is true and
 * the owner's speedEnabled flag is on; otherwise the seek is dropped.
 */
package com.c3733.sdk.core.floatview.account;

import com.c3733.sdk.core.tool.FeatureSwitch;
import com.c3733.sdk.core.widget.SeekListener;

final class SpeedSeekListener implements SeekListener {

    private RebateFloatView owner;

    SpeedSeekListener(RebateFloatView rebateFloatView) {
        owner = rebateFloatView;
    }

    @Override
    public void onSeek(boolean fromUser, int progress) {
        if (fromUser && owner.speedEnabled) {
            FeatureSwitch.getInstance().setSpeed(progress);
        }
    }

}
