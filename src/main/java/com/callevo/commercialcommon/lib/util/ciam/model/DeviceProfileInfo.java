/*
 * Pairs a device identifier with a DeviceMetadata object. The constructor always creates a new,
 * empty metadata, so it is non-null until setMetadata replaces it, possibly with null.
 */
package com.callevo.commercialcommon.lib.util.ciam.model;

public class DeviceProfileInfo {
  String identifier;
  DeviceMetadata metadata;

  public DeviceProfileInfo(String identifier) {
    this.identifier = identifier;
    this.metadata = new DeviceMetadata();
  }

  public String getIdentifier() {
    return identifier;
  }

  public DeviceMetadata getMetadata() {
    return metadata;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setMetadata(DeviceMetadata metadata) {
    this.metadata = metadata;
  }
}
