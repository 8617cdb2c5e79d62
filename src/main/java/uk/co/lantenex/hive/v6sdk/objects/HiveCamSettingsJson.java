/*
 * Gson model of a camera's settings: video, detection, LED, night vision, audio, zoom,
 * sensitivity, mode, time zone, a recording schedule and a notification schedule with its enabled
 * flag and mode, plus nested system notification settings. When Gson is built to require @Expose,
 * only annotated fields are read or written. Every field is a String, Boolean or list, so unset
 * values stay null rather than taking a default. The accessors get and set each field with no
 * checks or conversion.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Contains the general settings for a HiveCam device
 * including notification and scheduling
 * 
 */
public class HiveCamSettingsJson implements Serializable
{

	/**
	 * A fixed serialVersionUID keeps Java deserialization from rejecting stored data just because
	 * the class's computed id would change after an edit.
	 */
	private static final long serialVersionUID = -2570276235035110644L;

	/** Used when there is an error */
	public static final HiveCamSettingsJson ERROR = new HiveCamSettingsJson();
	
	/**
	 * SerializedName maps the JSON key systemNotificationSettings onto this m-prefixed field, so
	 * the field can be renamed safely but the annotation value cannot.
	 */
	@Expose
	@SerializedName("systemNotificationSettings")
	private SystemNotificationSettingsJson mSystemNotificationSettingsJson;

	@Expose
	private String resolution;

	@Expose
	private String frameRate;

	/**
	 * Boxed Boolean, so null means absent from the JSON, and Gson's default serializer then leaves
	 * the key out.
	 */
	@Expose
	private Boolean scheduleEnabled;

	/**
	 * Recording schedule as a list of ScheduleDay entries; it is null, not an empty list, until
	 * set or read.
	 */
	@Expose
	private List<SyntheticDeviceConfiguration.ScheduleDay> schedule = null;
	
	/**
	 * Kept apart from schedule; setting one never changes the other.
	 */
	@Expose
	private List<SyntheticDeviceConfiguration.ScheduleDay> notificationSchedule = null;

	@Expose
	private String motionDetection;

	@Expose
	private String audioDetection;

	@Expose
	private String storage;

	@Expose
	private String activityZone;

	@Expose
	private Boolean ledDot;

	@Expose
	private Boolean ledRing;

	@Expose
	private Boolean soundAlert;

	@Expose
	private String nightVision;

	@Expose
	private Boolean invertImage;

	@Expose
	private Boolean cameraAudio;

	@Expose
	private String cameraZoom;

	@Expose
	private String motionSensitivity;

	@Expose
	private String audioSensitivity;

	/**
	 * Free-form string; nothing here checks the value, so any mode text the API returns is kept.
	 */
	@Expose
	private String mode;

	/**
	 * Time zone as a string; nothing here parses or validates it.
	 */
	@Expose
	private String timeZone;
	
	@Expose
	private Boolean notificationScheduleEnabled;

	@Expose
	private String notificationsMode;

	public String getResolution()
	{
		return resolution;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public String getFrameRate()
	{
		return frameRate;
	}

	public void setFrameRate(String frameRate)
	{
		this.frameRate = frameRate;
	}

	public Boolean getScheduleEnabled()
	{
		return scheduleEnabled;
	}

	public void setScheduleEnabled(Boolean scheduleEnabled)
	{
		this.scheduleEnabled = scheduleEnabled;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter these settings.
	 */
	public List<SyntheticDeviceConfiguration.ScheduleDay> getSchedule()
	{
		return schedule;
	}

	/**
	 * Stores the given list reference, so later changes by the caller show through here; null
	 * clears the schedule.
	 */
	public void setSchedule(List<SyntheticDeviceConfiguration.ScheduleDay> schedule)
	{
		this.schedule = schedule;
	}

	public String getMotionDetection()
	{
		return motionDetection;
	}

	public void setMotionDetection(String motionDetection)
	{
		this.motionDetection = motionDetection;
	}

	public String getAudioDetection()
	{
		return audioDetection;
	}

	public void setAudioDetection(String audioDetection)
	{
		this.audioDetection = audioDetection;
	}

	public String getStorage()
	{
		return storage;
	}

	public void setStorage(String storage)
	{
		this.storage = storage;
	}

	public String getActivityZone()
	{
		return activityZone;
	}

	public void setActivityZone(String activityZone)
	{
		this.activityZone = activityZone;
	}

	public Boolean getLedDot()
	{
		return ledDot;
	}

	public void setLedDot(Boolean ledDot)
	{
		this.ledDot = ledDot;
	}

	public Boolean getLedRing()
	{
		return ledRing;
	}

	public void setLedRing(Boolean ledRing)
	{
		this.ledRing = ledRing;
	}

	public Boolean getSoundAlert()
	{
		return soundAlert;
	}

	public void setSoundAlert(Boolean soundAlert)
	{
		this.soundAlert = soundAlert;
	}

	public String getNightVision()
	{
		return nightVision;
	}

	public void setNightVision(String nightVision)
	{
		this.nightVision = nightVision;
	}

	public Boolean getInvertImage()
	{
		return invertImage;
	}

	public void setInvertImage(Boolean invertImage)
	{
		this.invertImage = invertImage;
	}

	public Boolean getCameraAudio()
	{
		return cameraAudio;
	}

	public void setCameraAudio(Boolean cameraAudio)
	{
		this.cameraAudio = cameraAudio;
	}

	public String getCameraZoom()
	{
		return cameraZoom;
	}

	public void setCameraZoom(String cameraZoom)
	{
		this.cameraZoom = cameraZoom;
	}

	public String getMotionSensitivity()
	{
		return motionSensitivity;
	}

	public void setMotionSensitivity(String motionSensitivity)
	{
		this.motionSensitivity = motionSensitivity;
	}

	public String getAudioSensitivity()
	{
		return audioSensitivity;
	}

	public void setAudioSensitivity(String audioSensitivity)
	{
		this.audioSensitivity = audioSensitivity;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Shares the list as getSchedule does: the returned list is the live field.
	 */
	public List<SyntheticDeviceConfiguration.ScheduleDay> getNotificationSchedule() {
		return notificationSchedule;
	}

	public void setNotificationSchedule(List<SyntheticDeviceConfiguration.ScheduleDay> notificationSchedule) {
		this.notificationSchedule = notificationSchedule;
	}

	public Boolean getNotificationScheduleEnabled() {
		return notificationScheduleEnabled;
	}

	public void setNotificationScheduleEnabled(Boolean notificationScheduleEnabled) {
		this.notificationScheduleEnabled = notificationScheduleEnabled;
	}

	public String getNotificationsMode() {
		return notificationsMode;
	}

	public void setNotificationsMode(String notificationsMode) {
		this.notificationsMode = notificationsMode;
	}

	/**
	 * The accessor names drop the field's m prefix; the JSON key comes from SerializedName, not
	 * from these names.
	 */
	public SystemNotificationSettingsJson getSystemNotificationSettingsJson() {
		return mSystemNotificationSettingsJson;
	}

	public void setSystemNotificationSettingsJson(SystemNotificationSettingsJson mSystemNotificationSettingsJson) {
		this.mSystemNotificationSettingsJson = mSystemNotificationSettingsJson;
	}
	
}
