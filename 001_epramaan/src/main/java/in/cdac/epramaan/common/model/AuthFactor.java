/*
 * Lists the authentication factors, each tied to a one-letter code, and maps a code back to its
 * constant.
 */
package in.cdac.epramaan.common.model;

import java.io.Serializable;

public enum AuthFactor implements Serializable
{
	/**
	 * Each code is a single letter: "P", "O", "D" or "B".
	 */
	PASSWORD("P"), OTP("O"), DSC("D"), BIOMETRIC("B");

	private final String authFactorCode;

	public String getAuthFactorCode()
	{
		return authFactorCode;
	}

	private AuthFactor(String authFactorCode)
	{
		this.authFactorCode = authFactorCode;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose code equals the
	 * argument, e.g. "O" gives OTP. An unknown code, a lowercase letter or null gives null.
	 */
	public static AuthFactor getAuthFactor(String authFactorCode)
	{
		// Get all enum values
		for (AuthFactor authFactor : AuthFactor.values())
		{
			// Return matching authFactor
			if (authFactor.getAuthFactorCode().equals(authFactorCode))
			{
				return authFactor;
			}
		}
		return null;
	}
}
