/*
 * Loads a global config JSON string for a ConfigCallback. onCachedConfig either hands a non-empty
 * cached string straight back or sends device and app parameters to GlobalConfigApi on an IO
 * thread. On the main thread, onConfigResponse accepts the reply only when its status is 1, passes
 * it to the callback and then saves it with a timestamp to the "cache_file_name" FileCache. A
 * rejected status or a failed request falls back to the cached "data" entry, and onError is called
 * only when that entry is empty. Both kinds of subscription are added to the shared static
 * disposables.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.kit.base.api.GlobalConfigApi;
import app.kit.base.cache.FileCache;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public final class RemoteConfigLoader implements KoinComponent {
    public static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();
    /**
     * Disposing this stops pending config requests and pending cache writes alike.
     */
    public static CompositeDisposable disposables = new CompositeDisposable();

    public interface ConfigCallback {
        void onError(String message);

        void onResponse(String json);
    }

    /**
     * responseBody.string() consumes the body, so it can be read only once; a reply like
     * {"status":"1"} holds a String, not Integer 1, and goes to the cache fallback.
     */
    public static final void onConfigResponse(ConfigCallback callback, Context context, ResponseBody responseBody) {
        try {
            String json = responseBody.string();
            JSONObject jsonObject = new JSONObject(json);
            // Only a status equal to Integer 1 is accepted. A body that is not JSON, or lacks
            // "status", throws; the catch hands that to the subscriber's onConfigRequestError.
            if (json != null && json.length() != 0 && Intrinsics.areEqual(jsonObject.get("status"), 1)) {
                // The callback runs before the cache write starts, and the write finishes later on
                // the IO thread, so a failed write does not change what the callback received.
                callback.onResponse(json);
                // Stores the fresh config in the file cache off the main thread.
                Disposable disposable = Observable.just(Boolean.TRUE)
                        .doOnNext(value -> saveConfigToCache(context, json, value))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RemoteConfigLoader::onCacheSaved, RemoteConfigLoader::onCacheSaveFailed);
                disposables.add(disposable);
            } else {
                // The cached entry is used whatever its age; the stored "time" is not checked.
                CharSequence cached = FileCache.get(context, "cache_file_name").getString("data");
                if (cached != null && cached.length() != 0) {
                    callback.onResponse(FileCache.get(context, "cache_file_name").getString("data"));
                } else {
                    callback.onError("status!=1");
                }
            }
        } catch (Throwable throwable) {
            // Rethrows the original exception unwrapped; Rx passes it to the error consumer.
            throw rethrow(throwable);
        }
    }

    // Requests the config from the server only when no cached value was passed in.
    public static final void onCachedConfig(Context context, ConfigCallback callback, String cachedJson) {
        // A null cachedJson throws NullPointerException here; only an empty string starts a
        // request.
        if (cachedJson.length() == 0) {
            JsonObject params = new JsonObject();
            // The country comes from the device locale and may be an empty string.
            params.addProperty("country", context.getResources().getConfiguration().locale.getCountry());
            PackageManager packageManager = context.getPackageManager();
            // If the package lookup fails, the request still goes out with ver set to 0.
            int versionCode = 0;
            try {
                versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.addProperty("ver", versionCode);
            params.addProperty("sdk", Build.VERSION.SDK_INT);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing Android ID is sent as an empty string, so aid is always present.
            params.addProperty("aid", androidId == null ? "" : androidId);
            params.addProperty("pkg", context.getPackageName());
            // GlobalConfigApi comes from the global Koin container, so Koin must be started before
            // this call.
            Disposable disposable = KoinJavaComponent.<GlobalConfigApi>get(GlobalConfigApi.class)
                    .getGlobalConfig(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onConfigResponse(callback, context, response),
                            error -> onConfigRequestError(context, callback, error));
            disposables.add(disposable);
        } else {
            callback.onResponse(cachedJson);
        }
    }

    // Falls back to the cached config when the request fails.
    public static final void onConfigRequestError(Context context, ConfigCallback callback, Throwable error) {
        // Reached for network errors and for exceptions thrown in onConfigResponse;
        // error.getMessage() may be null, and onError then receives null.
        CharSequence cached = FileCache.get(context, "cache_file_name").getString("data");
        if (cached != null && cached.length() != 0) {
            callback.onResponse(FileCache.get(context, "cache_file_name").getString("data"));
        } else {
            callback.onError(error.getMessage());
        }
    }

    /**
     * Writes json after a fixed label at debug level through Timber.
     */
    public static final void logConfig(String json) {
        Timber.d("\u5168\u5c40\u914d\u7f6e\u6570\u636e:" + json);
    }

    public static final void logConfigParseError(Throwable error) {
        Timber.e("\u5168\u5c40\u914d\u7f6e\u6570\u636e\u89e3\u6790\u5f02\u5e38" + error.getMessage());
    }

    /**
     * value is ignored; "time" is written before "data" as two separate puts, as
     * System.currentTimeMillis() in decimal text.
     */
    public static final void saveConfigToCache(Context context, String data, Boolean value) {
        FileCache.get(context, "cache_file_name").put("time", String.valueOf(System.currentTimeMillis()));
        FileCache.get(context, "cache_file_name").put("data", data);
    }

    public static final void onCacheSaved(Boolean value) {
        Timber.d("\u5168\u5c40\u914d\u7f6e\u6570\u636e\u7f13\u5b58\u6210\u529f");
    }

    public static final void onCacheSaveFailed(Throwable error) {
        Timber.e("\u5168\u5c40\u914d\u7f6e\u6570\u636e\u7f13\u5b58\u5931\u8d25");
    }

    /**
     * Satisfies KoinComponent by returning the global Koin instance.
     */
    @Override
    public Koin getKoin() {
        return KoinJavaComponent.getKoin();
    }

    // Rethrows checked exceptions from parsing the response without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it checks nothing and the original throwable is
        // thrown unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(t), and no value is ever returned.
        throw (T) thrown;
    }
}
