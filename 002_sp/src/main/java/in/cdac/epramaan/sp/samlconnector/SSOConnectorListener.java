/*
 * Loads connector settings when the web application starts and publishes them, together with a new
 * SSOSessionManager, as servlet context attributes for the rest of the application. The properties
 * file is resolved to a disk path under WEB-INF/classes and read once, and nothing is done on
 * shutdown.
 */
package in.cdac.epramaan.sp.samlconnector;

import in.cdac.epramaan.sp.samlconnector.httpsession.SSOSessionManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SSOConnectorListener implements ServletContextListener
{

	public void contextInitialized(ServletContextEvent event)
	{
		final ServletContext servletContext = event.getServletContext();
		String fileLoc="/WEB-INF/classes/epramaanconnector.properties";		
		String filePath=servletContext.getRealPath(fileLoc);
		System.out.println("---------FILE------"+filePath);
		Properties prop=new Properties();
		try (FileInputStream in = new FileInputStream(filePath))
		{
			prop.load(in);
			System.out.println("-------Properties file loaded----"+prop.getProperty("Issuer"));
		} catch (FileNotFoundException e1)
		{
			System.out.println("---------SSO.properties File not found----------------");
			e1.printStackTrace();
		} catch (IOException e)
		{
			System.out.println("---------------IO exception : SSO.properties");
			e.printStackTrace();
		}

		// Both attributes are set even when the file could not be read, so EPRAMAAN_PROPERTIES may
		// then hold an empty Properties object.
		servletContext.setAttribute("SSO_MANAGE", new SSOSessionManager());		
		servletContext.setAttribute("EPRAMAAN_PROPERTIES", prop);

	}

	public void contextDestroyed(ServletContextEvent event)
	{
	}
}
