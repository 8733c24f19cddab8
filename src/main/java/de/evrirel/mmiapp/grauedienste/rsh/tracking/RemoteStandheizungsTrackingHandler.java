package de.evrirel.mmiapp.grauedienste.rsh.tracking;

import android.content.Context;

import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.tracking.TrackingUtil;

/**
 * Remote Standheizung tracking handler.
 */
public class RemoteStandheizungsTrackingHandler {

	/**
	 * Getter for the singleton instance.
	 * @return the singleton instance
	 */
	public static RemoteStandheizungsTrackingHandler getInstance() {
		// Holder idiom: the instance is created lazily on first call, and class initialisation
		// makes that thread-safe without locking.
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final RemoteStandheizungsTrackingHandler INSTANCE = new RemoteStandheizungsTrackingHandler();
	}

	/**
	 * Private so that getInstance is the only way to obtain the handler.
	 */
	private RemoteStandheizungsTrackingHandler() {
		super();
	}

	/**
	 * Track on enter timer list screen.
	 * 
	 * @param pContext - The current context
	 */
	public void trackEnterTimerListView(Context pContext) {
		TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track on enter quick start screen.
	 * 
	 * @param pContext - The current context
	 */
	public void trackEnterQuickStartView(Context pContext) {
		TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rsh_quick_start);
	}
	
	/**
	 * Track on enter quick stop screen.
	 * 
	 * @param pContext - The current context
	 */
	public void trackEnterQuickStopView(Context pContext) {
		TrackingUtil.getInstance().trackViewIfEnabled(pContext, R.string.tracking_view_rsh_quick_stop);
	}
	
	/**
	 * Track set timer on/off action.
	 *
	 * @param pContext - The current context
	 * @param pTimerName - The timer id
   * @param pTimerSwitchStatus - The current status of the timer, on or off
	 */
	public void trackSetTimer(Context pContext, String pTimerName, String pTimerSwitchStatus) {
		// The label is prefix, space, timer name, comma, space, status. For example, name "1" and
		// status "on" give "<prefix> 1, on". It is recorded under the timer list view.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_timer_settings_set_timer,
																													 StringUtil.concatStrings(pContext.getString(R.string.tracking_action_rsh_timer_prefix), 
																																										" ", 
																																										pTimerName, 
																																										",", 
																																										" ", 
																																										pTimerSwitchStatus), 
																													R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track send timer action.
	 * 
	 * @param pContext - The current context
	 */
	public void trackSendTimer(Context pContext) {
		// No label; only the action and the list view are passed.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_timer_settings_send, 
																													 R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track set departure date action.
	 * 
	 * @param pContext - The current context
	 * @param pTimerName - The timer id
   * @param pDepartureDate - The departure date
	 */
	public void trackSetDepartureDate(Context pContext, String pTimerName, String pDepartureDate) {
		// Label format as in trackSetTimer, with the date in place of the status. It is logged
		// under the send action id, so it cannot be told apart from trackSendTimer by action id
		// alone.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_timer_settings_send,
																													 StringUtil.concatStrings(pContext.getString(R.string.tracking_action_rsh_timer_prefix), 
																																										" ", 
																																										pTimerName, 
																																										",", 
																																										" ", 
																																										pDepartureDate), 
																													R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track set departure time action.
	 * 
	 * @param pContext - The current context
	 * @param pTimerName - The timer id
   * @param pDepartureTime - The departure time
	 */
	public void trackSetDepartureTime(Context pContext, String pTimerName, String pDepartureTime) {
		// Same label format and action id as trackSetDepartureDate, with the time in place of the
		// date.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_timer_settings_send,
																													 StringUtil.concatStrings(pContext.getString(R.string.tracking_action_rsh_timer_prefix), 
																																										" ", 
																																										pTimerName, 
																																										",", 
																																										" ", 
																																										pDepartureTime), 
																													R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track switch button action.
	 * 
	 * @param pContext - The current context
	 * @param pSwitchStatus - The current status of the switch
	 */
	public void trackSwitchStatus(Context pContext, String pSwitchStatus) {
		// The status string is passed as the label unchanged, without the timer prefix.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_timer_settings_send, 
																													 pSwitchStatus, 
																													 R.string.tracking_view_rsh_list);
	}
	
	/**
	 * Track quick start action.
	 * 
	 * @param pContext - The current context
	 * @param pDuration - The heating time
	 */
	public void trackQuickStart(Context pContext, String pDuration) {
		// Passes both an action id and an event id, with the duration as the label. It is recorded
		// under the quick start view, not the list view.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_quick_start, 
																													 R.string.tracking_action_rsh_quick_start_event, 
																													 pDuration, 
																													 R.string.tracking_view_rsh_quick_start);
	}
	
	/**
	 * Track quick stop action.
	 * 
	 * @param pContext - The current context
	 */
	public void trackQuickStop(Context pContext) {
		// Like trackQuickStart but with no label, under the quick stop view.
		TrackingUtil.getInstance().trackActionIfTrackingEnabled(
																													 pContext, 
																													 R.string.tracking_action_rsh_quick_stop, 
																													 R.string.tracking_action_rsh_quick_stop_event, 
																													 R.string.tracking_view_rsh_quick_stop);
	}
}
