/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.autonavi.aps.amapapi;

public final class Placeholder {
}
