/*
 * Runs the service-provider connector as a web app would: SSOConnectorListener starts it against a
 * mocked ServletContext, EpramaanConnector builds and reads the messages, and IdpManagerImpl or
 * IdpSide play the identity provider. The context and session mocks keep real attribute maps. As a
 * result, the properties and session manager the listener publishes, and the user and session a
 * login stores, carry over into later calls in the same test. JUnit makes a fresh instance for
 * each test, so these fields do not carry across tests.
 */
package in.cdac.epramaan.sp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import in.cdac.epramaan.sp.common.StatusCodes;
import in.cdac.epramaan.sp.common.model.IdpObject;
import in.cdac.epramaan.sp.dsig.SamlEncryption;
import in.cdac.epramaan.sp.samlconnector.IdpManagerImpl;
import in.cdac.epramaan.sp.samlconnector.SSOConnectorListener;
import in.cdac.epramaan.sp.samlconnector.httpsession.SSOSessionManager;
import in.cdac.epramaan.sp.samlconnector.util.SPSamlUtilImpl;
import in.cdac.epramaan.sp.util.EpramaanConnector;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponse;
import in.cdac.epramaan.sp.webservice.model.EnrolSPServiceResponseWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;

/** The connector's jobs as a web app runs them: started by the listener in a (mocked) container. */
class ConnectorTest {

	/**
	 * Set up before the constructor body runs, so the listener's setAttribute calls land in this
	 * mock's map and can be read right after.
	 */
	private final ServletContext context = withAttributes(mock(ServletContext.class));
	private final HttpSession session = withAttributes(mock(HttpSession.class));
	/**
	 * Acts as the identity provider, decrypting and checking what the connector sends.
	 */
	private final IdpManagerImpl idp = new IdpManagerImpl();
	private final Properties prop;
	private final String seed;
	private final String salt;

	ConnectorTest() {
		// Only this exact path is stubbed, so the listener must ask for it to find the test
		// properties.
		when(context.getRealPath("/WEB-INF/classes/epramaanconnector.properties")).thenReturn(IdpSide.PROPERTIES);
		new SSOConnectorListener().contextInitialized(new ServletContextEvent(context));
		// This is the Properties object the listener stored. A test that changes it, such as the
		// push-back test, changes what the connector reads.
		prop = (Properties) context.getAttribute("EPRAMAAN_PROPERTIES");
		seed = prop.getProperty("EncryptionSeed");
		salt = prop.getProperty("EncryptionSalt");
	}

	@Test
	void startPublishesTheSessionManagerAndTheSettings() {
		assertTrue(context.getAttribute("SSO_MANAGE") instanceof SSOSessionManager);
		assertEquals("101", prop.getProperty("Issuer"));

		ServletContext missing = withAttributes(mock(ServletContext.class));
		when(missing.getRealPath(anyString())).thenReturn("no/such/file.properties");
		new SSOConnectorListener().contextInitialized(new ServletContextEvent(missing));
		// A properties file that cannot be read still yields a published, empty Properties, rather
		// than an exception or a missing attribute.
		assertTrue(((Properties) missing.getAttribute("EPRAMAAN_PROPERTIES")).isEmpty());
	}

	@Test
	void loginRequestIsASignedEncryptedAuthnRequestInAnAutoSubmittingForm() throws Exception {
		EpramaanConnector connector = new EpramaanConnector(context);
		String samlRequest = connector.generateSSOSamlRequest();
		String page = written(out -> connector.sendLoginRequestToEpramaan(samlRequest, out));

		assertTrue(page.contains("<form method=\"post\" action=\"https://localhost:8443/sso\""));
		assertTrue(page.contains("name=\"SAMLRequest\" value=\" " + samlRequest + "\""));
		assertTrue(page.contains("name=\"ServiceId\" value=\"101\""));
		// The identity-provider side must decrypt the form's value with the shared seed and salt
		// and verify its signature against the service provider's certificate.
		IdpObject<AuthnRequest> request = idp.generateSamlObject(AuthnRequest.class, samlRequest, seed, salt);
		idp.validateSaml(request, new FileInputStream("src/test/resources/sp.cer"));
		assertNull(request.getErrorCodes());
		// The AuthnRequest id is the connector's UUID as text.
		assertEquals(connector.getUUID().toString(), request.getSamlObject().getID());
	}

