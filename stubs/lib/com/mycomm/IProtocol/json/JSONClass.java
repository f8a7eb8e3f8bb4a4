// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): marks a JSON bean.
package com.mycomm.IProtocol.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose {@link JSONField} fields are filled from JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONClass {
}
