/*
 * Single no-argument action that callers implement and run through execute.
 */
package com.tordavio.android.callback;

/**
 * 任务
 */
public interface Task {
	void execute();
}
