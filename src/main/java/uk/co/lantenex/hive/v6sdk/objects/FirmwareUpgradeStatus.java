/*
 * Carries the latest firmware version and whether an upgrade is required, both exposed to Gson
 * with plain getters and setters.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FirmwareUpgradeStatus implements Serializable{

	@Expose
	private String latestVersion;
	
	/**
	 * Boxed Boolean, so null means the flag was absent rather than false.
	 */
	@Expose
	private Boolean upgradeRequired;
	
	public String getLatestVersion() {
		return latestVersion;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	
	public Boolean getUpgradeRequired() {
		return upgradeRequired;
	}
	public void setUpgradeRequired(Boolean upgradeRequired) {
		this.upgradeRequired = upgradeRequired;
	}
	
	
}
