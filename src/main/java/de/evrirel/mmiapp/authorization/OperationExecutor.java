/*
 * Runs one remote vehicle operation chosen by an operation id and reports the outcome through two
 * callbacks. The constructor injects the connector fields, then callers set the vehicle, security
 * token and callbacks before calling execute. execute maps "LOCK" and "UNLOCK" to the lock/unlock
 * connector and subscribes one shared subscriber to the result. That subscriber calls the success
 * action on each emitted vehicle and the failure action on an error, and any other id fails at
 * once through the failure action.
 */
package de.evrirel.mmiapp.authorization;

import android.content.Context;

import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.connector.ClimateConnector;
import com.bralator.sdk.backendconnector.connector.LockUnlockConnector;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.utility.injection.DaggerHelper;
import com.bralator.sdk.utility.logger.L;

import javax.inject.Inject;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

public class OperationExecutor {

    @Deprecated
    public OperationExecutor(Context pContext, @OperationId String pOperation) {
        // Injection runs before anything else so the connector fields are ready, which works
        // because the authorization module lists this class among its injects.
        DaggerHelper.inject(this);
        this.mContext = pContext;
        this.operation = pOperation;
    }

    private Context mContext;
    @OperationId
    private String operation;
    private Vehicle vehicle;
    private SecurityToken securityToken;
    private String rawParams;

    @Inject
    protected ClimateConnector climateConnector;
    @Inject
    protected LockUnlockConnector lockUnlockConnector;

    private Action0 onSuccess;
    private Action1<Throwable> onFailure;

    /**
     * Both connector calls share this subscriber, and onNext fires onSuccess once per emitted
     * vehicle.
     */
    private Subscriber<Vehicle> vehicleSubscriber = new Subscriber<Vehicle>() {
        @Override
        public void onCompleted() {
            //nothing to do here
        }

        @Override
        public void onError(Throwable pThrowable) {
            onFailure.call(pThrowable);
        }

        @Override
        public void onNext(Vehicle pVehicle) {
            onSuccess.call();
        }
    };

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public void setSecurityToken(SecurityToken securityToken) {
        this.securityToken = securityToken;
    }

    public void setOnSuccess(Action0 onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void setOnFailure(Action1<Throwable> onFailure) {
        this.onFailure = onFailure;
    }

    public void setParams(String params) {
        this.rawParams = params;
    }

    public void execute() {
        // A switch on a String throws NullPointerException for null, so the operation passed to
        // the constructor must not be null.
        switch (operation) {
            case "LOCK":
                lockUnlockConnector.lock(vehicle, securityToken).subscribe(vehicleSubscriber);
                break;

            case "UNLOCK":
                lockUnlockConnector.unlock(vehicle, securityToken).subscribe(vehicleSubscriber);
                break;

            default:
                L.e("Unknown operation: %s", operation);
                onFailure.call(new IllegalStateException("Unknown Operation: " + operation));
                break;
        }
    }

}
