package app.kit.base.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The global config of the app's API server (body: country, ver, sdk, aid, pkg).
 */
public interface GlobalConfigApi {
    @POST("api/config")
    Observable<ResponseBody> getGlobalConfig(@Body JsonObject params);
}
