/*
 * Carries a request to send an OTP for an eKYC check: an epramaanId, the Aadhaar number, the OTP
 * medium and a consent flag. Jackson builds it through the no-argument constructor and then fills
 * each field through its setter.
 */
package in.cdac.epramaan.aadhaar.ekyc.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.UUID;

public class SendOTPForKYCRequest {
	UUID epramaanId;
	String aadhaarNumber;
	String otpMedium;
	/**
	 * Defaults to false, so a JSON body that leaves out ekycConsent is read as no consent given.
	 */
	private boolean ekycConsent = false;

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

	public String getOtpMedium() {
		return otpMedium;
	}
	
	public boolean isEkycConsent() {
		return ekycConsent;
	}

	public void setEkycConsent(boolean ekycConsent) {
		this.ekycConsent = ekycConsent;
	}

	public void setOtpMedium(String otpMedium) {
		this.otpMedium = otpMedium;
	}
	
	/**
	 * Jackson calls this empty constructor first, so every field stays null or false until a
	 * setter runs.
	 */
	@JsonCreator
	public SendOTPForKYCRequest() {
	}
	@Override
	public String toString() {
		return "SendOTPForKYCRequest [epramaanId=" + epramaanId + ", aadhaarNumber=" + aadhaarNumber + ", otpMedium="
				+ otpMedium + ", ekycConsent=" + ekycConsent + "]";
	}
	
	
	
}
