/*
 * Contract for a terminable stream with an in-use flag and notification frequency.
 */
package com.veldator.mvc;

public interface Streaming 
{
	public void terminate()
		throws Exception;
	public boolean isInUse();
	public void setInUse(boolean bInUse);
	public int getNotificationFrequency();
	public void setNotificationFrequency(int notificationFrequency);
}
