package com.mg.cc2d;

/**
 * One notification alarm: its action string, the small icon (the app icon), the large icon (an
 * image) and the id the notification is posted under.
 */
public class AlarmInfo {
	private String alarmId;
	private int smallIconId;
	private int largeIconId;
	private int notifyId;
	
	public AlarmInfo(String alarmId, int smallIconId, int largeIconId, int notifyId) {
		this.alarmId = alarmId;
		this.smallIconId = smallIconId;
		this.largeIconId = largeIconId;
		this.notifyId = notifyId;
	}
	
	public String getAlarmId() {
		return alarmId;
	}
	
	public int getSmallIconId() {
		return smallIconId;
	}
	
	public int getLargeIconId() {
		return largeIconId;
	}
	
	public int getNotifyId() {
		return notifyId;
	}
	
	/**
	 * Null means the notification plays no sound; no alarm here has one.
	 */
	public Integer getSoundId() {
		return null;
	}
}
