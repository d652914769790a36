/*
 * Returns a forgot-password result made of a user name, an Aadhaar number string and a WSResponse.
 * The object is built in one of two ways: all at once through the three-argument constructor, or
 * empty by Jackson through the @JsonCreator no-argument constructor and then filled by the
 * setters.
 */
package in.cdac.epramaan.user.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import in.cdac.epramaan.common.webservice.model.WSResponse;

public class ForgotPasswordResponse {
	
	String userName;
	String aadhaarNumber;
	WSResponse wsResponse;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getAadhaarNumber() {
		return aadhaarNumber;
	}
	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}
	public WSResponse getWsResponse() {
		return wsResponse;
	}
	public void setWsResponse(WSResponse wsResponse) {
		this.wsResponse = wsResponse;
	}
	
	

	public ForgotPasswordResponse(String userName, String aadhaarNumber, WSResponse wsResponse) {
		super();
		this.userName = userName;
		this.aadhaarNumber = aadhaarNumber;
		this.wsResponse = wsResponse;
	}
	@JsonCreator
	public ForgotPasswordResponse() {
		super();
	}
	/**
	 * Leaves aadhaarNumber out of the output and prints only userName and wsResponse.
	 */
	@Override
	public String toString() {
		return "ForgotPasswordResponse [userName=" + userName + ", wsResponse=" + wsResponse + "]";
	}

	
	

}
