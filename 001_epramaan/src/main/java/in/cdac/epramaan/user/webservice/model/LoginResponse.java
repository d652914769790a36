/*
 * Web-service reply for a login, holding a user name, an Aadhaar number and a common status
 * object. It is filled either through the three-argument constructor or through the no-argument
 * constructor followed by the setters.
 */
package in.cdac.epramaan.user.webservice.model;

import in.cdac.epramaan.common.webservice.model.WSResponse;

public class LoginResponse {
	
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
	
	/**
	 * Sets all three fields at once; any of them may be null.
	 */
	public LoginResponse(String userName, String aadhaarNumber,
			WSResponse wsResponse) {
		super();
		this.userName = userName;
		this.aadhaarNumber = aadhaarNumber;
		this.wsResponse = wsResponse;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public LoginResponse() {
	}
	@Override
	public String toString() {
		return "LoginWSResponse [userName=" + userName + ", aadhaarNumber="
				+ aadhaarNumber + ", wsResponse=" + wsResponse + "]";
	}
	
	
	
}
