/*
 * Holds what is known about a signed-in user for single sign-on. This covers name, address, date
 * of birth, identity proofs keyed by proof type, epramaanId, verified email and mobile, Aadhaar
 * number, the status of each authentication factor, a response text and flag, the session id, the
 * SAML request id, and the user's service detail and roles. It can be made empty for Jackson or
 * filled by the long constructor, and setters change single fields afterwards. Because it is
 * Serializable, writing a token also writes every object it refers to.
 */
package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import in.cdac.epramaan.common.model.Address;
import in.cdac.epramaan.common.model.AuthFactor;
import in.cdac.epramaan.common.model.IdProofCode;
import in.cdac.epramaan.user.model.UserIdProof;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Java serialization also writes the address, each UserIdProof and userSPServiceRoles. Writing a
 * token with any of them set throws NotSerializableException unless that type is Serializable.
 */
public class SSOToken implements Serializable {

	/**
	 * Fixed at 1; changing it makes tokens written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String givenName;
	private String lastName;
	private Address address;
	private Date dob;
	/**
	 * Null until set, so callers must check before looking up a proof type such as
	 * IdProofCode.AADHAAR_NUMBER.
	 */
	private HashMap<IdProofCode, UserIdProof> hmpIdProof;
	private UUID epramaanId;
	private String verifiedEmail;
	private String verifiedMobileNumber;
	private String aadhaarNumber;
	/**
	 * Starts as an empty map, so a token from the empty constructor returns a non-null map. The
	 * setter or the long constructor can replace it with null.
	 */
	private HashMap<AuthFactor, Boolean> authFactorStatus = new HashMap<>();
	private String response;
	/**
	 * Defaults to false, so a token counts as unsuccessful until this is set.
	 */
	private boolean responseStatus;
	private UUID sessionId;
	private String samlRequestId;

	/**
	 * The accessors for userSPServiceRoles come before the field declaration; the field is
	 * declared lower down.
	 */
	public UserSPServiceRoles getUserSPServiceRoles() {
		return userSPServiceRoles;
	}

	public void setUserSPServiceRoles(UserSPServiceRoles userSPServiceRoles) {
		this.userSPServiceRoles = userSPServiceRoles;
	}

	/**
	 * These two fields have package access, so classes in this package can read and write them
	 * without the accessors.
	 */
	UserSPServiceDetail userSPServiceDetail;
	UserSPServiceRoles userSPServiceRoles;
	
	@JsonCreator
	public SSOToken() {
	}

	public HashMap<AuthFactor, Boolean> getAuthFactorStatus() {
		return authFactorStatus;
	}

	public void setAuthFactorStatus(HashMap<AuthFactor, Boolean> authFactorStatus) {
		this.authFactorStatus = authFactorStatus;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Date getDob() {
		return dob;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public HashMap<IdProofCode, UserIdProof> getHmpIdProof() {
		return hmpIdProof;
	}

	public void setHmpIdProof(HashMap<IdProofCode, UserIdProof> hmpIdProof) {
		this.hmpIdProof = hmpIdProof;
	}

	/**
	 * Static accessor for the serialization id; it returns 1 and has no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public UUID getEpramaanId() {
		return epramaanId;
	}

	public void setEpramaanId(UUID epramaanId) {
		this.epramaanId = epramaanId;
	}

	public String getVerifiedEmail() {
		return verifiedEmail;
	}

	public void setVerifiedEmail(String verifiedEmail) {
		this.verifiedEmail = verifiedEmail;
	}

	public String getVerifiedMobileNumber() {
		return verifiedMobileNumber;
	}

	public void setVerifiedMobileNumber(String verifiedMobileNumber) {
		this.verifiedMobileNumber = verifiedMobileNumber;
	}

	public UserSPServiceDetail getUserSPServiceDetail() {
		return userSPServiceDetail;
	}

	public void setUserSPServiceDetail(UserSPServiceDetail userSPServiceDetail) {
		this.userSPServiceDetail = userSPServiceDetail;
	}

	public String getAadhaarNumber() {
		return aadhaarNumber;
	}

	public void setAadhaarNumber(String aadhaarNumber) {
		this.aadhaarNumber = aadhaarNumber;
	}

	public boolean isResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(boolean responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public String getSamlRequestId() {
		return samlRequestId;
	}

	public void setSamlRequestId(String samlRequestId) {
		this.samlRequestId = samlRequestId;
	}

	/**
	 * Takes every field except userSPServiceRoles, which stays null until setUserSPServiceRoles
	 * runs. The maps and the Date are stored by reference, so later changes the caller makes to
	 * them show through the token. Passing null for authFactorStatus replaces the empty default
	 * map with null.
	 */
	public SSOToken(String givenName, String lastName, Address address, Date dob,
			HashMap<IdProofCode, UserIdProof> hmpIdProof, UUID epramaanId, String verifiedEmail,
			String verifiedMobileNumber, UserSPServiceDetail userSPServiceDetail, String aadhaarNumber,
			HashMap<AuthFactor, Boolean> authFactorStatus, String response, boolean responseStatus,
			UUID sessionId, String samlRequestId) {
		super();
		this.givenName = givenName;
		this.lastName = lastName;
		this.address = address;
		this.dob = dob;
		this.hmpIdProof = hmpIdProof;
		this.epramaanId = epramaanId;
		this.verifiedEmail = verifiedEmail;
		this.verifiedMobileNumber = verifiedMobileNumber;
		this.userSPServiceDetail = userSPServiceDetail;
		this.aadhaarNumber = aadhaarNumber;
		this.authFactorStatus = authFactorStatus;
		this.response = response;
		this.responseStatus = responseStatus;
		this.sessionId = sessionId;
		this.samlRequestId = samlRequestId;
	}

	/**
	 * Prints every field, including the nested maps, address, service detail and roles, each
	 * through its own toString.
	 */
	@Override
	public String toString() {
		return "SSOToken [givenName=" + givenName + ", lastName=" + lastName + ", address=" + address + ", dob=" + dob
				+ ", hmpIdProof=" + hmpIdProof + ", epramaanId=" + epramaanId + ", verifiedEmail=" + verifiedEmail
				+ ", verifiedMobileNumber=" + verifiedMobileNumber + ", aadhaarNumber=" + aadhaarNumber
				+ ", authFactorStatus=" + authFactorStatus + ", response=" + response + ", responseStatus="
				+ responseStatus + ", sessionId=" + sessionId + ", samlRequestId=" + samlRequestId
				+ ", userSPServiceDetail=" + userSPServiceDetail+", userSPServiceRoles=" + userSPServiceRoles 
				+"]";
	}

	
}
