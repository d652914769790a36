/*
 * Holds the inputs of a forgot-password exchange in a mutable bean. Four constructors each fill a
 * different subset of fields: the identity details, a user name with an OTP, the identity details
 * plus the new passwords, or all six fields. Any field a constructor does not take stays null. The
 * no-argument constructor is marked @JsonCreator, so Jackson can build an empty object and fill it
 * through the setters. The password and confirmPassword fields each carry their own @CheckPattern
 * rule from UserFormUIValidation.
 */
package in.cdac.epramaan.user.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import in.cdac.epramaan.ui.citizen.util.UserFormUIValidation;
import in.cdac.epramaan.ui.citizen.validator.annotation.CheckPattern;

import java.util.Date;

public class ForgotPasswordRequest{
	
	String userName;
	Date dob;
	String verifiedMobileNumber;
	String otp;
	@CheckPattern(userFormUi = UserFormUIValidation.password)
	String password;
	@CheckPattern(userFormUi = UserFormUIValidation.confirmPassword)
	String confirmPassword;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Date getDob() {
		return dob;
	}
	public void setDob(Date dob) {
		this.dob = dob;
	}
	public String getVerifiedMobileNumber() {
		return verifiedMobileNumber;
	}
	public void setVerifiedMobileNumber(String verifiedMobileNumber) {
		this.verifiedMobileNumber = verifiedMobileNumber;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getConfirmPassword() {
		return confirmPassword;
	}
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	public String getOtp() {
		return otp;
	}


	public void setOtp(String otp) {
		this.otp = otp;
	}


	/**
	 * Sets only userName, dob and verifiedMobileNumber, so otp and both password fields stay null.
	 */
	public ForgotPasswordRequest(String userName, Date dob, String verifiedMobileNumber) {
		super();
		this.userName = userName;
		this.dob = dob;
		this.verifiedMobileNumber = verifiedMobileNumber;
	}
	
	

	
	/**
	 * Sets only userName and otp, leaving dob, verifiedMobileNumber and both passwords null.
	 */
	public ForgotPasswordRequest(String userName, String otp) {
		super();
		this.userName = userName;
		this.otp = otp;
	}
	
	
	


	/**
	 * Same as the six-argument form, except that otp stays null.
	 */
	public ForgotPasswordRequest(String userName, Date dob, String verifiedMobileNumber, String password,
			String confirmPassword) {
		super();
		this.userName = userName;
		this.dob = dob;
		this.verifiedMobileNumber = verifiedMobileNumber;
		this.password = password;
		this.confirmPassword = confirmPassword;
	}

	
	public ForgotPasswordRequest(String userName, Date dob, String verifiedMobileNumber, String otp, String password,
			String confirmPassword) {
		super();
		this.userName = userName;
		this.dob = dob;
		this.verifiedMobileNumber = verifiedMobileNumber;
		this.otp = otp;
		this.password = password;
		this.confirmPassword = confirmPassword;
	}


	@JsonCreator
	public ForgotPasswordRequest() {
		super();
	}


	/**
	 * Prints all six fields, with dob in Date.toString form and each unset field shown as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "ForgotPasswordRequest [userName=" + userName + ", dob=" + dob + ", verifiedMobileNumber="
				+ verifiedMobileNumber + ", otp=" + otp + ", password=" + password + ", confirmPassword="
				+ confirmPassword + "]";
	}

	
	
	
}
