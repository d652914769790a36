package in.cdac.epramaan.sp.samlconnector.common;

/**
 * Holds the status URN of a logout response. It stays null until set.
 */
public class SpSLOResponse
{

	private String status;
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}


}
