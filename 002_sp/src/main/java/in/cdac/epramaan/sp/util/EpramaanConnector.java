package in.cdac.epramaan.sp.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.cdac.epramaan.common.model.Address;
import in.cdac.epramaan.common.model.AuthFactor;
import in.cdac.epramaan.common.model.IdProofCode;
import in.cdac.epramaan.common.model.State;
import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.dsig.SamlEncryption;
import in.cdac.epramaan.sp.samlconnector.common.SpSLORequest;
import in.cdac.epramaan.sp.samlconnector.common.SpSLOResponse;
import in.cdac.epramaan.sp.samlconnector.common.SpSSOResponse;
import in.cdac.epramaan.sp.samlconnector.exception.SamlException;
import in.cdac.epramaan.sp.samlconnector.httpsession.SSOSessionManager;
import in.cdac.epramaan.sp.samlconnector.util.SPSamlUtil;
import in.cdac.epramaan.sp.samlconnector.util.SPSamlUtilImpl;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponse;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponseWrapper;
import in.cdac.epramaan.sp.webservice.model.SSOToken;
import in.cdac.epramaan.sp.webservice.model.UserSPServiceDetail;
import in.cdac.epramaan.sp.webservice.model.UserSPServiceRoles;
import in.cdac.epramaan.user.model.UserIdProof;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.opensaml.xml.security.credential.Credential;

public class EpramaanConnector {

	ServletContext context;

	String serviceId;

	String firstWord = "";
	String secondWord = "";
	String thirdWord = "";
	String[] nameWords;

	public EpramaanConnector(ServletContext context) {
		System.setProperty("https.protocols", "TLSv1.2,TLSv1.3");
		Security.addProvider(new BouncyCastleProvider());
		this.context = context;
	}

	
	
