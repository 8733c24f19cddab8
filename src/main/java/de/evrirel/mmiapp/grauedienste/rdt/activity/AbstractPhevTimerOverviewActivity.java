/*
 * Base activity for timer overviews that opts into event subscription. On each SendTimerEvent,
 * such as the one the overview fragment posts from its options item, it calls the subclass's
 * sendTimerToVehicle.
 */
package de.evrirel.mmiapp.grauedienste.rdt.activity;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.ui.evo.events.SendTimerEvent;

public abstract class AbstractPhevTimerOverviewActivity extends BaseAppCompatTransitonActivity {

    @Subscribe
    public void onEvent(SendTimerEvent pSendTimerEvent) {
        sendTimerToVehicle();
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    public abstract void sendTimerToVehicle();

}
