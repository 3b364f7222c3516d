package com.jalmelio.launcher.manager.util;

import com.cm.launcher.main.ui.Logger;

/**
 * The theme manager's log calls (debug, info, error, log), the same as the launcher's Logger.
 */
public class DebugLog extends Logger {
}
