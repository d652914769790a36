/*
 * Routes each request by its servlet path to one call on a connector built fresh from the servlet
 * context. GET is handled the same way as POST. A login is carried from the /login request to the
 * later /consumer request only through the HTTP session, which gets the UUID attribute and is
 * handed to the connector again. A path not listed gets an empty text/plain body.
 */
package example;

import in.cdac.epramaan.sp.util.EpramaanConnector;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A service-provider web app's use of the connector, one path a call. Each path writes what the
 * call returned as plain text, but for login and the logout broadcast, where the connector writes
 * the answer itself.
 */
public class ServiceProviderServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// A new connector is made for each request, so the getters read at /consumer give only
		// what parseLoginResponse set on this same instance.
		EpramaanConnector connector = new EpramaanConnector(getServletContext());
		String path = request.getServletPath();
		if (path.equals("/login")) {
			String samlRequest = connector.generateSSOSamlRequest();
			// The UUID is read after generateSSOSamlRequest and put in the session, because the
			// /consumer request that follows gets a different connector.
			request.getSession().setAttribute("UUID", connector.getUUID());
			response.setContentType("text/html");
			connector.sendLoginRequestToEpramaan(samlRequest, response.getOutputStream());
			return;
		}
		if (path.equals("/logout")) {
			response.sendRedirect(connector.generateLogoutRequestURL(request.getSession()));
			return;
		}
		if (path.equals("/logoutBroadcast")) {
			connector.handleLogoutBroadcast(request.getInputStream(), response.getOutputStream());
			return;
		}
		// The three paths above return before this point because they write through the output
		// stream or redirect, and a response cannot use both the stream and the writer.
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		if (path.equals("/consumer")) {
			// A missing SAMLResponse parameter reaches the connector as null, and the user details
			// are printed only when this returns true.
			boolean loggedIn = connector.parseLoginResponse(request.getSession(), request.getParameter("SAMLResponse"));
			out.println("logged in: " + loggedIn);
			if (loggedIn) {
				out.println("given name: " + connector.getGivenName() + " " + Arrays.toString(connector.getWords()));
				out.println("words: " + connector.getFirstWord() + " | " + connector.getSecondWord() + " | "
						+ connector.getThirdWord());
				out.println("service user id: " + connector.getServiceUserId());
				// The month is printed plus one, so a value of 0 shows as 1, while the day and
				// year are printed as returned.
				out.println("date of birth: " + connector.getDOBDayOfMonth() + "/" + (connector.getDOBMonth() + 1) + "/"
						+ connector.getDOBYear());
				out.println("address: " + connector.getHouseOrFlat() + ", " + connector.getStreet() + ", "
						+ connector.getLocality() + ", " + connector.getLandmark() + ", " + connector.getCity() + ", "
						+ connector.getState() + ", " + connector.getPinCode());
				out.println("roles: " + connector.getUserSPServiceRoles().getRoles());
				out.println("session id: " + connector.getSessionId());
			}
		} else if (path.equals("/loginFailure")) {
			out.println(connector.getLoginFailureMessage(request.getInputStream()));
		} else if (path.equals("/logoutResponse")) {
			out.println(connector.parseLogoutResponse(request.getParameter("SAMLResponse")));
		} else if (path.equals("/logoutFailure")) {
			out.println(connector.getLogoutFailureMessage(request.getInputStream()));
		} else if (path.equals("/verify")) {
			// The UUID found for the token is passed straight into the push-back with the username
			// parameter, so these two calls run in this order.
			UUID epramaanId = connector.executeOneTimeVerficationRequest(request.getParameter("token"));
			out.println("epramaan id: " + epramaanId);
			out.println("push-back: " + connector.executeOneTimePushBack(request.getParameter("username"), epramaanId));
		}
	}
}
