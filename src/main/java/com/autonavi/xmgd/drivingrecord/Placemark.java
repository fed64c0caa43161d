/*
 * Groups a path string, its line geometry and a name.
 */
package com.autonavi.xmgd.drivingrecord;

 class Placemark {
	String pathstr;
	LineString lineString = new LineString();
	String name;

}
