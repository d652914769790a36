/*
 * A stand-in for the sign-in server (the identity provider that the connector's settings call
 * ePramaanURL), which can't be had here. It answers the example service provider's requests with
 * the project's own classes, so the example can be run end to end on this machine. It is not the
 * identity provider: it keeps no users and no sessions, and signs in the one user of its token file.
 */
package stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import in.cdac.epramaan.sp.common.SamlVersion;
import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SLOSamlResponse;
import in.cdac.epramaan.sp.common.model.SSOSamlResponse;
import in.cdac.epramaan.sp.dsig.SamlEncryption;
import in.cdac.epramaan.sp.samlconnector.IdpManagerImpl;
import in.cdac.epramaan.sp.util.CredentialManager;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponse;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponseWrapper;
import in.cdac.epramaan.sp.webservice.model.SSOToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.xml.security.credential.Credential;

public class IdentityProviderStandIn {

	private final Properties prop;
	private final IdpManagerImpl idp = new IdpManagerImpl();
	private final Credential credential;
	private final String issuer;
	private final String seed;
	private final String salt;
	private final String tokenJson;
	private final String nameId;

	IdentityProviderStandIn(Properties prop) throws Exception {
		this.prop = prop;
		credential = new CredentialManager().intializeCredentials(prop.getProperty("KeystoreFilePath"),
				prop.getProperty("KeystorePassword"), prop.getProperty("keyPassword"),
				prop.getProperty("CertificateAliasName"));
		issuer = "https://localhost:" + prop.getProperty("port");
		seed = prop.getProperty("EncryptionSeed");
		salt = prop.getProperty("EncryptionSalt");
		tokenJson = new String(Files.readAllBytes(Paths.get(prop.getProperty("SSOTokenFile"))), StandardCharsets.UTF_8);
		nameId = new ObjectMapper().readValue(tokenJson, SSOToken.class).getEpramaanId().toString();
	}

