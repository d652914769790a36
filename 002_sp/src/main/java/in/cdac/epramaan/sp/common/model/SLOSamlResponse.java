package in.cdac.epramaan.sp.common.model;

/**
 * The values of a SAML logout response. Every one of them is a response-level value of
 * SSOSamlResponse; the assertion-level values stay unused.
 */
public class SLOSamlResponse extends SSOSamlResponse {

}
