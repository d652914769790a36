/*
 * Shared OpenSAML helpers for building SAML 2.0 elements. The static initializer bootstraps the
 * library once, and every helper then looks up builders in the global builder factory through
 * createSamlObject. createAssertion builds the subject, the issuer and the audience-limited
 * conditions. createAuthnAssertionAddAnyTypeAttributes adds an AuthnStatement and an
 * AttributeStatement on top of that assertion. createStatusMessage builds the Status element for
 * both responses.
 */
package in.cdac.epramaan.sp.response;

import in.cdac.epramaan.sp.common.model.SSOSamlResponse;

import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.DefaultBootstrap;
import org.opensaml.common.impl.SecureRandomIdentifierGenerator;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.AttributeValue;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContext;
import org.opensaml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml2.core.AuthnStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.Status;
import org.opensaml.saml2.core.StatusCode;
import org.opensaml.saml2.core.StatusMessage;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.core.SubjectConfirmation;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObjectBuilderFactory;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.schema.impl.XSAnyBuilder;
import org.opensaml.xml.schema.impl.XSStringBuilder;

public abstract class Saml {

	/**
	 * Static and shared by all instances. Only createSubjectAssertion uses it, to make random
	 * assertion IDs.
	 */
	protected static SecureRandomIdentifierGenerator generator;

	XMLObjectBuilderFactory builderFactory;

	/**
	 * createSubject prepends this to a short method name. For example, "bearer" becomes
	 * "urn:oasis:names:tc:SAML:2.0:cm:bearer".
	 */
	protected static final String CM_PREFIX = "urn:oasis:names:tc:SAML:2.0:cm:";

