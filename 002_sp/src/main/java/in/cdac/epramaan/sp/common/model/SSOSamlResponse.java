/*
 * Plain data holder for the fields of a SAML Response and of one assertion inside it.
 * Response-level and assertion-level values are kept in separate members because each element
 * carries its own ID, version and issuer. It has no logic: every getter returns the stored
 * reference, so a caller that changes the returned audience list or attribute map changes this
 * object.
 */
package in.cdac.epramaan.sp.common.model;

import in.cdac.epramaan.sp.common.SamlVersion;
import in.cdac.epramaan.sp.common.StatusCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class SSOSamlResponse {
    // Response attributes
    private String ID;
    private SamlVersion samlVersion;
    private String destination;
    /**
     * In SAML, this holds the ID of the request that the response answers.
     */
    private String inResponseTo;
    private String issuer;

    /**
     * Status of the whole response, kept as a StatusCodes constant rather than the raw URN.
     */
    private StatusCodes statusCodes;

    // assertion attributes
    private Map<String, Object> assertionAttributes;
    private String assertionID;
    private SamlVersion assertionSamlVersion;
    private String assertionIssuer;

    /**
     * Value of the subject's NameID in the assertion.
     */
    private String nameId;
    /**
     * Audience values, held as a concrete ArrayList; null until the setter is called.
     */
    private ArrayList<String> audience;
    /**
     * SPNameQualifier of the assertion's NameID.
     */
    private String assertionSPNameQualifier;
    /**
     * Primitive long, so it reads 0 rather than null when never set; its time unit is whatever the
     * caller of the setter uses.
     */
    private long conditionsNotOnOrAfter;
    /**
     * In SAML, the IdP's session index, which a later logout request carries back.
     */
    private String sessionIndex;
    /**
     * Held as a Calendar, unlike the long used for conditionsNotOnOrAfter, so the two times need
     * different conversions.
     */
    private Calendar assertionIssueInstant;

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

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String inResponseTo) {
        this.inResponseTo = inResponseTo;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public StatusCodes getStatusCodes() {
        return statusCodes;
    }

    public void setStatusCodes(StatusCodes statusCodes) {
        this.statusCodes = statusCodes;
    }

    public Map<String, Object> getAssertionAttributes() {
        return assertionAttributes;
    }

    public void setAssertionAttributes(Map<String, Object> assertionAttributes) {
        this.assertionAttributes = assertionAttributes;
    }

    public String getAssertionID() {
        return assertionID;
    }

    public void setAssertionID(String assertionID) {
        this.assertionID = assertionID;
    }

    public SamlVersion getAssertionSamlVersion() {
        return assertionSamlVersion;
    }

    public void setAssertionSamlVersion(SamlVersion assertionSamlVersion) {
        this.assertionSamlVersion = assertionSamlVersion;
    }

    public String getAssertionIssuer() {
        return assertionIssuer;
    }

    public void setAssertionIssuer(String assertionIssuer) {
        this.assertionIssuer = assertionIssuer;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getAssertionSPNameQualifier() {
        return assertionSPNameQualifier;
    }

    public void setAssertionSPNameQualifier(String assertionSPNameQualifier) {
        this.assertionSPNameQualifier = assertionSPNameQualifier;
    }

    public ArrayList<String> getAudience() {
        return audience;
    }

    public void setAudience(ArrayList<String> audience) {
        this.audience = audience;
    }

    public Calendar getAssertionIssueInstant() {
        return assertionIssueInstant;
    }

    public void setAssertionIssueInstant(Calendar assertionIssueInstant) {
        this.assertionIssueInstant = assertionIssueInstant;
    }

    public long getConditionsNotOnOrAfter() {
        return conditionsNotOnOrAfter;
    }

    public void setConditionsNotOnOrAfter(long conditionsNotOnOrAfter) {
        this.conditionsNotOnOrAfter = conditionsNotOnOrAfter;
    }

    public String getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(String sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

}