	UUID uuID = null;

	
	/**
	 * This function generates the SAML Request XML for user login and returns
	 * it to the implementing application. The way this function will be called
	 * is depicted below
	 * 
	 * EpramaanConnector connector; String samlRequestToSign; connector = new
	 * EpramaanConnector(getServletContext()); samlRequestToSign =
	 * connector.generateSSOSamlRequest(); uuID = connector.getUUID();
	 * request.getSession().setAttribute("UUID",uuID);
	 * 
	 * @see EpramaanConnector#sendLoginRequestToEpramaan(java.lang.String,
	 *      javax.servlet.ServletOutputStream)
	 * 
	 * @return SAML Request XML
	 */
	public String generateSSOSamlRequest() {
		try {
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			System.out.println("SSO Saml Request Creator");

			serviceId = prop.getProperty("Issuer").trim();
			System.out.println("Service Id " + serviceId);
			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();
			uuID = UUID.randomUUID();
			String id = uuID.toString();
			Credential cr = spSamlUtil.getCredentialForSigning(prop);
			String samlReq = spSamlUtil.createSSOSamlRequest(prop, cr, id);
			System.out.println("SAML request -- " + samlReq);
			return samlReq;

		} catch (SamlException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This Function is the forwarder of the SAML Request XML to ePramaan IDP
	 * for user login. It writes an auto-submitting HTML page that posts the
	 * SAML request to the ePramaan URL as provided in the Properties File.
	 * 
	 * @see EpramaanConnector#generateSSOSamlRequest()
	 * @param strXmlRequest
	 *            : The SAML Request XML.
	 * @param outputStream
	 *            : The output stream the page is written to.
	 */
	public void sendLoginRequestToEpramaan(String strXmlRequest, ServletOutputStream outputStream) {
		try {

			System.out.println("Posting saml signin request to ePramaan");
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			String str = prop.getProperty("ePramaanURL").trim()
					.concat(prop.getProperty("SingleSignOnServiceURL").trim());
			StringBuilder strForwardJSP = new StringBuilder();
			strForwardJSP.append(
					"<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">")
					.append("\n");
			strForwardJSP.append("<html>").append("\n");
			strForwardJSP.append("<head>").append("\n");
			strForwardJSP.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">")
					.append("\n");
			strForwardJSP.append("<title>Forwarding</title>").append("\n");

			strForwardJSP.append("<script type=\"text/javascript\">").append("\n");
			strForwardJSP.append("function forward(){").append("\n");
			strForwardJSP.append("document.getElementById(\"forward\").submit();").append("\n");
			strForwardJSP.append("}").append("\n");
			strForwardJSP.append("</script>").append("\n");
			strForwardJSP.append("</head>").append("\n");
			strForwardJSP.append("<body onload=\"forward()\">").append("\n");
			strForwardJSP.append("<form method=\"post\" action=\"" + str + "\" id=\"forward\" >").append("\n");
			strForwardJSP
					.append("<input type=\"hidden\" name=\"SAMLRequest\" value=\" " + strXmlRequest + "\"/>").append("\n");

			strForwardJSP.append("<input type=\"hidden\" name=\"ServiceId\" value=\"" + serviceId + "\"/>")
					.append("\n");

			strForwardJSP.append("</form>").append("\n");
			strForwardJSP.append("</body>").append("\n");
			strForwardJSP.append("</html>").append("\n");
			outputStream.write(strForwardJSP.toString().getBytes());
			outputStream.flush();
			outputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public UUID getUUID() {
		return uuID;
	}

	/**
	 * This function generates the SAML logout request URL for the user against
	 * the current session.
	 * 
	 * @see EpramaanConnector#getLogoutFailureMessage(java.io.InputStream)
	 * @see EpramaanConnector#handleLogoutBroadcast(java.io.InputStream,
	 *      javax.servlet.ServletOutputStream)
	 * @see EpramaanConnector#parseLogoutResponse(java.lang.String)
	 */
	public String generateLogoutRequestURL(HttpSession session) {
		String ePramaanURL = null;
		try {
			System.out.println("SLO saml logout request creator");
			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			serviceId = prop.getProperty("Issuer").trim();
			System.out.println("Service Id : " + serviceId);
			String nameId = (String) session.getAttribute("epramaanId");
			SSOSessionManager sessionManager = (SSOSessionManager) context.getAttribute("SSO_MANAGE");
			String sessionIndex = sessionManager.getKeyByValue(session);
			String slosamlRequest = spSamlUtil.createSLOSamlRequest(prop, spSamlUtil.getCredentialForSigning(prop), nameId,
					sessionIndex);

			String URLEncoded = URLEncoder.encode(slosamlRequest, "UTF-8");

			ePramaanURL = prop.getProperty("ePramaanURL").trim().
					concat(prop.getProperty("SingleLogoutServiceURL").trim())
					.concat("?SAMLRequest=").concat(URLEncoded)
					.concat("&ServiceId=").concat(serviceId);

			System.out.println("SLO logout Request Url : " + ePramaanURL);

		} catch (SamlException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ePramaanURL;
	}

	SSOToken ssoToken = null;
	
	/**
	 * This function parses the SAML Response XML from ePramaan and stores the
	 * SSO Token.
	 * 
	 * @see EpramaanConnector#getLoginFailureMessage(java.io.InputStream)
	 * @see EpramaanConnector#getSSOToken()
	 * 
	 * @param samlResponse
	 *            The SAML Response XML Received from Epramaan. This function
	 *            decodes the XML.
	 * @return true if SSO successful, false otherwise. If the function returns
	 *         false the reason can be obtained via
	 *         <code>getLoginFailureMessage(InputStream)</code>
	 */

	public boolean parseLoginResponse(HttpSession session, String samlResponse) {
		try {

			System.out.println("SSO saml Response Consumer");
			System.out.println("Saml Response : " + samlResponse);

			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();
			SSOSessionManager sessionManager = (SSOSessionManager) context.getAttribute("SSO_MANAGE");
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			serviceId = prop.getProperty("Issuer").trim();
			System.out.println("Service id :" + serviceId);
			SpSSOResponse idpSSOResponse = spSamlUtil.getSSOSamlResponseObject(prop, samlResponse);

			String sessionIndex = idpSSOResponse.getSessionIndex();
			System.out.println("SessionIndex = " + sessionIndex);
			/**
			 * Store the application session against the session index for SLO
			 */
			sessionManager.addSession(sessionIndex, session);
			ssoToken = idpSSOResponse.getSsoToken();
			nameWords = ssoToken.getGivenName().split("\\s");

			if (nameWords.length >= 1) {
				firstWord = nameWords[0];
			}

			if (nameWords.length >= 2) {
				secondWord = nameWords[1];
			}

			if (nameWords.length >= 3) {
				thirdWord = nameWords[nameWords.length - 1];
			}
			if (ssoToken.getUserSPServiceDetail() != null && ssoToken.getUserSPServiceDetail().getServiceUserId() != null) {
				System.out.println("epramaan user id : " + ssoToken.getUserSPServiceDetail().getServiceUserId());
				session.setAttribute("epramaanId", ssoToken.getUserSPServiceDetail().getServiceUserId());
				ArrayList<String> roles = null;
				if (ssoToken.getUserSPServiceRoles() != null) {
					roles = ssoToken.getUserSPServiceRoles().getRoles();
					if (roles != null && !roles.isEmpty()) {
						for (String temp : roles) {
							System.out.println("Role is = " + temp);
						}
						return true;
					}
				}
			} else {
				session.setAttribute("epramaanId", ssoToken.getAadhaarNumber());
				System.out.println("epramaan user id (adhaar number) set");
			}
			
			return true;
		} catch (SamlException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This function returns the SSO Token for implementing application.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return SSO Token with user attributes 
	 *
	 */
	public SSOToken getSSOToken() {
		return ssoToken;
	}
	
	/**
	 * This function returns the Unique user id of the user which is genrated 
	 * for the application.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return Unique user id
	 *
	 */
	public String getServiceUserId() {
		return ssoToken.getUserSPServiceDetail().getServiceUserId();
	}
	
	/**
	 * This function returns the last Name of the user.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return Last name
	 *
	 */
	public String getLastName() {
		return ssoToken.getLastName();
	}
	/**
	 * This function returns the unique session id provided by the epramaan IDP
	 * optionally could be used by the SP application as a Session id. 
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return Session id
	 *
	 */
	public UUID getSessionId() {
		return ssoToken.getSessionId();
	}
	
	/**
	 * This function returns the date of Birth of the user. 
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return Date of birth
	 *
	 */
	public Date getDob() {
		return ssoToken.getDob();
	}
	
	/**
	 * This function returns the roles assigned to the user. 
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return User roles
	 *
	 */
	public UserSPServiceRoles getUserSPServiceRoles() {
		return ssoToken.getUserSPServiceRoles();
	}
	
	/**
	 * This function returns the User ePramaan Specific Details.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return User service details
	 *
	 */
	public UserSPServiceDetail getUserSPServiceDetail() {
		return ssoToken.getUserSPServiceDetail();
	}
	/**
	 * This function returns the Hashmap holding user ID proofs
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return ID proofs by code
	 *
	 */
	public HashMap<IdProofCode, UserIdProof> getHmpIdProof() {
		return ssoToken.getHmpIdProof();
	}
	
	/**
	 * This function returns the ePramaan Id of the user.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return ePramaan id
	 *
	 */
	public UUID getEpramaanId() {
		return ssoToken.getEpramaanId();
	}
	
	/**
	 * This function returns the list of the Authentication Factors for the user.
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return Authentication factor status
	 *
	 */
	public HashMap<AuthFactor, Boolean> getAuthFactorStatus() {
		return ssoToken.getAuthFactorStatus();
	}
	
	/**
	 * This function returns the Server Response Text
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getResponse() {
		return ssoToken.getResponse();
	}
	
	/**
	 * This function returns the true of the response if success
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return boolean Value
	 *
	 */
	public boolean getResponseStatus() {
		return ssoToken.isResponseStatus();
	}
	
	/**
	 * This function returns the unique request Id of the SAML Request
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getSamlRequestId() {
		return ssoToken.getSamlRequestId();
	}
	
	/**
	 * This function returns the verified Mobile Number of the user 
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getVerifiedMobileNumber() {
		return ssoToken.getVerifiedMobileNumber();
	}
	
	/**
	 * This function returns the Verified email address user
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getVerifiedEmail() {
		return ssoToken.getVerifiedEmail();
	}
	
	/**
	 * This function returns the AdhaarNumber
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getAadhaarNumber() {
		return ssoToken.getAadhaarNumber();
	}
	
	/**
	 * This function returns the Full Name
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return String
	 *
	 */
	public String getGivenName() {
		return ssoToken.getGivenName();
	}
	
	/**
	 * This function returns the Adhaar Address of the user
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 * @return return Address
	 *
	 */
	public Address getAddress() {
		return ssoToken.getAddress();		
	}

	
	/**
	 * This function is used to handle the login failure response from ePramaan
	 * 
	 * @param inputStream
	 *            This is the Bytestream of the request from ePramaan IDP
	 * @return Report for the reason of the Failure Response is sent.
	 * @see EpramaanConnector#generateSSOSamlRequest()
	 * @see EpramaanConnector#sendLoginRequestToEpramaan(java.lang.String,
	 *      javax.servlet.ServletOutputStream)
	 * @see EpramaanConnector#parseLoginResponse(javax.servlet.http.HttpSession, java.lang.String)
	 */
	public String getLoginFailureMessage(InputStream inputStream) {

		SpSSOResponse idpSSOResponse = null;
		try {
			System.out.println("SSO Failure Response Consumer");
			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();
			BufferedReader bRead = new BufferedReader(new InputStreamReader(inputStream));
			String SAMLResponse = "";
			String temp = null;
			while ((temp = bRead.readLine()) != null) {
				SAMLResponse = SAMLResponse + temp;
			}
			System.out.println("Saml Response Received : " + SAMLResponse);
			SAMLResponse.substring(SAMLResponse.lastIndexOf('&') + 1);
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			idpSSOResponse = spSamlUtil.getSSOSamlResponseObject(prop, SAMLResponse);

		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} catch (SamlException e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("Failure Status : " + idpSSOResponse.getStatus());
		return idpSSOResponse.getStatus();
	}

	/**
	 * This function handles the SAML Logout Response Coming from ePramaan IDP
	 * @see EpramaanConnector#generateLogoutRequestURL(javax.servlet.http.HttpSession)
	 * @param samlResponse
	 *            The opensaml converted XML
	 * @return TRUE if Success
	 */
	 public boolean parseLogoutResponse(String samlResponse) {
		try {
			System.out.println("SLO logout Response Consumer");
			SPSamlUtil samlUtil = new SPSamlUtilImpl();
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");

			SpSLOResponse idpSLOResponse = samlUtil.getSLOSamlResponseObject(prop, samlResponse);

			System.out.println("Logout Status : " + idpSLOResponse.getStatus());
			if (idpSLOResponse.getStatus().compareTo(StatusCodes.SUCCESS.getStatusCodes()) != 0) {
				return false;
			}

			return true;

		} catch (SamlException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * This function will parse the Response i.e from Epramaan for Logout
	 * 
	 * @see EpramaanConnector#generateLogoutRequestURL(javax.servlet.http.HttpSession)
	 * @param inputstream
	 *            The Response wrapped in stream
	 * @return Status of the logout response, or null if it could not be read
	 */
	public String getLogoutFailureMessage(InputStream inputstream) {

		SpSLOResponse idpSLOResponse = null;
		try {
			System.out.println("SLO logout Failure Response Consumer");
			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();
			BufferedReader bRead = new BufferedReader(new InputStreamReader(inputstream));
			String SAMLResponse = "";
			String temp = null;
			while ((temp = bRead.readLine()) != null) {
				SAMLResponse = SAMLResponse + temp;
			}
			System.out.println("Response Received : " + SAMLResponse);
			String serviceId = SAMLResponse.substring(SAMLResponse.lastIndexOf('&') + 1);
			System.out.println("-----ServiceId---" + serviceId);
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			System.out.println("SLO fail response received = " + SAMLResponse);
			idpSLOResponse = spSamlUtil.getSLOSamlResponseObject(prop, SAMLResponse);

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (SamlException e) {
			e.printStackTrace();
		}
		if (idpSLOResponse == null) {
			return null;
		}
		System.out.println("SLO failure status message " + idpSLOResponse.getStatus());
		return idpSLOResponse.getStatus();

	}

	/**
	 * This function handles the Single Logout broadcast message received from Epramaan SSO 
	 * for SP Application having active sessions with the requesting user.
	 * @param inputStream The input stream submitted to the servlet
	 * @param outputStream The output stream of the servlet as the written response
	 */
	public void handleLogoutBroadcast(InputStream inputStream, ServletOutputStream outputStream) {
		try {
			System.out.println("Logout Broadcast Message Received");
			SPSamlUtil spSamlUtil = new SPSamlUtilImpl();

			BufferedReader bRead = new BufferedReader(new InputStreamReader(inputStream));
			String SAMLRequest = "";
			String temp = null;
			while ((temp = bRead.readLine()) != null) {
				SAMLRequest = SAMLRequest + temp;
			}
			System.out.println("Received Message : " + SAMLRequest);
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");

			boolean _errorOccured = false;
			SpSLORequest idpSLORequest = spSamlUtil.getSLOSamlRequestObject(prop, SAMLRequest);
			String sessionIndex = idpSLORequest.getSessionIndex();
			SSOSessionManager sessionManager = (SSOSessionManager) context.getAttribute("SSO_MANAGE");
			sessionManager.removeSession(sessionIndex);
			String logoutResponseXML = spSamlUtil.createSLOSamlResponse(prop, spSamlUtil.getCredentialForSigning(prop),
					idpSLORequest.getRequestId(), _errorOccured);
			System.out.println("Response XMl to epramaan : " + logoutResponseXML);

			outputStream.write(logoutResponseXML.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SamlException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * This Service is redirected from ePramaan SSO for authenticating the user on behalf of ePramaan 
	 * for Signup Process.
	 * @param ssoToken The encrypted SSO token
	 * @return The ePramaan id from the token, or null on failure
	 */
	public UUID executeOneTimeVerficationRequest(String ssoToken){
		try{
			System.out.println("One Time Verification");

			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
			SamlEncryption samlEncryption = new SamlEncryption();
			String decryptedJsonSSOToken = samlEncryption.decrypt(ssoToken, prop.getProperty("EncryptionSeed").trim(),
					prop.getProperty("EncryptionSalt").trim());

			System.out.println("Decrypted SSO Token");
			// Create Java Object from JSON
			ObjectMapper objectMapper = new ObjectMapper();
			this.ssoToken = objectMapper.readValue(decryptedJsonSSOToken, SSOToken.class);
			System.out.println("From obj="+this.ssoToken.getEpramaanId());
			return this.ssoToken.getEpramaanId();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * This service is provided by the SP application for sending back the SP Service specific user id corresponding 
	 * to the epramaan id.
	 * @param username The SP Service specific user id
	 * @param epramaanId The ePramaan id of the user
	 * @return true if ePramaan answered "success"
	 */
	public boolean executeOneTimePushBack(String username, UUID epramaanId) {
		try {
			System.out.println("One Time Push back");
			Properties prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");

			serviceId = prop.getProperty("Issuer").trim();
			String ePramaanUrl = prop.getProperty("ePramaanURL").trim()
					.concat("/rest/epramaan/enrol/response");

			EnrolSPServiceResponse responseObject = new EnrolSPServiceResponse(epramaanId, username, true,
					Calendar.getInstance().getTimeInMillis(), Integer.parseInt(serviceId));
			ObjectMapper objectMapper = new ObjectMapper();
			String requestJSON = objectMapper.writeValueAsString(responseObject);
			System.out.println("Request JSOn : " + requestJSON);
			SamlEncryption samlEncryption = new SamlEncryption();
			String encryptedEnrolResp = samlEncryption.encrypt(requestJSON, prop.getProperty("EncryptionSeed").trim(),
					prop.getProperty("EncryptionSalt").trim());

			EnrolSPServiceResponseWrapper enrolSPServiceResponseWrapper = new EnrolSPServiceResponseWrapper(
					encryptedEnrolResp, Integer.parseInt(serviceId));

			URL url = new URL(ePramaanUrl);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

			urlConnection.setRequestMethod("POST");

			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			// Send request
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("Content-Language", "en-US");

			DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
			outputStream.writeBytes(objectMapper.writeValueAsString(enrolSPServiceResponseWrapper));
			outputStream.flush();
			outputStream.close();
			int responseCode = urlConnection.getResponseCode();
			System.out.println("Response code " + responseCode);
			BufferedReader responseReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			StringBuffer responseString = new StringBuffer();
			String inputLine;
			while ((inputLine = responseReader.readLine()) != null) {
				responseString.append(inputLine);

			}
			responseReader.close();
			System.out.println("Response from epramaan : " + responseString.toString());
			if (responseString.toString().equalsIgnoreCase("success")) {
				return true;
			}
		} catch (JsonProcessingException je) {
			je.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets up the default SSL context with the platform's certificate checks
	 * for all HTTPS connections.
	 */
	public static void trustSelfSignedSSL() {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			ctx.init(null, tmf.getTrustManagers(), null);
			SSLContext.setDefault(ctx);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Implementing Application can get any attribute out of the following if it is stored by an IDP while the user signed up to that IDP 
	 */

	/**
	 * Address related information IF present with ePramaan user
	 */
	public String getHouseOrFlat() {

		return ssoToken.getAddress().getHouseOrFlat();
	}

	public String getStreet() {

		return ssoToken.getAddress().getStreet();
	}

	public String getLocality() {

		return ssoToken.getAddress().getLocality();
	}

	public String getLandmark() {

		return ssoToken.getAddress().getLandmark();
	}

	public String getCity() {

		return ssoToken.getAddress().getCity();
	}

	public State getState() {

		return ssoToken.getAddress().getState();
	}

	public String getPinCode() {

		return ssoToken.getAddress().getPinCode();
	}

	public String getFirstWord() {
		return firstWord;
	}

	public String getSecondWord() {
		return secondWord;
	}

	public String getThirdWord() {
		return thirdWord;
	}

	public String[] getWords() {
		return nameWords;
	}

	/**
	 * These are Some of the calendar related functions use them a per your need
	 */
	public int getDOBDayOfMonth() {
		// Create a Calendar Object
		Calendar calendar = Calendar.getInstance();
		// Set the Calendar Date from the java date object
		calendar.setTime(getDob());

		// Get the day of month
		return calendar.get(Calendar.DATE);

	}

	public int getDOBMonth() {

		// Create a Calendar Object
		Calendar calendar = Calendar.getInstance();
		// Set the Calendar Date from the java date object
		calendar.setTime(getDob());

		// Java months start from 0
		return calendar.get(Calendar.MONTH);
	}

	public int getDOBYear() {

		// Create a Calendar Object
		Calendar calendar = Calendar.getInstance();
		// Set the Calendar Date from the java date object
		calendar.setTime(getDob());

		return calendar.get(Calendar.YEAR);
	}

}
