/*
 * Declares an empty class with no fields and no methods.
 */
package com.callevo.commercialcommon.lib.domain.models;

public class MOGRequestBody {

}
