package com.autonavi.xmgd.controls;

import java.util.Stack;

/**
 * The back history of the older screens: each screen pushes the class name of the screen to
 * return to before it leaves, and on back pops it and starts that screen.
 */
public final class ActivityStack {
	private static ActivityStack instance = null;

	private final Stack<Object> stack = new Stack<Object>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void push(Object entry) {
		stack.push(entry);
	}

	/**
	 * @return the last pushed entry, or null when the history is empty
	 */
	public Object pop() {
		return stack.isEmpty() ? null : stack.pop();
	}
}
