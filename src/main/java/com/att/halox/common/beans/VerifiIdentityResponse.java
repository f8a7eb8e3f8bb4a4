package com.att.halox.common.beans;

/**
 * Tells that an identity check was answered.
 */
public class VerifiIdentityResponse {
}
