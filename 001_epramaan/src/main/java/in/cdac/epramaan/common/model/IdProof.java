/*
 * Serializable bean describing one kind of identity proof: its code, detail text, expected length,
 * validation pattern and resend count, filled by Jackson through the no-argument constructor and
 * setters. Equality and hashing look only at the code, so two proofs with the same code but
 * different details count as equal.
 */
package in.cdac.epramaan.common.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class IdProof implements Serializable {
	private static final long serialVersionUID = 1L;

	private IdProofCode idCode;

	private String idDetail;

	private int idLength;

	private String validRegEx;

	private int idResendCount;

	/**
	 * Kept out of Jackson's JSON mapping, although both getters below read it.
	 */
	@JsonIgnore
	private boolean ekycAvailable;

	@JsonCreator
	public IdProof() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null idCode contributes 0, so the hash is then 31 * 1 + 0 = 31.
		result = prime * result + ((idCode == null) ? 0 : idCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
		// IdProof.
		if (getClass() != obj.getClass())
			return false;
		IdProof other = (IdProof) obj;
		// Compares codes by reference with != and ignores every other field.
		if (idCode != other.idCode)
			return false;
		return true;
	}

	public IdProofCode getIdCode() {
		return idCode;
	}

	public void setIdCode(IdProofCode idCode) {
		this.idCode = idCode;
	}

	public String getIdDetail() {
		return idDetail;
	}

	public void setIdDetail(String idDetail) {
		this.idDetail = idDetail;
	}

	public int getIdLength() {
		return idLength;
	}

	public void setIdLength(int idLength) {
		this.idLength = idLength;
	}

	public String getValidRegEx() {
		return validRegEx;
	}

	public void setValidRegEx(String validRegEx) {
		this.validRegEx = validRegEx;
	}

	public int getIdResendCount() {
		return idResendCount;
	}

	public void setIdResendCount(int idResendCount) {
		this.idResendCount = idResendCount;
	}

	public boolean isEkycAvailable() {
		return ekycAvailable;
	}

	public boolean getEkycAvailable() {
		return ekycAvailable;
	}

	public void setEkycAvailable(boolean ekycAvailable) {
		this.ekycAvailable = ekycAvailable;
	}

	@Override
	public String toString() {
		return "IdProof [idCode=" + idCode + ", idDetail=" + idDetail + ", idLength=" + idLength + ", validRegEx=" + validRegEx + ", idResendCount="
				+ idResendCount + ", ekycAvailable=" + ekycAvailable + "]";
	}
}
