/*
 * Checks that Jackson reads an SSOToken with its nested address, enum-keyed maps, id proof and
 * roles. It also checks that the AuthFactor and IdProofCode lookups match a code exactly and
 * return null for anything else.
 */
package in.cdac.epramaan.sp.webservice.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.cdac.epramaan.common.model.AuthFactor;
import in.cdac.epramaan.common.model.IdProofCode;
import in.cdac.epramaan.user.model.UserIdProof;

import org.junit.jupiter.api.Test;

class SSOTokenTest {

	@Test
	void tokenIsReadFromJsonWithItsParts() throws Exception {
		// The state is an empty object. The map keys are the enum constants' names, which Jackson
		// turns into AuthFactor and IdProofCode keys.
		String json = "{\"givenName\":\"Asha\",\"address\":{\"city\":\"Pune\",\"state\":{}},"
				+ "\"authFactorStatus\":{\"OTP\":true},"
				+ "\"hmpIdProof\":{\"AADHAAR_NUMBER\":{\"idCode\":\"AADHAAR_NUMBER\",\"idValue\":\"1234\",\"verified\":true}},"
				+ "\"userSPServiceRoles\":{\"roles\":[\"clerk\"]}}";

		SSOToken token = new ObjectMapper().readValue(json, SSOToken.class);

		assertEquals("Pune", token.getAddress().getCity());
		assertTrue(token.getAuthFactorStatus().get(AuthFactor.OTP));
		UserIdProof proof = token.getHmpIdProof().get(IdProofCode.AADHAAR_NUMBER);
		assertEquals("1234", proof.getIdValue());
		assertTrue(proof.isVerified());
		assertEquals("[clerk]", token.getUserSPServiceRoles().getRoles().toString());
	}

	@Test
	void codeLookUpsMatchExactlyOrGiveNull() {
		assertEquals(AuthFactor.OTP, AuthFactor.getAuthFactor("O"));
		// The lookup is case-sensitive, so lowercase gives null rather than OTP.
		assertNull(AuthFactor.getAuthFactor("o"));
		assertEquals(IdProofCode.AADHAAR_NUMBER, IdProofCode.getIdProofCode("2"));
		// Codes are compared as text, so a leading zero misses; a null code gives null instead of
		// throwing.
		assertNull(IdProofCode.getIdProofCode("02"));
		assertNull(IdProofCode.getIdProofCode(null));
	}
}
