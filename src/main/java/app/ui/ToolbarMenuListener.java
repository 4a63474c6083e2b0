/*
 * Forwards every toolbar menu item click to MainActivity.onPermissionMenuClick, whatever the item.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.lanvano.free.ui.MainActivity;

public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final MainActivity activity;

    public ToolbarMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.onPermissionMenuClick(menuItem);
        // Returning true marks the click as handled.
        return true;
    }
}
