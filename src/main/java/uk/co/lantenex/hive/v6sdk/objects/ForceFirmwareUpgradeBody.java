/*
 * Serializable body naming a device model and a target firmware version, both exposed to Gson.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ForceFirmwareUpgradeBody implements Serializable{

	@Expose
	private String model;
	
	@Expose
	private String targetVersion;

	/**
	 * Neither argument is checked, so null values are stored as given and reach serialization
	 * unchanged.
	 */
	public ForceFirmwareUpgradeBody(String model, String targetVersion) {
		this.model = model;
		this.targetVersion = targetVersion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
	public String getTargetVersion() {
		return targetVersion;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	
}
