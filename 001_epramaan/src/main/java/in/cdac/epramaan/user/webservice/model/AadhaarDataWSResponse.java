/*
 * Carries the result of an OTP-based KYC verification together with a common web-service status
 * object, so one reply can hold both. The fields have package access, so classes in this package
 * can set them directly without the setters.
 */
package in.cdac.epramaan.user.webservice.model;

import in.cdac.epramaan.aadhaar.ekyc.model.VerifyOTPForKYCResponse;
import in.cdac.epramaan.common.webservice.model.WSResponse;

public class AadhaarDataWSResponse {
	
	VerifyOTPForKYCResponse verifyOTPForKYCResponse;
	WSResponse wsResponse;
	
	public VerifyOTPForKYCResponse getVerifyOTPForKYCResponse() {
		return verifyOTPForKYCResponse;
	}
	public void setVerifyOTPForKYCResponse(VerifyOTPForKYCResponse verifyOTPForKYCResponse) {
		this.verifyOTPForKYCResponse = verifyOTPForKYCResponse;
	}
	public WSResponse getWsResponse() {
		return wsResponse;
	}
	public void setWsResponse(WSResponse wsResponse) {
		this.wsResponse = wsResponse;
	}
	
	@Override
	public String toString() {
		// Builds the text from the toString() of both nested objects, printing "null" for an unset
		// one.
		return "AadhaarDataWSResponse [verifyOTPForKYCResponse="
				+ verifyOTPForKYCResponse + ", wsResponse=" + wsResponse + "]";
	}
	
}