	public static void main(String[] args) throws Exception {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/idp.properties")) {
			prop.load(in);
		}
		IdentityProviderStandIn standIn = new IdentityProviderStandIn(prop);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", Integer.parseInt(prop.getProperty("port"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(standIn.sslContext()));
		server.createContext("/sso", standIn.handler(standIn::singleSignOn));
		server.createContext("/slo", standIn.handler(standIn::singleLogout));
		server.createContext("/broadcast", standIn.handler(standIn::broadcast));
		server.createContext("/token", standIn.handler(exchange -> new SamlEncryption().encrypt(standIn.tokenJson, standIn.seed, standIn.salt)));
		server.createContext("/rest/epramaan/enrol/response", standIn.handler(standIn::enrolResponse));
		server.start();
		System.out.println("Identity provider stand-in listening on " + standIn.issuer);
	}

	/** AuthnRequest in: a signed Success Response to its consumer URL, or a failure to the login-failure path. */
	String singleSignOn(HttpExchange exchange) throws Exception {
		Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		System.out.println("SSO request from service " + form.get("ServiceId"));
		IdpObject<AuthnRequest> request = validated(AuthnRequest.class, form.get("SAMLRequest"));
		SSOSamlResponse response = issued(new SSOSamlResponse());
		if (request.getErrorCodes() != null) {
			System.out.println("Invalid AuthnRequest: " + request.getErrorCodes());
			response.setDestination(prop.getProperty("SPLoginFailureURL"));
			response.setStatusCodes(StatusCodes.INVALID_SAML_REQUEST);
			return post(response.getDestination(), idp.generateSSOSamlResponse(response, credential, seed, salt).getEncryptedSamlXml());
		}
		AuthnRequest authnRequest = request.getSamlObject();
		response.setDestination(authnRequest.getAssertionConsumerServiceURL());
		response.setInResponseTo(authnRequest.getID());
		response.setStatusCodes(StatusCodes.SUCCESS);
		response.setAssertionID("_" + UUID.randomUUID());
		response.setNameId(nameId);
		response.setAudience(new ArrayList<>(Collections.singletonList(authnRequest.getIssuer().getValue())));
		response.setConditionsNotOnOrAfter(5);
		response.setSessionIndex(UUID.randomUUID().toString());
		response.setAssertionAttributes(Collections.singletonMap("ssoToken", tokenJson));
		System.out.println("Signed in " + response.getNameId() + " with session index " + response.getSessionIndex());
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		return form(response.getDestination(), idp.generateSSOSamlResponse(response, credential, seed, salt).getEncryptedSamlXml());
	}

	/** LogoutRequest in: a Success LogoutResponse form to the SP, or a failure to its logout-failure path. */
	String singleLogout(HttpExchange exchange) throws Exception {
		Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		System.out.println("SLO request from service " + query.get("ServiceId"));
		IdpObject<LogoutRequest> request = validated(LogoutRequest.class, query.get("SAMLRequest"));
		SLOSamlResponse response = issued(new SLOSamlResponse());
		if (request.getErrorCodes() != null) {
			System.out.println("Invalid LogoutRequest: " + request.getErrorCodes());
			response.setDestination(prop.getProperty("SPLogoutFailureURL"));
			response.setStatusCodes(StatusCodes.INVALID_SAML_REQUEST);
			return post(response.getDestination(), idp.generateSLOSamlResponse(response, credential, seed, salt).getEncryptedSamlXml());
		}
		response.setDestination(prop.getProperty("SPLogoutResponseURL"));
		response.setInResponseTo(request.getSamlObject().getID());
		response.setStatusCodes(StatusCodes.SUCCESS);
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		return form(response.getDestination(), idp.generateSLOSamlResponse(response, credential, seed, salt).getEncryptedSamlXml());
	}

	/** Sends the SP a LogoutRequest for nameId and sessionIndex, and answers the status it returns. */
	String broadcast(HttpExchange exchange) throws Exception {
		Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		SLOSamlRequest request = new SLOSamlRequest();
		request.setID("_" + UUID.randomUUID());
		request.setSamlVersion(SamlVersion.SAML_2);
		request.setDestination(prop.getProperty("SPLogoutBroadcastURL"));
		request.setIssuer(issuer);
		request.setNameId(query.get("nameId"));
		request.setSessionIndex(query.get("sessionIndex"));
		String answer = post(request.getDestination(), idp.generateSLOSamlRequest(request, credential, seed, salt).getEncryptedSamlXml());
		IdpObject<LogoutResponse> response = validated(LogoutResponse.class, answer.trim());
		if (response.getErrorCodes() != null) {
			return "Invalid LogoutResponse: " + response.getErrorCodes();
		}
		return response.getSamlObject().getStatus().getStatusCode().getValue();
	}

	/** success when the encrypted EnrolSPServiceResponse is for the token's user and the wrapper's serviceId, else failure. */
	String enrolResponse(HttpExchange exchange) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		EnrolSPServiceResponseWrapper wrapper = mapper.readValue(exchange.getRequestBody(), EnrolSPServiceResponseWrapper.class);
		try {
			EnrolSPServiceResponse enrol = mapper.readValue(
					new SamlEncryption().decrypt(wrapper.getEncryptedEnrolSPServiceResponse(), seed, salt),
					EnrolSPServiceResponse.class);
			System.out.println("Enrolled " + enrol.getEpramaanId() + " as " + enrol.getServiceUserId());
			return nameId.equals(String.valueOf(enrol.getEpramaanId())) && enrol.getServiceId() == wrapper.getServiceId()
					? "success" : "failure";
		} catch (Exception e) {
			e.printStackTrace();
			return "failure";
		}
	}

	/** The response with a fresh ID, the SAML version and this stand-in as its issuer. */
	private <R extends SSOSamlResponse> R issued(R response) {
		response.setID("_" + UUID.randomUUID());
		response.setSamlVersion(SamlVersion.SAML_2);
		response.setIssuer(issuer);
		return response;
	}

	private <T> IdpObject<T> validated(Class<T> type, String encrypted) throws IOException {
		IdpObject<T> object = idp.generateSamlObject(type, encrypted == null ? null : encrypted.trim(), seed, salt);
		if (object.getErrorCodes() == null) {
			try (InputStream certificate = new FileInputStream(prop.getProperty("SPCertificatePath"))) {
				idp.validateSaml(object, certificate);
			}
		}
		return object;
	}

	/** POSTs the message as the raw body and returns what the SP answered. */
	private static String post(String url, String message) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(message.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String form(String action, String samlResponse) {
		return "<html><body onload=\"document.forms[0].submit()\">\n<form method=\"post\" action=\"" + action + "\">\n"
				+ "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + samlResponse + "\"/>\n</form>\n</body></html>\n";
	}

	private static Map<String, String> parameters(String encoded) {
		Map<String, String> parameters = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parameters;
	}

	interface Answer {
		String answer(HttpExchange exchange) throws Exception;
	}

	private HttpHandler handler(Answer answer) {
		return exchange -> {
			byte[] body;
			int status = 200;
			try {
				body = answer.answer(exchange).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
	}

	private SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(prop.getProperty("KeystoreFilePath"))) {
			keyStore.load(in, prop.getProperty("KeystorePassword").toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, prop.getProperty("keyPassword").toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
