package com.alvatix.ikey.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin of the power-key action; its policy (force lock) is named in res/xml/device_admin.
 */
public class KeyAdminReceiver extends DeviceAdminReceiver {
}
