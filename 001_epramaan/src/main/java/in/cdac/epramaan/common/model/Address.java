package in.cdac.epramaan.common.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

/**
 * Postal address held in an SSO token. It is serializable because SSOToken holds it as a field and
 * is itself Serializable. Jackson fills the private fields through their getters.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String houseOrFlat;
	private String street;
	private String locality;
	private String landmark;
	private String city;
	private State state;
	private String pinCode;

	@JsonCreator
	public Address() {
	}

	public String getHouseOrFlat() {
		return houseOrFlat;
	}

	public String getStreet() {
		return street;
	}

	public String getLocality() {
		return locality;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getCity() {
		return city;
	}

	public State getState() {
		return state;
	}

	public String getPinCode() {
		return pinCode;
	}

	@Override
	public String toString() {
		return "Address [houseOrFlat=" + houseOrFlat + ", street=" + street + ", locality=" + locality + ", landmark="
				+ landmark + ", city=" + city + ", state=" + state + ", pinCode=" + pinCode + "]";
	}
}
