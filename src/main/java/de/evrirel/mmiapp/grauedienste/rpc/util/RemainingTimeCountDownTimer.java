/*
 * A CountDownTimer that writes the whole minutes left plus a unit into a TextView about once a
 * minute. When it ends, it hides that view and posts a CountDownTimerFinishedEvent through
 * EventManager.
 */
package de.evrirel.mmiapp.grauedienste.rpc.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.DateUtils;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.grauedienste.rpc.events.CountDownTimerFinishedEvent;

public class RemainingTimeCountDownTimer extends CountDownTimer {

    /**
     * 500 ms is added to every duration, so onFinish fires half a second after the computed end
     * time.
     */
    public final static int TIMER_OFFSET = 500;

    private final TextView mTextView;

    public RemainingTimeCountDownTimer(TextView pTextView, long pMillisInFuture) {
        // The tick interval is 60000 ms: the text changes once per minute.
        super(pMillisInFuture + TIMER_OFFSET, 60000);
        mTextView = pTextView;
    }

    @Override
    public void onTick(long pMillisUntilFinished) {
        L.d("CountDownTimer.onTick()");
        // The minute value depends on DateUtils.convertMillisToMinutes and is cast to int before
        // the unit string from resources is appended.
        String durationText = (int) DateUtils.convertMillisToMinutes(pMillisUntilFinished) + " " + mTextView.getContext().getString(R.string.rpc_remainingtime_unit);
        mTextView.setText(durationText);
    }

    @Override
    public void onFinish() {
        L.d("CountDownTimer.onFinish()");
        mTextView.setVisibility(View.INVISIBLE);
        
        // Posted after the view is hidden, so listeners can refresh the status.
        EventManager.post(new CountDownTimerFinishedEvent());
    }
}
