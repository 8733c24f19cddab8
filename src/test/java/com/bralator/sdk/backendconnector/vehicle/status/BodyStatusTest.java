package com.bralator.sdk.backendconnector.vehicle.status;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The door state string of a push notification, read into the body status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BodyStatusTest {

    @Test
    public void eachFlagOfTheDoorStateStringGoesToItsPart() {
        BodyStatus body = new BodyStatus();

        // driver on the left, rear doors, then open/lock/safe of the front doors (driver's first) and the rear
        // doors, open/lock of the hood, the trunk and the tank lid
        body.interpretPushNotificationVehicleDoorStateString("00" + "100" + "011" + "011" + "011" + "01" + "10" + "01");

        assertEquals(BodyPartStatus.OpenState.OPEN, body.getDoorFrontLeft().getOpen());
        assertEquals(BodyPartStatus.LockState.UNLOCKED, body.getDoorFrontLeft().getLock());
        assertEquals(BodyPartStatus.SafeState.UNSAFE, body.getDoorFrontLeft().getSafe());
        assertEquals(BodyPartStatus.OpenState.CLOSED, body.getDoorFrontRight().getOpen());
        assertEquals(BodyPartStatus.LockState.LOCKED, body.getDoorFrontRight().getLock());
        assertEquals(BodyPartStatus.LockState.LOCKED, body.getDoorRearLeft().getLock());
        assertEquals(BodyPartStatus.SafeState.SAFE, body.getDoorRearRight().getSafe());
        assertEquals(BodyPartStatus.OpenState.CLOSED, body.getEngineHood().getOpen());
        assertEquals(BodyPartStatus.LockState.LOCKED, body.getEngineHood().getLock());
        assertEquals(BodyPartStatus.OpenState.OPEN, body.getTrunk().getOpen());
        assertEquals(BodyPartStatus.LockState.UNLOCKED, body.getTrunk().getLock());
        assertEquals(BodyPartStatus.OpenState.CLOSED, body.getTankCap().getOpen());
        assertEquals(BodyPartStatus.LockState.LOCKED, body.getTankCap().getLock());
    }
}
