/*
 * Carries one SAML message as XML text in two forms, plain and encrypted, stored as two
 * independent strings.
 */
package in.cdac.epramaan.sp.common.model;

public class SamlObject {
   private String samlXml;
   private String encryptedSamlXml;
    public String getSamlXml() {
        return samlXml;
    }
    public void setSamlXml(String samlXml) {
        this.samlXml = samlXml;
    }
    public String getEncryptedSamlXml() {
        return encryptedSamlXml;
    }
    public void setEncryptedSamlXml(String encryptedSamlXml) {
        this.encryptedSamlXml = encryptedSamlXml;
    }
    
    
}
