/*
 * Builds outgoing SAML 2.0 AuthnRequest and LogoutRequest objects with OpenSAML and reads incoming
 * requests from a DOM document. A static block bootstraps OpenSAML once; this fills the global
 * registries that the unmarshaller and builder lookups here depend on. An incoming document goes
 * through getSAMlRequest, which unmarshals the root element and dispatches by its local name to
 * getAuthnRequest or getLogoutRequest. Those helpers copy selected attributes into fresh objects
 * and report failures as message text in IDPResponse. The two create* methods use fixed instance
 * settings, while the two model-based builders take their values from the request model.
 */
package in.cdac.epramaan.sp.request;

import in.cdac.epramaan.sp.common.ErrorCodes;
import in.cdac.epramaan.sp.common.PropertiesCache;
import in.cdac.epramaan.sp.common.model.IDPResponse;
import in.cdac.epramaan.sp.common.model.SLOSamlRequest;
import in.cdac.epramaan.sp.common.model.SSOSamlRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.DefaultBootstrap;
import org.opensaml.common.SAMLVersion;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.SessionIndex;
import org.opensaml.saml2.core.impl.AuthnRequestBuilder;
import org.opensaml.saml2.core.impl.IssuerBuilder;
import org.opensaml.saml2.core.impl.LogoutRequestBuilder;
import org.opensaml.saml2.core.impl.NameIDBuilder;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.XMLObjectBuilderFactory;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.io.UnmarshallingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RequestManagerImpl implements RequestManager {
    private static final Logger logger = LoggerFactory.getLogger(RequestManagerImpl.class);
    /**
     * Fixed values used only by createSAMLAuthnRequest and createSAMLLogoutRequest; the
     * model-based builders take these values from their arguments.
     */
    private String assertionConsumerURL = "http://sp.service.example/consumer";
    private String issuerValue = "https://issuer.example";
    private String destination = "https://sp";
    XMLObjectBuilderFactory builderFactory;

    static {
        // Runs once per class load, before any instance exists, so the OpenSAML registries are
        // filled for every method. A failure is only printed, not rethrown, so the class still
        // loads.
        try {
            DefaultBootstrap.bootstrap();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RequestManagerImpl() {
        try {
            builderFactory = Configuration.getBuilderFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Preparing the Service Provider's authentication request
     * 
     * @return response holding the AuthnRequest
     */
    @Override
    public IDPResponse createSAMLAuthnRequest() {

        IDPResponse idpResponse = new IDPResponse();

        // The explicit QName gives the root element the protocol namespace and the saml2p prefix.
        QName qname = new QName("urn:oasis:names:tc:SAML:2.0:protocol", "AuthnRequest", "saml2p");
        AuthnRequestBuilder authRequestBuilder = new AuthnRequestBuilder();
        AuthnRequest authnRequest = authRequestBuilder.buildObject(qname);

        IssuerBuilder issuerBuilder = new IssuerBuilder();
        Issuer issuer = issuerBuilder.buildObject("urn:oasis:names:tc:SAML:2.0:assertion", "Issuer", "saml2p");
        issuer.setValue(issuerValue);

        // A fresh random ID on every call: "_" and a hyphenated UUID in upper case, as an XML ID
        // must not start with a digit.
        String samlReqId = "_" + UUID.randomUUID().toString().toUpperCase();

        logger.debug("Random ID: " + samlReqId);

        DateTime issueInstant = new DateTime();

        authnRequest.setIssueInstant(issueInstant);

        // In SAML, this asks the IdP to send its Response by HTTP POST to the consumer URL set on
        // the next line.
        authnRequest.setProtocolBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
        authnRequest.setAssertionConsumerServiceURL(assertionConsumerURL);
        authnRequest.setIssuer(issuer);
        authnRequest.setID(samlReqId);
        authnRequest.setVersion(SAMLVersion.VERSION_20);

        // Only authnRequest is set. errorMsg stays null because nothing on this path reports a
        // failure.
        idpResponse.setAuthnRequest(authnRequest);
        return idpResponse;
    }

    /**
     * @param samlReqId ID of the logout request
     * @return response holding the LogoutRequest
     */
    @Override
    public IDPResponse createSAMLLogoutRequest(String samlReqId) {

        IDPResponse idpResponse = new IDPResponse();

        QName qname = new QName("urn:oasis:names:tc:SAML:2.0:protocol", "LogoutRequest", "saml2p");
        LogoutRequestBuilder logoutRequestBuilder = new LogoutRequestBuilder();
        LogoutRequest logoutRequest = logoutRequestBuilder.buildObject(qname);

        IssuerBuilder issuerBuilder = new IssuerBuilder();
        Issuer issuer = issuerBuilder.buildObject("urn:oasis:names:tc:SAML:2.0:assertion", "Issuer", "saml2p");
        issuer.setValue(issuerValue);

        NameIDBuilder nameIDBuilder = new NameIDBuilder();
        NameID nameID = nameIDBuilder.buildObject("urn:oasis:names:tc:SAML:2.0:assertion", "NameID", "saml2p");

        DateTime issueInstant = new DateTime();

        logoutRequest.setIssueInstant(issueInstant);
        // The caller chooses the ID. Unlike createSAMLAuthnRequest, no ID is generated here, so
        // the caller must pass a value that is unique and valid as an XML ID.
        logoutRequest.setID(samlReqId);
        logoutRequest.setVersion(SAMLVersion.VERSION_20);
        logoutRequest.setIssuer(issuer);
        logoutRequest.setNameID(nameID);
        logoutRequest.setDestination(destination);
        // No SessionIndex is added here, unlike in createSLOLogouteRequest.
        idpResponse.setLogoutRequest(logoutRequest);
        return idpResponse;
    }

    /**
     * @param reqXML received SAML request document
     * @return response holding the parsed AuthnRequest or LogoutRequest, or an error message
     */
    @Override
    public IDPResponse getSAMlRequest(Document reqXML) {
        logger.debug("Get SAML Request method called. ");
        IDPResponse idpResponse = new IDPResponse();
        // metadataRoot is only logged; the lookups below read the root element again.
        Element metadataRoot = reqXML.getDocumentElement();
        logger.debug("metadataroot" + metadataRoot);

        // OpenSAML picks an unmarshaller by the root element's qualified name. A null result means
        // no type is registered for that name, so the document is not a SAML object the library
        // knows.
        Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(reqXML.getDocumentElement());
        if (unmarshaller == null) {
            logger.debug("Received invalid request");
            // The error code string, for example IDP001, is the key for the message text held by
            // PropertiesCache.
            idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.INVALID_ROOT_ELEMENT.getErrorCode()));
            return idpResponse;
        }
        try {
            XMLObject reqXMLObject = unmarshaller.unmarshall(reqXML.getDocumentElement());
            // The dispatch compares only the local name, so the namespace is not checked. Any
            // other registered SAML element, such as a Response, falls through to the else branch.
            if (reqXMLObject.getElementQName().getLocalPart().equals("AuthnRequest")) {
                logger.debug("Received AuthnRequest");
                // Returns the helper's own IDPResponse; the one created above serves only the
                // error paths of this method.
                return getAuthnRequest(reqXMLObject);
            } else if (reqXMLObject.getElementQName().getLocalPart().equals("LogoutRequest")) {
                logger.debug("Received LogoutRequest");
                return getLogoutRequest(reqXMLObject);
            } else {
                logger.debug("Received invalid request");
                idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.INVALID_ROOT_ELEMENT.getErrorCode()));
            }
        } catch (UnmarshallingException e) {
            logger.error("Error :" + e.getMessage());
            idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.UNMARSHALLING_ERROR.getErrorCode()));
        } catch (IllegalArgumentException e) {
            logger.error("Error :" + e.getMessage());
            idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.ILLEAGAL_ARGUMENT_ERROR.getErrorCode()));
        }
        return idpResponse;
    }

    private IDPResponse getAuthnRequest(XMLObject reqXMLObject) {
        IDPResponse idpResponse = new IDPResponse();
        logger.debug("Preparing AuthnRequest");

        // Builds a fresh AuthnRequest and copies selected attributes from the DOM instead of
        // returning the unmarshalled object. Anything not copied here, such as Destination or a
        // signature, is dropped.
        AuthnRequestBuilder authnRequestBuilder = new AuthnRequestBuilder();
        AuthnRequest authnRequest = authnRequestBuilder.buildObject();
        // DOM getAttribute returns an empty string, not null, for an absent attribute, so a
        // missing ID gives an empty ID.
        authnRequest.setID(reqXMLObject.getDOM().getAttribute("ID"));
        // Version is set only on an exact string match with SAML 2.0. Any other value leaves the
        // version as the builder created it.
        if (reqXMLObject.getDOM().getAttribute("Version").equals(SAMLVersion.VERSION_20.toString())) {
            authnRequest.setVersion(SAMLVersion.VERSION_20);
        }
        authnRequest.setProtocolBinding(reqXMLObject.getDOM().getAttribute("ProtocolBinding"));
        authnRequest.setAssertionConsumerServiceURL(reqXMLObject.getDOM().getAttribute("AssertionConsumerServiceURL"));

        IssuerBuilder issuerBuilder = new IssuerBuilder();
        Issuer issuer = issuerBuilder.buildObject();
        // Takes the text of the first child, relying on Issuer coming first. If Issuer is absent,
        // the text of whatever child comes first is used. With no child elements, get(0) throws
        // IndexOutOfBoundsException, which getSAMlRequest does not catch.
        issuer.setValue(reqXMLObject.getOrderedChildren().get(0).getDOM().getTextContent());
        authnRequest.setIssuer(issuer);

        // An absent IssueInstant gives an empty string, which fails to parse and takes the
        // PARSING_ERROR path.
        String timeOfReq = reqXMLObject.getDOM().getAttribute("IssueInstant");
        // Parses only up to seconds, in UTC, the zone of SAML times; trailing text such as
        // fractional seconds or a "Z" suffix is ignored. SimpleDateFormat is not thread-safe, so
        // it is created per call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            DateTime dateTime = new DateTime(simpleDateFormat.parse(timeOfReq));
            authnRequest.setIssueInstant(dateTime);
        } catch (ParseException e) {
            logger.error("Error while parsing datetime feilds from received document : " + e.getMessage());
            idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.PARSING_ERROR.getErrorCode()));
            // Returns without the request, so on a bad timestamp the caller gets only errorMsg.
            return idpResponse;
        }
        idpResponse.setAuthnRequest(authnRequest);
        return idpResponse;
    }

    private IDPResponse getLogoutRequest(XMLObject reqXMLObject) {
        IDPResponse idpResponse = new IDPResponse();
        logger.debug("Preparing LogoutRequest");
        // The formatter is set up as in getAuthnRequest: seconds precision, read in UTC, trailing
        // text ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        LogoutRequestBuilder logoutRequestBuilder = new LogoutRequestBuilder();
        LogoutRequest logoutRequest = logoutRequestBuilder.buildObject();

        // ID, Destination and Version are copied the same way as in getAuthnRequest, with absent
        // attributes read as empty strings.
        logoutRequest.setID(reqXMLObject.getDOM().getAttribute("ID"));
        logoutRequest.setDestination(reqXMLObject.getDOM().getAttribute("Destination"));
        if (reqXMLObject.getDOM().getAttribute("Version").equals(SAMLVersion.VERSION_20.toString())) {
            logoutRequest.setVersion(SAMLVersion.VERSION_20);
        }

        // Used only for the child count in the log line.
        List<XMLObject> listChildnodes = reqXMLObject.getOrderedChildren();
        logger.debug("Total child nodes : " + listChildnodes.size());
        IssuerBuilder issuerBuilder = new IssuerBuilder();
        Issuer issuer = issuerBuilder.buildObject();
        // Precondition: child 0 is Issuer. A Signature, when present, comes before the NameID.
        issuer.setValue(reqXMLObject.getOrderedChildren().get(0).getDOM().getTextContent());
        logoutRequest.setIssuer(issuer);
        NameIDBuilder nameIDBuilder = new NameIDBuilder();
        NameID nameID = nameIDBuilder.buildObject();
        // Without a plain NameID child, getNameID returns null and the next line throws
        // NullPointerException, which propagates out of getSAMlRequest.
        NameID receivedNameID = ((LogoutRequest) reqXMLObject).getNameID();
        // Only Format and the text value are copied. Other NameID attributes and any SessionIndex
        // children of the received request are not.
        nameID.setFormat(receivedNameID.getDOM().getAttribute("Format"));
        nameID.setValue(receivedNameID.getDOM().getTextContent());
        logoutRequest.setNameID(nameID);

        String timeOfReq = reqXMLObject.getDOM().getAttribute("IssueInstant");
        try {
            DateTime dateTime = new DateTime(simpleDateFormat.parse(timeOfReq));
            logoutRequest.setIssueInstant(dateTime);
        } catch (ParseException e) {
            logger.error("Error while parsing datetime feilds from received document. : " + e.getMessage());
            idpResponse.setErrorMsg(PropertiesCache.getInstance().getProperty(ErrorCodes.PARSING_ERROR.getErrorCode()));
        }
        idpResponse.setLogoutRequest(logoutRequest);
        return idpResponse;
    }

    /**
     * Looks up the builder registered for qname and builds an element with that name; aClass only
     * fixes the return type. This needs the static bootstrap to have registered a builder for
     * qname.
     */
    public <T> T createSamlObject(Class<T> aClass, QName qname) {
        return (T) Configuration.getBuilderFactory().getBuilder(qname).buildObject(qname);
    }

    @Override
    public AuthnRequest creatSSOAuthRequest(SSOSamlRequest ssoSamlRequest) {

        // Every value except IssueInstant comes from the model. The caller must therefore supply
        // the ID, and the protocol binding and version must be non-null because their getters are
        // called here.
        AuthnRequest authnRequest = createSamlObject(AuthnRequest.class, AuthnRequest.DEFAULT_ELEMENT_NAME);
        authnRequest.setID(ssoSamlRequest.getID());
        authnRequest.setProtocolBinding(ssoSamlRequest.getProtocolBinding().getProtocol());
        authnRequest.setVersion(ssoSamlRequest.getSamlVersion().getSAMLVersion());
        authnRequest.setAssertionConsumerServiceURL(ssoSamlRequest.getAssertionConsumerServiceUrl());

        DateTime now = new DateTime();
        authnRequest.setIssueInstant(now);

        Issuer issuer = createSamlObject(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(ssoSamlRequest.getIssuer());

        authnRequest.setIssuer(issuer);

        return authnRequest;
    }

    @Override
    public LogoutRequest createSLOLogouteRequest(SLOSamlRequest sloSamlRequest) {

        DateTime now = new DateTime();
        LogoutRequest logoutRequest = createSamlObject(LogoutRequest.class, LogoutRequest.DEFAULT_ELEMENT_NAME);
        logoutRequest.setID(sloSamlRequest.getID());
        logoutRequest.setVersion(sloSamlRequest.getSamlVersion().getSAMLVersion());
        logoutRequest.setDestination(sloSamlRequest.getDestination());
        logoutRequest.setIssueInstant(now);

        Issuer issuer = createSamlObject(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(sloSamlRequest.getIssuer());
        logoutRequest.setIssuer(issuer);

        NameID nameID = createSamlObject(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
        // Value and SPNameQualifier come from the model; the format is always persistent here.
        nameID.setValue(sloSamlRequest.getNameId());
        nameID.setSPNameQualifier(sloSamlRequest.getNameIdSPQualifier());
        nameID.setFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
        logoutRequest.setNameID(nameID);

        // Exactly one SessionIndex is appended to the request's list of session indexes.
        SessionIndex sessionIndex = createSamlObject(SessionIndex.class, SessionIndex.DEFAULT_ELEMENT_NAME);
        sessionIndex.setSessionIndex(sloSamlRequest.getSessionIndex());
        logoutRequest.getSessionIndexes().add(sessionIndex);
        return logoutRequest;
    }

}