	static {
		// Bootstrap fills the global builder factory, so it must run before any builder lookup. On
		// failure the exception is only printed, and generator stays null.
		try {
			DefaultBootstrap.bootstrap();
			generator = new SecureRandomIdentifierGenerator();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Saml() {
		try {
			this.builderFactory = Configuration.getBuilderFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The element is chosen only by qname. The type argument only drives the unchecked cast, so
	 * passing a type that does not match the qname shows up as a ClassCastException where the
	 * caller assigns the result.
	 */
	public <T> T createSamlObject(final Class<T> type, final QName qname) {
		return (T) Configuration.getBuilderFactory().getBuilder(qname)
				.buildObject(qname);
	}

	/**
	 * Returns null for a null URL. Callers either guard against that or pass the null through to
	 * setIssuer.
	 */
	public Issuer spawnIssuer(String issuerURL) {
		Issuer result = null;
		if (issuerURL != null) {
			result = createSamlObject(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
			result.setValue(issuerURL);
		}
		return result;
	}

	public Subject createSubject(String username, String format,
			String confirmationMethod) {
		NameID nameID = createSamlObject(NameID.class,
				NameID.DEFAULT_ELEMENT_NAME);
		nameID.setValue(username);
		if (format != null)
			nameID.setFormat(format);
		Subject subject = createSamlObject(Subject.class,
				Subject.DEFAULT_ELEMENT_NAME);
		subject.setNameID(nameID);

		// The SubjectConfirmation is added only when a method is given. Without one the Subject
		// holds just the NameID.
		if (confirmationMethod != null) {
			SubjectConfirmation confirmation = createSamlObject(
					SubjectConfirmation.class,
					SubjectConfirmation.DEFAULT_ELEMENT_NAME);
			confirmation.setMethod(new StringBuilder(CM_PREFIX).append(
					confirmationMethod).toString());
			subject.getSubjectConfirmations().add(confirmation);
		}
		return subject;
	}

	public Assertion createSubjectAssertion(Subject subject, String issuerURL) {
		Assertion assertion = createSamlObject(Assertion.class,
				Assertion.DEFAULT_ELEMENT_NAME);
		assertion.setID(generator.generateIdentifier());

		DateTime now = new DateTime();
		assertion.setIssueInstant(now);

		if (issuerURL != null) {
			assertion.setIssuer(spawnIssuer(issuerURL));
		}
		assertion.setSubject(subject);

		Conditions conditions = createSamlObject(Conditions.class,
				Conditions.DEFAULT_ELEMENT_NAME);
		// The validity window runs from 10 seconds before to 30 minutes after issue. For example,
		// an assertion issued at 12:00:00 is valid from 11:59:50 until just before 12:30:00.
		conditions.setNotBefore(now.minusSeconds(10));
		conditions.setNotOnOrAfter(now.plusMinutes(30));
		assertion.setConditions(conditions);

		return assertion;
	}

	public Assertion createAssertion(SSOSamlResponse ssoSamlResponse) {
		
		// The assertion's IssueInstant comes from the model. The Conditions below are based on the
		// current time instead.
		DateTime now  = new DateTime(ssoSamlResponse.getAssertionIssueInstant());
		Assertion assertion = createSamlObject(Assertion.class,
				Assertion.DEFAULT_ELEMENT_NAME);
		assertion.setVersion(ssoSamlResponse.getSamlVersion().getSAMLVersion());
		assertion.setID(ssoSamlResponse.getAssertionID());
		assertion.setIssueInstant(now);
		
		Subject subject = createSamlObject(Subject.class,
				Subject.DEFAULT_ELEMENT_NAME);
		NameID nameID = createSamlObject(NameID.class,
				NameID.DEFAULT_ELEMENT_NAME);
		nameID.setSPNameQualifier(ssoSamlResponse.getAssertionSPNameQualifier());
		nameID.setValue(ssoSamlResponse.getNameId());
		// The NameID format is always persistent, whatever the model holds.
		nameID.setFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
		subject.setNameID(nameID);
		assertion.setSubject(subject);
		
		if(ssoSamlResponse.getIssuer() != null){
		assertion.setIssuer(spawnIssuer(ssoSamlResponse.getIssuer()));
		}
		DateTime nowC  = new DateTime();
		Conditions conditions = createSamlObject(Conditions.class,
				Conditions.DEFAULT_ELEMENT_NAME);
		conditions.setNotBefore(nowC);
		// The lifetime from the model is read as minutes and cast to int. For example, a value of
		// 5 gives NotOnOrAfter five minutes after NotBefore, and 0 makes both instants equal.
		conditions.setNotOnOrAfter(nowC.plusMinutes((int)ssoSamlResponse.getConditionsNotOnOrAfter()));
		
		// One AudienceRestriction holds one Audience for each entry. An empty audience list still
		// adds a restriction with no audiences.
		AudienceRestriction audienceRestriction = createSamlObject(AudienceRestriction.class, AudienceRestriction.DEFAULT_ELEMENT_NAME);
		
		  for (String tempAud : ssoSamlResponse.getAudience()) {
		         Audience audience = createSamlObject(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
		         audience.setAudienceURI(tempAud);
		         audienceRestriction.getAudiences().add(audience);
		  }
		  conditions.getAudienceRestrictions().add(audienceRestriction);
		  assertion.setConditions(conditions);
		  return assertion;
	}

	public Assertion createAuthnAssertionAddAnyTypeAttributes(
			SSOSamlResponse ssoSamlResponse) {
		// Starts from the base assertion, then adds the AuthnStatement and the attribute statement
		// in that order.
		Assertion assertion = createAssertion(ssoSamlResponse);

		AuthnContextClassRef ref = createSamlObject(AuthnContextClassRef.class,
				AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
		ref.setAuthnContextClassRef("urn:oasis:names:tc:SAML:2.0:ac:classes:unspecified");

		AuthnContext authnContext = createSamlObject(AuthnContext.class,
				AuthnContext.DEFAULT_ELEMENT_NAME);
		authnContext.setAuthnContextClassRef(ref);

		AuthnStatement authnStatement = createSamlObject(AuthnStatement.class,
				AuthnStatement.DEFAULT_ELEMENT_NAME);
		DateTime now = new DateTime();

		// The AuthnInstant is the current time, separate from the model's assertion issue instant.
		authnStatement.setAuthnInstant(now);
		authnStatement.setAuthnContext(authnContext);
		
		// The session index ties this login to a later logout request.
		authnStatement.setSessionIndex(ssoSamlResponse.getSessionIndex());
		assertion.getStatements().add(authnStatement);

		AttributeStatement statement = createSamlObject(
				AttributeStatement.class,
				AttributeStatement.DEFAULT_ELEMENT_NAME);

		Map <String,Object> attributes = ssoSamlResponse.getAssertionAttributes();
		if (attributes != null) {
			Set <String> keySet = attributes.keySet();
			for(String key:keySet){
				// Each attribute value is cast to String, so a map value of any other type throws
				// ClassCastException.
				Attribute attribute = addAnyAttribute(key, (String)attributes.get(key));
				statement.getAttributes().add(attribute);	
			}
		}
		// The AttributeStatement is added even when the map is null or empty, which leaves an
		// empty statement in the assertion.
		assertion.getAttributeStatements().add(statement);
		return assertion;
	}
	
	/**
	 * Puts the value in an AttributeValue typed xs:string. addAnyAttribute uses xs:anyType with
	 * text content instead.
	 */
	public Attribute addStringAttribute(String name, String value) {
        XSStringBuilder builder = (XSStringBuilder) Configuration.getBuilderFactory().getBuilder(XSString.TYPE_NAME);
        XSString valueElement = builder.buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSString.TYPE_NAME);
        valueElement.setValue(value);
        Attribute attribute = createSamlObject(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);
        attribute.setName(name);
        attribute.getAttributeValues().add(valueElement);
        return attribute;
}
	
	
	/**
	 * The value goes in as plain text content of an xs:anyType AttributeValue. This is the variant
	 * that createAuthnAssertionAddAnyTypeAttributes uses.
	 */
	public Attribute addAnyAttribute(String name, String value) {
        XSAnyBuilder builder = (XSAnyBuilder) Configuration.getBuilderFactory().getBuilder(XSAny.TYPE_NAME);
        XSAny valueElement = builder.buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSAny.TYPE_NAME);
        valueElement.setTextContent(value);
        Attribute attribute = createSamlObject(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);
        attribute.setName(name);
        attribute.getAttributeValues().add(valueElement);
        return attribute;
}
	
	
	
	public Status createStatusMessage(String statusCode, String message) {
		StatusCode statusCodeElement = createSamlObject(StatusCode.class,
				StatusCode.DEFAULT_ELEMENT_NAME);
		statusCodeElement.setValue(statusCode);

		Status status = createSamlObject(Status.class,
				Status.DEFAULT_ELEMENT_NAME);
		status.setStatusCode(statusCodeElement);
		// A StatusMessage element is created only for a non-null message. Otherwise the Status
		// holds just the StatusCode.
		if(message != null){
		StatusMessage statusMessage = createSamlObject(StatusMessage.class,
				StatusMessage.DEFAULT_ELEMENT_NAME);
		statusMessage.setMessage(message);
		status.setStatusMessage(statusMessage);
		}	
		
		return status;
	}
}
