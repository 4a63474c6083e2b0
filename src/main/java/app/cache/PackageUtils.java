/*
 * Lists ApplicationInfo for installed packages. It first asks PackageManager for all packages,
 * including those flagged as uninstalled, and only if that list comes back empty does it fall back
 * to the packages of launcher activities. Each package name is then looked up again as an
 * ApplicationInfo, and any exception, checked or not, escapes the method unchanged.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前设备安装的App 包有哪些
 *
 * @receiver Context
 * @return List<ApplicationInfo>
 */
public final class PackageUtils {
    public static final List<ApplicationInfo> getInstalledApps(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installed = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            // An empty package list is the only trigger for the fallback, which still yields the
            // apps that have a launcher entry.
            if (installed.isEmpty()) {
                Intent flag = new Intent(Intent.ACTION_MAIN, null);
                flag.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> ri = pm.queryIntentActivities(flag, 0);
                // collectionSizeOrDefault returns the list's own size here because ri is a
                // collection, so the default of 10 is not used.
                List<ApplicationInfo> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ri, 10));
                for (ResolveInfo item : ri) {
                    result.add(pm.getApplicationInfo(item.activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
                }
                return result;
            } else {
                List<ApplicationInfo> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installed, 10));
                for (PackageInfo item : installed) {
                    list.add(pm.getApplicationInfo(item.packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
                }
                return list;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the compiler; the caught
            // throwable, such as NameNotFoundException from getApplicationInfo, leaves the method
            // as it was thrown.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. NameNotFoundException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
