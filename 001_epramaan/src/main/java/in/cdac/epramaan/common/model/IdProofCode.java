/*
 * Lists the kinds of identity proof, each tied to a numeric string code, and maps a code back to
 * its constant.
 */
package in.cdac.epramaan.common.model;

public enum IdProofCode
{
	PAN_NUMBER("1"), AADHAAR_NUMBER("2"), VOTER_ID("3"), PASSPORT("4"), RATION_CARD("5"), POST_ID("6");

	private final String idCode;

	public String getIdCode()
	{
		return idCode;
	}

	private IdProofCode(String idCode)
	{
		this.idCode = idCode;
	}

	/**
	 * Compares codes as strings, so "2" gives AADHAAR_NUMBER but "02", " 2" or null gives null.
	 */
	public static IdProofCode getIdProofCode(String idCode)
	{
		// Get all enum values
		for (IdProofCode idProofCode : IdProofCode.values())
		{
			// Return matching idProofCode
			if (idProofCode.getIdCode().equals(idCode))
			{
				return idProofCode;
			}
		}
		return null;
	}
}
