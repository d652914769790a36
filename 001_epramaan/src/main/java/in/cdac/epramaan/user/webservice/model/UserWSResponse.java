/*
 * Web-service reply that carries a UserForm together with a status and error code. The status and
 * error code are not stored here: every constructor, accessor and toString reads or writes the
 * fields of the WSResponse held in wsResponse.
 */
package in.cdac.epramaan.user.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import in.cdac.epramaan.common.webservice.model.WSResponse;
import in.cdac.epramaan.ui.citizen.model.UserForm;

public class UserWSResponse {

	UserForm userForm;
	/**
	 * Created here so that the constructors and status setters can write into it without first
	 * checking for null.
	 */
	WSResponse wsResponse = new WSResponse();

	/**
	 * Marked as the creator for Jackson, so deserialization starts from this empty object with a
	 * fresh WSResponse.
	 */
	@JsonCreator
	public UserWSResponse() {

	}

	public UserWSResponse(UserForm userForm, boolean status, String errorCode) {
		this.userForm = userForm;
		this.wsResponse.status = status;
		this.wsResponse.errorCode = errorCode;
	}

	public UserWSResponse(boolean status, String errorCode) {
		this.wsResponse.status = status;
		this.wsResponse.errorCode = errorCode;
	}

	/**
	 * Overwrites both values in the current WSResponse; if setWsResponse has swapped the object,
	 * the new one is changed.
	 */
	public void setResponse(boolean status, String errorCode) {
		this.wsResponse.status = status;
		this.wsResponse.errorCode = errorCode;
	}

	public UserForm getUserForm() {
		return userForm;
	}

	public void setUserForm(UserForm userForm) {
		this.userForm = userForm;
	}

	public boolean isStatus() {
		return wsResponse.status;
	}

	public void setStatus(boolean status) {
		this.wsResponse.status = status;
	}

	public String getErrorCode() {
		return wsResponse.errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.wsResponse.errorCode = errorCode;
	}
	
	public WSResponse getWsResponse() {
		return wsResponse;
	}

	/**
	 * Replaces the object that isStatus, getErrorCode and toString read; passing null makes those
	 * calls throw NullPointerException.
	 */
	public void setWsResponse(WSResponse wsResponse) {
		this.wsResponse = wsResponse;
	}

	@Override
	public String toString() {
		return "UserWSResponse [userForm=" + userForm + ", status=" + wsResponse.status
				+ ", errorCode=" + wsResponse.errorCode + "]";
	}
}
