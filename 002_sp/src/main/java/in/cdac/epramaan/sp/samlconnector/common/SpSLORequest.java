/*
 * Holds the session index and request id for a single logout request as a plain mutable bean with
 * no validation.
 */
package in.cdac.epramaan.sp.samlconnector.common;

public class SpSLORequest
{

	private String sessionIndex;
	private String requestId;
	public String getSessionIndex()
	{
		return sessionIndex;
	}
	public void setSessionIndex(String sessionIndex)
	{
		this.sessionIndex = sessionIndex;
	}
	public String getRequestId()
	{
		return requestId;
	}
	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}
	
	
}
