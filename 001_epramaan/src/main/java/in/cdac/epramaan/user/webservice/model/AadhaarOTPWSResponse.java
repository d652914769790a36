/*
 * Pairs a string for a masked mobile number or email with a WSResponse in a mutable bean whose
 * fields stay null until their setters run.
 */
package in.cdac.epramaan.user.webservice.model;

import in.cdac.epramaan.common.webservice.model.WSResponse;

public class AadhaarOTPWSResponse  {
	String maskedMobileOrEmail;
	WSResponse wsResponse;
	
	public String getMaskedMobileOrEmail() {
		return maskedMobileOrEmail;
	}
	public void setMaskedMobileOrEmail(String maskedMobileOrEmail) {
		this.maskedMobileOrEmail = maskedMobileOrEmail;
	}
	public WSResponse getWsResponse() {
		return wsResponse;
	}
	public void setWsResponse(WSResponse wsResponse) {
		this.wsResponse = wsResponse;
	}
	
}
