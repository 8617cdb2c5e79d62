/*
 * Holds the status, request id and failure description of a creation request as Gson-exposed
 * strings with plain accessors.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class CreationRequest {

	@Expose
	private String status;
	
	@Expose
	private String creationRequestId;
	
	/**
	 * Each field starts null and stays null until deserialization or a setter fills it.
	 */
	@Expose
	private String failureDescription;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreationRequestId() {
		return creationRequestId;
	}

	public void setCreationRequestId(String creationRequestId) {
		this.creationRequestId = creationRequestId;
	}

	public String getFailureDescription() {
		return failureDescription;
	}

	public void setFailureDescription(String failureDescription) {
		this.failureDescription = failureDescription;
	}
	
}
