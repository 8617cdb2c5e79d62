/*
 * Holds camera moment settings: a duration in minutes, a photo count, a start timestamp and a
 * mode, with a camera id kept alongside.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MomentsModeJson implements Serializable{

	private String cameraId;
	
	/**
	 * The primitive fields default to 0 when absent from the JSON.
	 */
	@Expose
	private int durationMinutes;
	@Expose
	private int numberOfPhotos;
	@Expose
	private long startTimestamp;
	@Expose
	private String mode;
	
	public String getCameraId() {
		return cameraId;
	}
	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}
	public int getDurationMinutes() {
		return durationMinutes;
	}
	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}
	public int getNumberOfPhotos() {
		return numberOfPhotos;
	}
	public void setNumberOfPhotos(int numberOfPhotos) {
		this.numberOfPhotos = numberOfPhotos;
	}
	public long getStartTimestamp() {
		return startTimestamp;
	}
	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}

}
