/*
 * Binder interface exposing a single integer counter to remote callers.
 */
package com.cm.launcher.server;

import android.os.IInterface;

public abstract interface IMyRemoteService extends IInterface {
	public abstract int getCounter();
}
