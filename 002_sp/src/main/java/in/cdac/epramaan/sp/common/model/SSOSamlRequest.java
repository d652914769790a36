/*
 * Holds the values of a SAML authentication request in plain mutable fields, with one getter and
 * one setter each. Nothing is checked or defaulted, so each getter returns null until its setter
 * runs.
 */
package in.cdac.epramaan.sp.common.model;

import in.cdac.epramaan.sp.common.ProtocolBinding;
import in.cdac.epramaan.sp.common.SamlVersion;

/**
 * Flat holder for the values of a SAML authentication request.
 */
public class SSOSamlRequest {
    private String ID;
    /**
     * A ProtocolBinding constant, whose getProtocol gives the binding URN.
     */
    private ProtocolBinding protocolBinding;
    private SamlVersion samlVersion;
    /**
     * The URL at which the identity provider is asked to deliver its response.
     */
    private String assertionConsumerServiceUrl;
    private String issuer;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public ProtocolBinding getProtocolBinding() {
        return protocolBinding;
    }

    public void setProtocolBinding(ProtocolBinding protocolBinding) {
        this.protocolBinding = protocolBinding;
    }

    public SamlVersion getSamlVersion() {
        return samlVersion;
    }

    public void setSamlVersion(SamlVersion samlVersion) {
        this.samlVersion = samlVersion;
    }

    public String getAssertionConsumerServiceUrl() {
        return assertionConsumerServiceUrl;
    }

    public void setAssertionConsumerServiceUrl(String assertionConsumerServiceUrl) {
        this.assertionConsumerServiceUrl = assertionConsumerServiceUrl;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

}
