// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): the plugin type.
package com.mycomm.IProtocol.bridge;

/**
 * Type of the plugin classes that the plugin discovery loads.
 */
public interface IPlugin {
}
