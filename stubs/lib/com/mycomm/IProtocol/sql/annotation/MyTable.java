// Stand-in for the IProtocol library (com.mycomm.IProtocol, not served here): maps a class to a table.
package com.mycomm.IProtocol.sql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a class to a SQLite table; its fields map to the columns of the same names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MyTable {
    String tableName();
}
