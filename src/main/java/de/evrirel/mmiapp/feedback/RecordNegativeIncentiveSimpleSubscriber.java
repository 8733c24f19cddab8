package de.evrirel.mmiapp.feedback;

import android.content.Context;

import com.bralator.sdk.backendconnector.util.SilentSubscriber;

/**
 * The record negative feedback incentive simple subscriber records a negative incentive on error.
 */
public abstract class RecordNegativeIncentiveSimpleSubscriber<T> extends SilentSubscriber<T> {

    protected final Context context;

    /**
     * Constructor
     */
    protected RecordNegativeIncentiveSimpleSubscriber(final Context context) {
        this.context = context;
    }

    /**
     * Final so that subclasses cannot skip the counter reset. The order is always base error
     * handling, then the negative incentive, then the subclass hook.
     */
    @Override
    public final void onError(final Throwable throwable) {
        super.onError(throwable);
        FeedbackAssistant.getInstance(this.context).recordNegativeIncentive();
        onRecordedError(throwable);
    }

    /**
     * Gets called after an error was recorded by the feedback assistant.
     * @param throwable Error to report
     */
    protected abstract void onRecordedError(final Throwable throwable);

}
