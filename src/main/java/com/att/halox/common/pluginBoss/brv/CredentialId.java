/*
 * Maps fully qualified credential strings to constants. fromValue looks up the constant whose
 * string matches exactly, and toString returns that same string, so the two round-trip.
 */
package com.att.halox.common.pluginBoss.brv;

enum CredentialId {
	Credential_FN_001("com.att.halox.common.consumer.Credential_FN_001"), Credential_FN_002(
			"com.att.halox.common.consumer.Credential_FN_002"), Credential_FN_003(
			"com.att.halox.common.consumer.Credential_FN_003"), Credential_FN_004(
			"com.att.halox.common.consumer.Credential_FN_004"), Credential_FN_005(
			"com.att.halox.common.consumer.Credential_FN_005");

	private final String value;

	private CredentialId(String value) {
		this.value = value;
	}

	public static CredentialId fromValue(String inValue) {
		// "".equals(null) is false, so the null test after it is still reached; null, empty and
		// unknown strings all give null.
		if ("".equals(inValue) || inValue == null) {
			return null;
		}
		for (CredentialId v : values()) {
			if (v.value.equals(inValue)) {
				return v;
			}
		}
		return null;

	}

	@Override
	public String toString() {
		return value;
	}

}
