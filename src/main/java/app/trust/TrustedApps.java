package app.trust;

import android.app.Application;

import f.i.b.d.a0.h_2;

import java.util.LinkedHashSet;
import java.util.Set;

import l.m.b.Reflection;

import p.b.a.Koin;
import p.b.a.b.KoinComponent;

public final class TrustedApps implements KoinComponent {
    public static final TrustedApps INSTANCE = new TrustedApps();

    public static final Set<String> trustedPackages;
    public static final Set<String> allowedPackages = new LinkedHashSet<>();

    static {
        // own package plus the Play Store and Chrome
        String[] packages = new String[]{((Application) INSTANCE.getKoin().a_5.a().a(Reflection.a(Application.class), null, null)).getPackageName(), "com.android.vending", "com.android.chrome"};
        Set<String> set = new LinkedHashSet<>(h_2.d1(packages.length));
        for (String packageName : packages) {
            set.add(packageName);
        }
        trustedPackages = set;
    }

    @Override
    public Koin getKoin() {
        return h_2.n0();
    }
}