	@Test
	void loginResponseKeepsTheSessionAndExposesTheToken() throws Exception {
		// Standard output is captured during login and restored in finally, so a failed login
		// cannot leave System.out redirected for later tests.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		EpramaanConnector connector;
		try {
			connector = login("S-3");
		} finally {
			System.setOut(console);
		}

		// Login must not print the token's given name to the console.
		assertFalse(printed.toString().contains("Asha Kumari Devi"));

		// The session stores the service user id under the key epramaanId.
		verify(session).setAttribute("epramaanId", "asha.rao");
		assertTrue(((SSOSessionManager) context.getAttribute("SSO_MANAGE")).containSession("S-3"));
		// The given name is split into its first, second and third words.
		assertEquals("Asha", connector.getFirstWord());
		assertEquals("Kumari", connector.getSecondWord());
		assertEquals("Devi", connector.getThirdWord());
		assertEquals("asha.rao", connector.getServiceUserId());
		assertEquals(1990, connector.getDOBYear());
		assertEquals(4, connector.getDOBMonth());
		assertEquals("Pune", connector.getCity());
		assertEquals(UUID.fromString("0b9e8d7c-6a5f-4e3d-8c2b-1a0f9e8d7c6b"), connector.getSessionId());

		String unsigned = IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-4", null);
		// A response with no signature makes parseLoginResponse return false rather than throw.
		assertFalse(new EpramaanConnector(context).parseLoginResponse(session, unsigned));
	}

	@Test
	void loginFailureGivesTheStatusOfTheRawBody() throws Exception {
		String failure = IdpSide.ssoResponse(prop, StatusCodes.AUTHENTICATION_FAILED, null, IdpSide.credential("idp"));

		// The raw request body is the encrypted response text, and the method returns its status
		// URN.
		String status = new EpramaanConnector(context).getLoginFailureMessage(new ByteArrayInputStream(failure.getBytes()));

		assertEquals(StatusCodes.AUTHENTICATION_FAILED.getStatusCodes(), status);
	}

	@Test
	void logoutRequestUrlCarriesTheSessionIndexAndUser() throws Exception {
		// Logging in first puts the user and the session index into the session, and the logout
		// URL is built from them.
		login("S-5");

		String url = new EpramaanConnector(context).generateLogoutRequestURL(session);

		assertTrue(url.startsWith("https://localhost:8443/slo?SAMLRequest="));
		assertTrue(url.endsWith("&ServiceId=101"));
		// The request sits between the first '=' and the first '&'. The base URL contains neither
		// character, and URL-safe unpadded Base64 uses neither.
		String samlRequest = URLDecoder.decode(url.substring(url.indexOf('=') + 1, url.indexOf('&')), "UTF-8");
		IdpObject<LogoutRequest> request = idp.generateSamlObject(LogoutRequest.class, samlRequest, seed, salt);
		idp.validateSaml(request, new FileInputStream("src/test/resources/sp.cer"));
		assertNull(request.getErrorCodes());
		assertEquals("asha.rao", request.getSamlObject().getNameID().getValue());
		assertEquals("S-5", request.getSamlObject().getSessionIndexes().get(0).getSessionIndex());
	}

