/*
 * Makes every DexFile, however it is opened, list one set of class names gathered from the class
 * path's directories. The constructors and close do nothing, and loadDex just builds a DexFile.
 * entries() serves the list that classNames() computes once and shares across instances and tests.
 */
package com.lanvano.free.testsupport;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in for dalvik.system.DexFile under Robolectric: there is no APK/dex, so
 * "the dex" is every class found in the class path's directories (target/classes,
 * target/test-classes). Lets libraries that scan their own dex (ARouter's ClassUtils) work.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    /**
     * Null until first built, then kept for the JVM's life; volatile so another thread sees either
     * null or the finished list.
     */
    private static volatile List<String> cache;

    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {}

    public static List<String> classNames() {
        List<String> names = cache;
        if (names != null) return names;
        Set<String> out = new LinkedHashSet<>();
        try {
            // The empty resource name yields each class-path root; non-file roots such as jars are
            // skipped below, so classes inside jars are never listed.
            Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources("");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if (!"file".equals(u.getProtocol())) continue;
                Path root = Paths.get(u.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        String rel = root.relativize(p).toString();
                        // For example, root/com/a/B$C.class becomes com.a.B$C: the six characters
                        // of .class are cut and path separators become dots.
                        out.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
                    });
                }
            }
        } catch (IOException | URISyntaxException e) {
            // An unreadable root fails the caller and leaves the cache null, so the next call
            // scans again.
            throw new IllegalStateException(e);
        }
        // Two threads may build the list at once; their lists are equal, so the later write only
        // replaces an equal list.
        names = Collections.unmodifiableList(new ArrayList<>(out));
        cache = names;
        return names;
    }
}
