/*
 * Declares what a notification helper offers: building notifications from text or a list of lines,
 * adding, showing, updating and cancelling them, and tracking the id, launch activity and title
 * they use.
 */
package de.ixmevex.notificationkit;

import android.app.Notification;

import java.util.ArrayList;

public interface NotificationHelper {
	/**
	 * Key of the intent extra that carries the application id.
	 */
	public static final String INTENT_EXTRA_APPLICATION_ID = "INTENT_EXTRA_APPLICATION_ID";

	public Notification createNotification(String text, String title, String ticker);

	public Notification createNotification(ArrayList<String> content, String title);

	public void addNotification(String id, String title, boolean ticker, String description);

	public void cancelNotification(String id);

	public void showNotification(int notificationId, Notification notification);

	public void showNotification(String name, String description, int icon);

	public int getNotificationID();

	public void setNotificationID(int id);

	public void updateNotification();

	public String getDefaultLaunchActivity();

	public void setLaunchActivity(String activityName);

	public String getNotificationTitle();

	public Notification getNotification();
}
