/*
 * An empty class with no members and no behaviour.
 */
package com.autonavi.xmgd.util;

public class MultiFingerRotate {
}
