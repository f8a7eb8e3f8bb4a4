/*
 * Declares an empty abstract base type, visible only within this package.
 */
package com.callevo.copilotcommercial.universalprofile;

abstract class UniversalProfileBase {
}
