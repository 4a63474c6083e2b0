/*
 * Koin-aware singleton holding two package-name sets. trustedPackages is built once in the static
 * initializer from the Application that Koin resolves. Koin must therefore be started before this
 * class is first used, or the initializer fails. allowedPackages starts empty and is mutable.
 */
package app.trust;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.java.KoinJavaComponent;

public final class TrustedApps implements KoinComponent {
    public static final TrustedApps INSTANCE = new TrustedApps();

    public static final Set<String> trustedPackages;
    public static final Set<String> allowedPackages = new LinkedHashSet<>();

    static {
        // own package plus the Play Store and Chrome
        String[] packages = new String[]{((Application) INSTANCE.getKoin().get(Reflection.getOrCreateKotlinClass(Application.class), null, null)).getPackageName(), "com.android.vending", "com.android.chrome"};
        // LinkedHashSet keeps insertion order and drops duplicates. mapCapacity sizes it so the
        // three entries fit without rehashing.
        Set<String> set = new LinkedHashSet<>(MapsKt.mapCapacity(packages.length));
        for (String packageName : packages) {
            set.add(packageName);
        }
        trustedPackages = set;
    }

    @Override
    public Koin getKoin() {
        return KoinJavaComponent.getKoin();
    }
}
