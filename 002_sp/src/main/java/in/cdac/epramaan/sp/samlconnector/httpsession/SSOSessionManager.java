package in.cdac.epramaan.sp.samlconnector.httpsession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * This class is SSO Session manager which works as a container of http session
 * for all the user who have signed in the application. Alse remove the session
 * when user do Logout.
 */
public class SSOSessionManager
{
	
	/**
	 * Keyed by SAML session index. A concurrent map because sessions are added at login and
	 * removed on logout from different request threads.
	 */
	private ConcurrentHashMap<String, HttpSession> ssoSession = null;
	
	public SSOSessionManager()
	{
		ssoSession = new ConcurrentHashMap<String, HttpSession>();
	}
	public void addSession(String sessionIndex, HttpSession session)
	{
		System.out.println( "---------------------SESSION ADDEDD-----------------"+sessionIndex);
		ssoSession.put(sessionIndex, session);
	}
	
	public void removeSession(String sessionIndex)
	{
		// The null check is needed because ConcurrentHashMap.get and remove throw
		// NullPointerException on a null key. An unknown index is silently ignored.
		if(sessionIndex!=null && ssoSession.get(sessionIndex)!=null)
		{
			HttpSession session = ssoSession.get(sessionIndex);
			System.out.println( "---------------------SESSION Removed-----------------"+sessionIndex);
			ssoSession.remove(sessionIndex);
			// Ends the user's session in the application; one that has already ended throws.
			try {
				session.invalidate();
			} catch (IllegalStateException e) {
				System.out.println( "---------------------SESSION already invalidated-----------------"+sessionIndex);
			}
		}
	}
	
	/**
	 * A null index throws NullPointerException here.
	 */
	public boolean containSession(String sessionIndex)
	{
		return ssoSession.containsKey(sessionIndex);
	}
	/**
	 * Linear scan that returns the first key whose session equals the argument, or null if none
	 * does. A null session throws NullPointerException.
	 */
	public String getKeyByValue(HttpSession session) 
	{
	    for (Map.Entry<String, HttpSession> entry : ssoSession.entrySet()) 
	    {
	        if (session.equals(entry.getValue())) 
	        {
	            return entry.getKey();
	        }
	    }
	    return null;
	}
}
