/*
 * Holds the reply to a send-OTP-for-KYC call by pairing an epramaanId and Aadhaar number with a
 * common Response object. The class declares no constructor, so callers build it empty and fill it
 * through setters.
 */
package in.cdac.epramaan.aadhaar.ekyc.model;

import in.cdac.epramaan.common.model.Response;

import java.util.UUID;

public class SendOTPForKYCResponse {
	UUID epramaanId;
	String aadhaarNumber;
	Response response;

	public UUID getEpramaanId() {
		return epramaanId;
	}

	public void setEpramaanId(UUID epramaanId) {
		this.epramaanId = epramaanId;
	}

	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	@Override
	public String toString() {
		return "SendOTPForKYCResponse [epramaanId=" + epramaanId + ", aadhaarNumber=" + aadhaarNumber + ", response="
				+ response + "]";
	}

}
