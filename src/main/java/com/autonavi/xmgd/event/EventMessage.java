package com.autonavi.xmgd.event;

/**
 * A message passed through the event sources. Senders fill in the fields their listeners read:
 * type and value (or state) say what changed, category groups messages of one sender, what and
 * obj carry a data-change notice, orientation a screen orientation.
 */
public class EventMessage {
	public int type;
	public int category;
	public Object value;
	public Object state;
	public int what;
	public Object obj;
	public int orientation;
}
