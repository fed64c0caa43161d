/*
 * Keeps a process-wide stack of Intents that mirrors the page history, so that back navigation can
 * restart the previous page. Every push variant ends in pushWithExtras and then push. popAndStart,
 * pop, peek, popClass and trimToOne remove or read entries, and pop and peek return null on an
 * empty stack instead of throwing. An entry matches a page when either its component class name or
 * its action equals the given name, ignoring case. Each change is logged through logStack when
 * Tool.LOG is on.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Intent历史记录堆栈
 */
public final class IntentHistoryStack {
	
	private static IntentHistoryStack instance = null;
	
	private Stack<Intent> stack = new Stack<Intent>();
	
	/**
	 * 单例模式
	 */
	 public static synchronized IntentHistoryStack getInstance() {
		if (instance == null) {
			instance = new IntentHistoryStack();
		}
		return instance;
	}
	
	/**
	 * Clears the history and drops the singleton, so the next getInstance starts with an empty
	 * stack.
	 */
	public static void release() {
		if (instance != null) {
			instance.stack.clear();
			instance = null;
		}
		
	}
	
	private void logStack(String description) {
		if (Tool.LOG) {
			Tool.LOG_I(tag, "begin-----------------------------------" + description);
			// Any exception during iteration is swallowed, and the listing then just stops early.
			try {
				for (Intent intent : stack) {
					Tool.LOG_I(tag, "history name = " +
							(intent.getComponent() == null ? "unknown class name" : intent.getComponent().getClassName()) +
							",action :" + intent.getAction());
				}
			}
			catch (Exception e) {
				// maybe caused by Iterator.
			}
			Tool.LOG_I(tag, "end-----------------------------------");
		}
	}

	private static final String tag = "autonavi_HistoryStack";
	
	private IntentHistoryStack() {
		// 单例，禁止外部实例化
	}
	
	/**
	 * 将该Intent压入堆栈
	 */
	public void push(Intent intent) {
		stack.push(intent);
		logStack("push intent");
	}
	
	/**
	 * 将该Intent压入堆栈
	 */
	public void pushClass(String activityClassName) {
		pushClassAndAction(activityClassName, null);
	}
	
	/**
	 * 将该Intent压入堆栈
	 */
	public void pushClassAndAction(String activityClassName, String action) {
		pushWithExtras(activityClassName, action, null);
	}
	
	/**
	 * 将该Intent压入堆栈
	 */
	public void pushWithExtras(String activityClassName, String action, Bundle extras) {
		// At least one of class name or action is required; class names are resolved in the
		// com.autonavi.xmgd.navigator package.
		if (activityClassName == null && action == null) {
			throw new RuntimeException("cannot push null action and activity");
		}
		Intent intent = new Intent();
		if (activityClassName != null) {
			intent.setClassName("com.autonavi.xmgd.navigator", activityClassName);
		}
		if (action != null) {
			intent.setAction(action);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		push(intent);
	}
	
	/**
	 * 弹出当前Activity，并且启动上一个
	 */
	public boolean popAndStart(Context context) {
		// The current page is popped, and the new top is started without being popped, so it stays
		// as the current entry. The method returns false when nothing is left to start.
		boolean success = false;
		try {
			pop();
			Intent intent = peek();
			if (intent != null) {
				context.startActivity(intent);
				success = true;
			}
		}
		catch (EmptyStackException e) {
			success = false;
		}
		return success;
	}
	
	/**
	 * 判断是否持有该页面实例
	 * 有则返回true，没有则返回false
	 * 按类名或action比较，忽略大小写
	 */
	public boolean containsActivity(String className) {
		int count = stack.size();
		if (className != null) {
			// Scans from the bottom of the stack; a null entry ends the scan with false even if a
			// match lies above it. equalsIgnoreCase on a null action simply yields false.
			for (int i = 0; i < count; i++) {
				//遇到空的Intent则返回不存在
				Intent intent = stack.get(i);
				if (intent == null) {
					return false;
				}
				if ((intent.getComponent() != null &&
						className.equalsIgnoreCase(intent.getComponent().getClassName())) ||
						className.equalsIgnoreCase(intent.getAction())) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 从堆栈中弹出一个历史页面，返回一个Intent
	 * 如果不存在历史页面则返回null
	 * 这里的pop指的是将某一Activity从堆栈中弹出，而并非是使该Activity消失
	 * 如果想使用该返回值进行页面跳转，请在该返回值不为空的情况执行页面跳转的操作
	 */
	public Intent pop() {
		Tool.LOG_I(tag, "pop-----------------------------------");
		
		try {
			return stack.pop();
		}
		catch (EmptyStackException e) {
			return null;
		}
		finally {
			logStack("pop");
		}
	}
	
	/**
	 * Removes the topmost entry of this page (class name or action, compared as in
	 * containsActivity); entries above it stay. Returns the removed Intent, or null if the page is
	 * not in the stack.
	 */
	public Intent popClass(String className) {
		Intent removed = null;
		if (className != null) {
			// Scanning from the top removes only the most recent occurrence.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Intent intent = stack.get(i);
				if (intent != null
						&& ((intent.getComponent() != null &&
							className.equalsIgnoreCase(intent.getComponent().getClassName())) ||
							className.equalsIgnoreCase(intent.getAction()))) {
					removed = stack.remove(i);
					break;
				}
			}
		}
		logStack("popClass " + className);
		return removed;
	}

	/**
	 * 不断弹出栈顶页面，直到栈顶为该页面或堆栈为空
	 */
	public void trimToOne(String className) {
		if (className == null) {
			return;
		}
		
		logStack("refreshHistoryStackToOne start " + className);
		// The top is popped before any check. Example: with A, B, C and C on top, trimToOne("A")
		// pops C, sees B, pops B, sees A and stops, leaving only A. A match already on top is
		// popped as well.
		while (true) {
			Intent intent = getInstance().pop();
			if (intent == null) {
				break;
			}
			intent = getInstance().peek();
			if (intent == null ||
				(intent.getComponent() != null &&
					className.equalsIgnoreCase(intent.getComponent().getClassName())) ||
					className.equalsIgnoreCase(intent.getAction())) {
				break;
			}
		}
		logStack("refreshHistoryStackToOne end " + className);
	}
	
	/**
	 * 返回当前Activity的Intent
	 * 如果不存在历史页面则返回null
	 * 如果想使用该返回值进行页面跳转，请在该返回值不为空的情况执行页面跳转的操作
	 */
	public Intent peek() {
		try {
			return stack.peek();
		}
		catch (EmptyStackException e) {
			return null;
		}
		finally {
			logStack("peek");
		}
	}
	
	public void clearStack() {
		stack.clear();
		logStack("refreshHistoryStack");
	}
	
	/**
	 * Writes every entry to both the log and the driving record log, regardless of Tool.LOG;
	 * errors are ignored.
	 */
	public void logAll() {
		try {
			for (Intent intent : stack) {
				Tool.LOG_I(tag, "history name = " + intent);
				DrivingRecordLogic.writeLog("history name = " + intent);
			}
		}
		catch (Exception e) {
		}
	}
}
