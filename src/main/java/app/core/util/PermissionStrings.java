package app.core.util;

import com.welravex.baccts.R;

public final class PermissionStrings {
    public static int settingsToast = R.string.permission_settings_toast;
}
