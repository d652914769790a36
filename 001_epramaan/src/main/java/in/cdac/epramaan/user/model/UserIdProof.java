/*
 * Holds a user's identity-proof value together with the request, response, status code, time and
 * resend count of its verification, plus a flag named idSync, and adds these to the fields
 * inherited from IdProof. The verification time is kept twice, as a Timestamp and as a String
 * copy. The Timestamp setter refreshes the String copy, but the String setter does not touch the
 * Timestamp.
 */
package in.cdac.epramaan.user.model;

import in.cdac.epramaan.common.model.IdProof;

import java.sql.Timestamp;

public class UserIdProof extends IdProof {
	
	/**
	 * Fixed serialization version, since the class is Serializable through its parent.
	 */
	private static final long serialVersionUID = 1L;
	private String idValue;
	private boolean verified;
	private String idVerificationResponse;
	private String idVerificationRequest;
	private Timestamp idVerificationTimestamp;
	private String strIdVerificationTimestamp;
	private String idVerificationResponseStatusCode;
	private boolean idSync;
	/**
	 * Starts at 0, as an int field, until a caller sets it.
	 */
	private int idVerificationResendCount;
	
	public String getIdValue() {
		return idValue;
	}
	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}
	public boolean isVerified() {
		return verified;
	}
	/**
	 * Returns the same field as isVerified, so either accessor name yields the same value.
	 */
	public boolean getVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public String getIdVerificationResponse() {
		return idVerificationResponse;
	}
	public void setIdVerificationResponse(String idVerificationResponse) {
		this.idVerificationResponse = idVerificationResponse;
	}
	public String getIdVerificationRequest() {
		return idVerificationRequest;
	}
	public void setIdVerificationRequest(String idVerificationRequest) {
		this.idVerificationRequest = idVerificationRequest;
	}
	
	
	public Timestamp getIdVerificationTimestamp() {
		return idVerificationTimestamp;
	}
	/**
	 * Also refreshes strIdVerificationTimestamp from Timestamp.toString(), for example "2020-01-05
	 * 10:15:30.0". A null argument clears the Timestamp but leaves the previous string in place.
	 */
	public void setIdVerificationTimestamp(Timestamp idVerificationTimestamp) {
		this.idVerificationTimestamp = idVerificationTimestamp;
		if (idVerificationTimestamp != null) {
			strIdVerificationTimestamp = idVerificationTimestamp.toString();
		}
	}
	public String getStrIdVerificationTimestamp() {
		return strIdVerificationTimestamp;
	}
	/**
	 * Changes only the string form, so afterwards it can differ from idVerificationTimestamp.
	 */
	public void setStrIdVerificationTimestamp(String strIdVerificationTimestamp) {
		this.strIdVerificationTimestamp = strIdVerificationTimestamp;
	}
	public String getIdVerificationResponseStatusCode() {
		return idVerificationResponseStatusCode;
	}
	public void setIdVerificationResponseStatusCode(
			String idVerificationResponseStatusCode) {
		this.idVerificationResponseStatusCode = idVerificationResponseStatusCode;
	}
	public boolean isIdSync() {
		return idSync;
	}
	/**
	 * Returns the same field as isIdSync.
	 */
	public boolean getIdSync() {
		return idSync;
	}
	public void setIdSync(boolean idSync) {
		this.idSync = idSync;
	}
	
	
	public int getIdVerificationResendCount() {
		return idVerificationResendCount;
	}
	public void setIdVerificationResendCount(int idVerificationResendCount) {
		this.idVerificationResendCount = idVerificationResendCount;
	}
	/**
	 * Ends with the parent's toString(), so the inherited IdProof fields appear after this class's
	 * own.
	 */
	@Override
	public String toString() {
		return "UserIdProof [idValue=" + idValue + ", verified=" + verified
				+ ", idVerificationResponse=" + idVerificationResponse
				+ ", idVerificationRequest=" + idVerificationRequest
				+ ", idVerificationTimestamp=" + idVerificationTimestamp
				+ ", strIdVerificationTimestamp="
				+ strIdVerificationTimestamp
				+ ", idVerificationResponseStatusCode="
				+ idVerificationResponseStatusCode
				+ ", idVerificationResendCount="
				+ idVerificationResendCount
                                + ", idSync=" + idSync
				+ ", toString()=" + super.toString() + "]";
	}
	
}
