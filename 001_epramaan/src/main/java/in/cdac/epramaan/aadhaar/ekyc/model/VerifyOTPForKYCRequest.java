/*
 * Carries a request to verify an eKYC OTP. It holds the epramaanId, Aadhaar number, OTP and a date
 * of birth kept as text, plus two flags for Aadhaar sync and mobile/email consent. Jackson builds
 * it through the empty constructor and setters.
 */
package in.cdac.epramaan.aadhaar.ekyc.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.UUID;

public class VerifyOTPForKYCRequest {
	UUID epramaanId;
	String aadhaarNumber;
	String otp;
	/**
	 * Date of birth is kept as a raw string; nothing in this class parses or checks its format.
	 */
	String dobInStr;
	
	/**
	 * Both flags default to false, so a request that omits them asks for no sync and gives no
	 * consent.
	 */
	private boolean aadhaarSync = false;
	private boolean mobileEmailConsent = false;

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

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getDobInStr() {
		return dobInStr;
	}

	public void setDobInStr(String dobInStr) {
		this.dobInStr = dobInStr;
	}

	public boolean isAadhaarSync() {
		return aadhaarSync;
	}

	/**
	 * Returns the same field as isAadhaarSync, so the two getters always agree.
	 */
	public boolean getAadhaarSync() {
		return aadhaarSync;
	}
	
	public void setAadhaarSync(boolean aadhaarSync) {
		this.aadhaarSync = aadhaarSync;
	}

	public boolean isMobileEmailConsent() {
		return mobileEmailConsent;
	}

	public void setMobileEmailConsent(boolean mobileEmailConsent) {
		this.mobileEmailConsent = mobileEmailConsent;
	}

	@JsonCreator
	public VerifyOTPForKYCRequest() {
	}

	/**
	 * The mobileEmailConsent value is printed under the label userConsent, so searching log output
	 * for the field name will not find it.
	 */
	@Override
	public String toString() {
		return "VerifyOTPForKYCRequest [epramaanId=" + epramaanId + ", aadhaarNumber=" + aadhaarNumber + ", otp=" + otp
				+ ", dobInStr=" + dobInStr + ", aadhaarSync=" + aadhaarSync + ", userConsent=" + mobileEmailConsent + "]";
	}
	
}