	@Test
	void logoutResponseIsTrueOnSuccessAndItsFailureStatusIsRead() throws Exception {
		SPSamlUtilImpl idpSide = new SPSamlUtilImpl();
		// The last argument picks the outcome: false builds a success response, and true builds a
		// failure with INTERNAL_ERROR status.
		String success = idpSide.createSLOSamlResponse(prop, IdpSide.credential("idp"), "R-1", false);
		String failure = idpSide.createSLOSamlResponse(prop, IdpSide.credential("idp"), "R-1", true);
		EpramaanConnector connector = new EpramaanConnector(context);

		assertTrue(connector.parseLogoutResponse(success));
		assertFalse(connector.parseLogoutResponse(failure));
		// A login Response is not accepted as a logout response, even with SUCCESS status.
		assertFalse(connector.parseLogoutResponse(IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, "S-6", null)));
		assertEquals(StatusCodes.INTERNAL_ERROR.getStatusCodes(),
				connector.getLogoutFailureMessage(new ByteArrayInputStream(failure.getBytes())));
	}

	@Test
	void logoutBroadcastDropsTheSessionAndAnswersSuccess() throws Exception {
		login("S-8");
		// The identity provider's logout request targets the session just created. Its id is read
		// first so the answer's InResponseTo can be matched against it.
		String request = new SPSamlUtilImpl().createSLOSamlRequest(prop, IdpSide.credential("idp"), "asha.rao", "S-8");
		String requestId = idp.generateSamlObject(LogoutRequest.class, request, seed, salt).getSamlObject().getID();

		String answer = written(out -> new EpramaanConnector(context)
				.handleLogoutBroadcast(new ByteArrayInputStream(request.getBytes()), out));

		// Handling the broadcast drops the session index from the shared manager and invalidates
		// the HTTP session.
		assertFalse(((SSOSessionManager) context.getAttribute("SSO_MANAGE")).containSession("S-8"));
		verify(session).invalidate();
		IdpObject<LogoutResponse> response = idp.generateSamlObject(LogoutResponse.class, answer, seed, salt);
		// The answer verifies against sp.cer, so it is signed with the service provider's key.
		idp.validateSaml(response, new FileInputStream("src/test/resources/sp.cer"));
		assertNull(response.getErrorCodes());
		assertEquals(requestId, response.getSamlObject().getInResponseTo());
		assertEquals(StatusCodes.SUCCESS.getStatusCodes(), response.getSamlObject().getStatus().getStatusCode().getValue());
	}

	@Test
	void oneTimeVerificationReadsTheEncryptedToken() throws Exception {
		String token = new SamlEncryption().encrypt(IdpSide.tokenJson(), seed, salt);
		EpramaanConnector connector = new EpramaanConnector(context);

		assertEquals(UUID.fromString("6f1c2a4e-8b1d-4c3e-9a7f-2d5b6c7e8f90"), connector.executeOneTimeVerficationRequest(token));
		// A token encrypted with another seed gives null rather than an exception.
		assertNull(connector.executeOneTimeVerficationRequest(new SamlEncryption().encrypt(IdpSide.tokenJson(), "x", salt)));
	}

	@Test
	void pushBackPostsTheEncryptedEnrolmentOverHttps() throws Exception {
		Map<String, Object> received = new HashMap<>();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		server.createContext("/rest/epramaan/enrol/response", exchange -> {
			ObjectMapper mapper = new ObjectMapper();
			EnrolSPServiceResponseWrapper wrapper = mapper.readValue(exchange.getRequestBody(), EnrolSPServiceResponseWrapper.class);
			try {
				received.put("enrol", mapper.readValue(new SamlEncryption()
						.decrypt(wrapper.getEncryptedEnrolSPServiceResponse(), seed, salt), EnrolSPServiceResponse.class));
			} catch (Exception e) {
				// The handler may throw only IOException, so the checked exceptions from
				// decryption are wrapped.
				throw new java.io.IOException(e);
			}
			// The server answers success only for service 101, so a true result means the wrapper
			// carried the right service id.
			byte[] answer = (wrapper.getServiceId() == 101 ? "success" : "failure").getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			// Points the connector at this server through the Properties object it shares with the
			// context.
			prop.setProperty("ePramaanURL", "https://localhost:" + server.getAddress().getPort());
			UUID epramaanId = UUID.randomUUID();

			assertTrue(new EpramaanConnector(context).executeOneTimePushBack("asha.rao", epramaanId));
			EnrolSPServiceResponse enrol = (EnrolSPServiceResponse) received.get("enrol");
			assertEquals(epramaanId, enrol.getEpramaanId());
			assertEquals("asha.rao", enrol.getServiceUserId());
			assertEquals(101, enrol.getServiceId());
		} finally {
			// Stopped in finally so the port and thread are freed even if an assertion fails.
			server.stop(0);
		}
	}

	/**
	 * Logs in with a signed SUCCESS response for the given session index, and fails the test if
	 * the connector rejects it.
	 */
	private EpramaanConnector login(String sessionIndex) throws Exception {
		EpramaanConnector connector = new EpramaanConnector(context);
		assertTrue(connector.parseLoginResponse(session,
				IdpSide.ssoResponse(prop, StatusCodes.SUCCESS, sessionIndex, IdpSide.credential("idp"))));
		return connector;
	}

	private static SSLContext serverContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("src/test/resources/idp.p12")) {
			keyStore.load(in, "secret12".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "secret12".toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// No trust managers are given, because this context only presents the server's key.
		sslContext.init(keys.getKeyManagers(), null, null);
		return sslContext;
	}

	/**
	 * Unlike Consumer, this lets the lambda throw checked exceptions from the code under test.
	 */
	interface Writer {
		void write(ServletOutputStream out) throws Exception;
	}

	private static String written(Writer writer) throws Exception {
		ServletOutputStream out = mock(ServletOutputStream.class);
		writer.write(out);
		ArgumentCaptor<byte[]> bytes = ArgumentCaptor.forClass(byte[].class);
		// verify expects exactly one call by default, so the code must write its whole output in a
		// single write(byte[]) call. The captured bytes are decoded with the platform charset.
		verify(out).write(bytes.capture());
		return new String(bytes.getValue());
	}

	/** Backs a mock's setAttribute and getAttribute with a map, as a container does. */
	private static <T> T withAttributes(T mock) {
		Map<String, Object> attributes = new HashMap<>();
		// Each mock gets its own map. Any mock that is not a ServletContext is cast to
		// HttpSession, so a mock of any other type fails with ClassCastException.
		if (mock instanceof ServletContext) {
			ServletContext context = (ServletContext) mock;
			doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(context).setAttribute(anyString(), any());
			when(context.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		} else {
			HttpSession session = (HttpSession) mock;
			doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
			when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
		}
		return mock;
	}
}
