package in.cdac.epramaan.sp.webservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The roles a user holds in a service. It is serializable because SSOToken holds it as a field and
 * is itself Serializable.
 */
public class UserSPServiceRoles implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> roles;

	@JsonCreator
	public UserSPServiceRoles() {
	}

	public ArrayList<String> getRoles() {
		return roles;
	}

	@Override
	public String toString() {
		return "UserSPServiceRoles [roles=" + roles + "]";
	}
}
