// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): marks the row id field.
package com.mycomm.IProtocol.sql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field holding the row id of a {@link MyTable} class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MyId {
}
