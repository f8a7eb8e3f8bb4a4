/*
 * Declares an empty abstract base class with no members.
 */
package com.callevo.copilotcommercial;

public abstract class CopilotBase {
}
