package app.kit.base.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * A key/value store of strings, one file per key in the cache folder named by the store.
 */
public final class FileCache {
    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static FileCache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return new FileCache(dir);
    }

    // Null when the key was never stored or cannot be read.
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            byte[] content = new byte[(int) input.length()];
            input.readFully(content);
            return new String(content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try (FileOutputStream output = new FileOutputStream(new File(dir, key))) {
            output.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
