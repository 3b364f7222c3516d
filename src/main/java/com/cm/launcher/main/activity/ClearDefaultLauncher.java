/*
 * Public class with no fields or methods; nothing here can be called.
 */
package com.cm.launcher.main.activity;

public class ClearDefaultLauncher {
}
