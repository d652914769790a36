/*
 * Carries the inputs for an OTP request, a seed, a time and a length, all as strings. Jackson
 * builds it through the empty constructor, and code can use the three-argument one.
 */
package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public class OTPRequest {
	
	private String seed;
	/**
	 * Time and length are plain strings; this class does no parsing or range check, so "6" and
	 * "six" are both stored.
	 */
	private String time;
	private String otpLength;

	@JsonCreator
	public OTPRequest() {
	}

	public String getSeed() {
		return seed;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOtpLength() {
		return otpLength;
	}

	public void setOtpLength(String otpLength) {
		this.otpLength = otpLength;
	}

	/**
	 * Stores the three values as given, nulls included.
	 */
	public OTPRequest(String seed, String time, String otpLength) {
		super();
		this.seed = seed;
		this.time = time;
		this.otpLength = otpLength;
	}

	@Override
	public String toString() {
		return "OTPRequest [seed=" + seed + ", time=" + time + ", otpLength=" + otpLength + "]";
	}
	
}
