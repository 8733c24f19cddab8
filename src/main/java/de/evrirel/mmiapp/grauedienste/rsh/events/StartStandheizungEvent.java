package de.evrirel.mmiapp.grauedienste.rsh.events;

/**
 * This is the eventbus-event that will be fired when user wants to start standheizung
 *
 */
public class StartStandheizungEvent
{
	private int mStartMinutes;


	/**
	 * Carries the heating duration in minutes, as last set on the quick-start dial when posted
	 * from the quick start/stop fragment.
	 */
	public StartStandheizungEvent(int pQuickStartMinutes)
	{
		mStartMinutes = pQuickStartMinutes;
	}


	public int getStartMinutes()
	{
		return mStartMinutes;
	}


	public void setStartMinutes(int pStartMinutes)
	{
		mStartMinutes = pStartMinutes;
	}
}
