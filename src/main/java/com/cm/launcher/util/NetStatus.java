/*
 * Mobile networks are split by subtype: older ones are 2G, and all others are 3G.
 */
package com.cm.launcher.util;

/**
 * The kind of network the device is on, from AppListUtils.getNetStatus.
 */
public enum NetStatus {
	noNetStatus, wifiNetStatus, twoGNetStatus, threeGNetStatus
}
