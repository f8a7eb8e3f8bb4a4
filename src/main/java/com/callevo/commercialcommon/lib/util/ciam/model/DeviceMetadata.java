/*
 * Holds no fields or methods; DeviceProfileInfo gives each new instance one as its default
 * metadata.
 */
package com.callevo.commercialcommon.lib.util.ciam.model;

public class DeviceMetadata {
}
