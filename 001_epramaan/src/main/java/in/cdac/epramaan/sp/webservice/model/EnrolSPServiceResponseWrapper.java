/*
 * Pairs an already-encrypted enrolment response string with the id of the service it belongs to.
 * No encryption or decryption happens in this class, and the string is stored and returned
 * unchanged. Jackson uses the empty constructor; code can use the two-argument one.
 */
package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public class EnrolSPServiceResponseWrapper {
	private String encryptedEnrolSPServiceResponse;
	private int serviceId;

	public String getEncryptedEnrolSPServiceResponse() {
		return encryptedEnrolSPServiceResponse;
	}

	public void setEncryptedEnrolSPServiceResponse(String encryptedEnrolSPServiceResponse) {
		this.encryptedEnrolSPServiceResponse = encryptedEnrolSPServiceResponse;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Sets both fields at once. A null string is accepted as is, and serviceId may be any int,
	 * including 0.
	 */
	public EnrolSPServiceResponseWrapper(String encryptedEnrolSPServiceResponse, int serviceId) {
		super();
		this.encryptedEnrolSPServiceResponse = encryptedEnrolSPServiceResponse;
		this.serviceId = serviceId;
	}

	@Override
	public String toString() {
		return "EnrolSPServiceResponseWrapper [encryptedEnrolSPServiceResponse=" + encryptedEnrolSPServiceResponse
				+ ", serviceId=" + serviceId + "]";
	}

	/**
	 * Jackson calls this constructor and then the setters, so serviceId stays 0 if the JSON omits
	 * it.
	 */
	@JsonCreator
	public EnrolSPServiceResponseWrapper() {
		super();
	}

}
