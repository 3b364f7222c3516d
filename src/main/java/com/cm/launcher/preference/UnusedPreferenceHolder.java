/*
 * Empty final class that declares no fields or methods and holds no state.
 */
package com.cm.launcher.preference;

public final class UnusedPreferenceHolder {
}
