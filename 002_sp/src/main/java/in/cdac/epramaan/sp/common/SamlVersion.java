/*
 * Enum wrapper that lets models hold the SAML version as a constant and convert it to the OpenSAML
 * type on demand.
 */
package in.cdac.epramaan.sp.common;

import org.opensaml.common.SAMLVersion;

public enum SamlVersion {

    SAML_2(SAMLVersion.VERSION_20);

    private SAMLVersion version;

    private SamlVersion(SAMLVersion version) {
        this.version = version;
    }

    public SAMLVersion getSAMLVersion() {
        return version;
    }

}
