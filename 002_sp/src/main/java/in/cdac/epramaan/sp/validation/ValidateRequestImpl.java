/*
 * Checks an incoming SAML object in four stages (schema, issue time, first-assertion conditions,
 * then signature against a supplied certificate) and reports the first failing stage as an
 * ErrorCodes value, or null when all pass. validateAuthRequest drives the stages in that order,
 * while the private getters pull the issue instant and conditions out of the supported message
 * types. The static days and minutes fields set the clock tolerance shared by both time checks.
 */
package in.cdac.epramaan.sp.validation;

import in.cdac.epramaan.sp.common.ErrorCodes;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.opensaml.Configuration;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.Response;
import org.opensaml.security.SAMLSignatureProfileValidator;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.signature.SignatureValidator;
import org.opensaml.xml.validation.ValidationException;
import org.opensaml.xml.validation.ValidatorSuite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateRequestImpl implements ValidateRequest
{

  private final static Logger logger = LoggerFactory
      .getLogger(ValidateRequestImpl.class);
  /**
   * Together with minutes, sets the allowed clock skew; at zero days only the 15-minute margin
   * applies, and being static the values are shared by every instance.
   */
  private static int days = 0;
  private static int minutes = 15;

  /**
   * Returns null only when every stage passes and stops at the first failure, so a schema error is
   * reported even if the time or signature would also fail.
   */
  public <T> ErrorCodes validateAuthRequest(XMLObject xmlObject,
      InputStream dsc, Class<T> clazz)
  {
    // Validate SAML schema
    ValidatorSuite schemaValidators = Configuration
        .getValidatorSuite("saml2-core-schema-validator");

    try
    {
      schemaValidators.validate(xmlObject);
    } catch (ValidationException e)
    {
      e.printStackTrace();
      logger.error(e.getMessage()+"  "+ErrorCodes.SCHEMA_VALIDATION_ERROR.getErrorCode());
      return ErrorCodes.SCHEMA_VALIDATION_ERROR;
    }

    // Check Issue Instant and Conditions

    ErrorCodes errorCodes = validateIssueInstant(getIssueInstant(xmlObject));
    // A null issue instant, which an unsupported message type produces, counts as passing here.
    if (errorCodes != null)
      return errorCodes;

    // Only Response objects yield conditions; other types give null, which the condition check
    // accepts.
    errorCodes = validateAssertionCondition(getConditionsFromAsserstion(xmlObject));

    if (errorCodes != null)
      return errorCodes;

    // Signature Validation
    return validateSignature(xmlObject, dsc);

  }

  /**
   * Accepts instants within days plus minutes of the current UTC time on either side. With the
   * defaults and now at 12:00, 11:46 and 12:14 pass while 11:44 or 12:16 return the error; a null
   * instant passes.
   */
  public <T> ErrorCodes validateIssueInstant(DateTime issueInstant)
  {
    DateTime now = new DateTime(DateTimeZone.UTC);
    if (issueInstant != null)
    {
      System.out.println(issueInstant.getDayOfMonth());
      if (issueInstant.isBefore(now.minusDays(days).minusMinutes(minutes)))
        return ErrorCodes.ISSUEINSTANT_VALIDATION_ERROR;
      if (issueInstant.isAfter(now.plusDays(days).plusMinutes(minutes)))

        return ErrorCodes.ISSUEINSTANT_VALIDATION_ERROR;

    }
    return null;
  }

  /**
   * Returns null for any type other than the four listed, which leaves the time check passing.
   */
  private DateTime getIssueInstant(XMLObject xmlObject)
  {
    DateTime issueInstant = null;
    if (Response.class.isInstance(xmlObject))
      issueInstant = ((Response) xmlObject).getIssueInstant();
    else if (AuthnRequest.class.isInstance(xmlObject))
      issueInstant = ((AuthnRequest) xmlObject).getIssueInstant();
    else if (LogoutRequest.class.isInstance(xmlObject))
      issueInstant = ((LogoutRequest) xmlObject).getIssueInstant();
    else if (LogoutResponse.class.isInstance(xmlObject))
      issueInstant = ((LogoutResponse) xmlObject).getIssueInstant();
    return issueInstant;
  }

  /**
   * Reads conditions from the first assertion only; later assertions are not examined, and an
   * empty list gives null.
   */
  private Conditions getConditionsFromAsserstion(XMLObject xmlObject)
  {
    Conditions conditions = null;
    if (Response.class.isInstance(xmlObject))
    {

      List<Assertion> assertions = ((Response) xmlObject).getAssertions();
      if (assertions.size() > 0)
        conditions = assertions.get(0).getConditions();

    }
    System.out.println("-----------------Conditions "+conditions);
    return conditions;
  }

  /**
   * Null conditions pass, but conditions missing either bound fail. Both bounds are widened by
   * minutes: with NotBefore 10:00 and NotOnOrAfter 10:30, times from 9:45 up to but excluding
   * 10:45 pass.
   */
  public ErrorCodes validateAssertionCondition(Conditions conditions)
  {

    if (conditions == null)
      return null;
    DateTime notBefore = conditions.getNotBefore();
    DateTime notOnOrAfter = conditions.getNotOnOrAfter();
    DateTime now = new DateTime(DateTimeZone.UTC);

    if (notBefore != null && notOnOrAfter != null)
    {
      notBefore = notBefore.minusMinutes(minutes);
      notOnOrAfter = notOnOrAfter.plusMinutes(minutes);

      if (now.isBefore(notBefore))
      {
        return ErrorCodes.ASSERTION_CONDITIONS_VALIDATION_ERROR;
      } else if (now.isEqual(notOnOrAfter) || now.isAfter(notOnOrAfter))
      {
        return ErrorCodes.ASSERTION_CONDITIONS_VALIDATION_ERROR;
      }
    } else
    {

      return ErrorCodes.ASSERTION_CONDITIONS_VALIDATION_ERROR;
    }
    return null;

  }

  /**
   * The object must be a SignableSAMLObject or the cast throws. Signature and certificate must be
   * both present or both absent; when both are absent the method returns null without any check.
   */
  public ErrorCodes validateSignature(XMLObject xmlObject, InputStream dsc)
  {
    SignableSAMLObject signable = (SignableSAMLObject) xmlObject;
    if (signable.getSignature() == null && dsc != null)
    {

      logger.error("Saml is not Signed  "+ErrorCodes.SAML_NOT_SIGNED_ERROR.getErrorCode());
      return ErrorCodes.SAML_NOT_SIGNED_ERROR;
    }
    if (signable.getSignature() != null && dsc == null)
    {
      logger.error("Saml is Signed but certificate is not present in Truststore  "+ErrorCodes.DSC_NOT_REGISTERED_ERROR.getErrorCode());
      return ErrorCodes.DSC_NOT_REGISTERED_ERROR;
    }

    if (signable.getSignature() != null && dsc != null)
    {
      // Check Signature Structure
      X509Certificate certificate = null;
      // Checks the signature's structure against the SAML signature profile before any
      // cryptographic check is attempted.
      SAMLSignatureProfileValidator profileValidator = new SAMLSignatureProfileValidator();
      try
      {
        profileValidator.validate(signable.getSignature());

      } catch (ValidationException e)
      {
        e.printStackTrace();
        logger.error(e.getMessage()+"  "+ErrorCodes.SIGNATURE_VALIDATION_ERROR.getErrorCode());
        return ErrorCodes.SIGNATURE_VALIDATION_ERROR;
      }

      try
      {
        // Load the signer's certificate

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Reads one certificate from the stream; malformed data is logged and returned as the
        // signature error code.
        certificate = (X509Certificate) cf.generateCertificate(dsc);

      } catch (CertificateException certificateException)
      {

        certificateException.printStackTrace();
        logger.error(certificateException.getMessage()+"  "+ErrorCodes.SIGNATURE_VALIDATION_ERROR.getErrorCode());
        return ErrorCodes.SIGNATURE_VALIDATION_ERROR;

      }
      logger.info(certificate.toString());
      System.out.println(certificate.toString());
      // The chain holds just this certificate, and its public key is what the validator uses to
      // verify the signature.
      List<X509Certificate> list = Arrays.asList(certificate);

      // Validate Signature
      BasicX509Credential credential = new BasicX509Credential();
      credential.setEntityCertificateChain(list);
      credential.setPublicKey(certificate.getPublicKey());
      SignatureValidator sigValidator = new SignatureValidator(credential);
      try
      {
        sigValidator.validate(signable.getSignature());
      } catch (ValidationException e)
      {
        e.printStackTrace();
        logger.error(e.getMessage()+"  "+ErrorCodes.SIGNATURE_VALIDATION_ERROR.getErrorCode());
        return ErrorCodes.SIGNATURE_VALIDATION_ERROR;
      }

    }
    return null;
  }

  /**
   * Checks an instant 14 minutes old, which lies inside the 15-minute margin, so the printed
   * result is null.
   */
  public static void main(String[] args) throws Exception
  {
    DateTime issueInstant = new DateTime();
    issueInstant = issueInstant.minusMinutes(14);
    System.out.println(issueInstant);
    DateTime now = new DateTime();
    System.out.println(now);
    ValidateRequestImpl vali = new ValidateRequestImpl();
    System.out.println(vali.validateIssueInstant(issueInstant));
  }
}
