/*
 * Declares one entry point that checks a SAML object and returns an error code.
 */
package in.cdac.epramaan.sp.validation;

import in.cdac.epramaan.sp.common.ErrorCodes;

import java.io.InputStream;

import org.opensaml.xml.XMLObject;

public interface ValidateRequest
{

  public <T>ErrorCodes validateAuthRequest(XMLObject xmlObject,InputStream dsc,Class<T> clazz);
}
