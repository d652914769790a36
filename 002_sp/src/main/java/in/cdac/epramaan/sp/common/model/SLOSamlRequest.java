/*
 * Holds the values of a SAML logout request in plain mutable fields, with one getter and one
 * setter each. Nothing is checked or defaulted, so each getter returns null until its setter runs.
 */
package in.cdac.epramaan.sp.common.model;

import in.cdac.epramaan.sp.common.SamlVersion;

/**
 * Flat holder for the values of a SAML logout request.
 */
public class SLOSamlRequest {
    private String ID;
    /**
     * Held as a SamlVersion value, not as text.
     */
    private SamlVersion samlVersion;
    /**
     * issuer names the sender and destination the receiving endpoint. nameId, its SP qualifier and
     * sessionIndex tell the receiver which user's session to end.
     */
    private String destination;
    private String issuer;
    private String nameId;
    private String nameIdSPQualifier;
    private String sessionIndex;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public SamlVersion getSamlVersion() {
        return samlVersion;
    }

    public void setSamlVersion(SamlVersion samlVersion) {
        this.samlVersion = samlVersion;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getNameIdSPQualifier() {
        return nameIdSPQualifier;
    }

    public void setNameIdSPQualifier(String nameIdSPQualifier) {
        this.nameIdSPQualifier = nameIdSPQualifier;
    }

    public String getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(String sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

}
