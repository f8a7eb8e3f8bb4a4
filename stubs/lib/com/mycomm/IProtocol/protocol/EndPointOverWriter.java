// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): marks an endpoint override class.
package com.mycomm.IProtocol.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin class whose fields replace endpoints.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EndPointOverWriter {
}
