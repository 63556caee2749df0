// Stand-in for the Permissions library: checks and requests a permission, never assumes it.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
