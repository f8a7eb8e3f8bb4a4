// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): marks a JSON field.
package com.mycomm.IProtocol.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field filled from the JSON (or map) entry of the same name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
}
