/*
 * Loads the VPN server list from one of three sources: first a serialized copy in local cache,
 * then a network request, and as a last resort the bundled "vpslist" asset. Network and asset
 * lists get every server pinged at the same time, sorted by ping, and their first entry marked
 * selected. Network lists are also cut down to one server per city. Every successful load passes
 * through applyResponse, which writes the certificate fields into AppConfig and replaces the
 * shared servers field. Network results are then cached and reported back through upload together
 * with device details, and startTask runs the first load, an IP lookup and an hourly network
 * refresh at once.
 */
package com.lanvano.free.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanvano.free.model.VpsModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import lib.app.core.api.VpnApi
import lib.app.core.cache.LocalCache
import lib.app.core.request.VpsRequest
import lib.common.base.util.helper.VpsHelper
import app.config.AppConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

object VpsManager : KoinComponent {
    /**
     * Shared list that callers read; only applyResponse replaces it, and only when a response
     * carries a non-null server list.
     */
    var servers: List<VpsModel.Server> = ArrayList()

    /**
     * Errors from building the params or from the upload are printed and swallowed, so a failed
     * report never aborts the load that triggered it.
     */
    suspend fun uploadServerStatus(newServers: List<VpsModel.Server>?) {
        try {
            val vpnApi = get<VpnApi>()
            val params = buildRequestParams(get(), newServers)
            vpnApi.upload(params)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    suspend fun getServers(): VpsModel.Response? {
        val response = getServersFromCache()
        // The cache wins whenever it yields a response; the network is tried only when the cache
        // file is missing, blank or fails to deserialize.
        return response ?: getServersFromNet()
    }

    /**
     * 从服务器端获取数据
     */
    suspend fun getServersFromNet() = withContext(Dispatchers.IO) {
        var response: VpsModel.Response?
        var vpnApi: VpnApi?
        var vpsRequest: JsonObject?
        try {
            vpnApi = get()
            vpsRequest = VpsRequest.create(get())
            response = vpnApi.getServersNet(vpsRequest)
            // A status other than 1, or any exception, including one thrown inside parseNetVps,
            // falls back to the asset list. That fallback has no catch of its own, so its
            // exceptions reach the caller.
            response = if (response.status != 1) {
                // 解析本地数据
                parseLocalVps()
            } else {
                // 解析服务器数据
                parseNetVps(response)
            }
        } catch (e: Exception) {
            Timber.e(e)
            response = parseLocalVps()
        }
        response
    }

    /**
     * Builds the upload body from locale country and language, versionCode, plmn, SDK level, adid,
     * simCountryIos, Android ID, package name and one serversStatus entry per server; a null
     * newServers gives an empty array.
     */
    internal fun buildRequestParams(context: Context, newServers: List<VpsModel.Server>?): JsonObject {
        val params = JsonObject()
        val vpnStatusList = JsonArray()

        val config = context.resources.configuration
        val locale = config.locale
        params.addProperty("country", locale.country)

        // 获取当前应用的versionCode
        val packageManager = context.packageManager
        // Stays 0 when the package lookup throws NameNotFoundException.
        var versionCode = 0
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        params.addProperty("ver", versionCode)
        var plmn: String? = null
        try {
            val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The network operator is preferred and the SIM operator is read only when it is
            // empty; any Throwable leaves plmn null, which is sent as an empty string.
            plmn = telManager.networkOperator
            if (TextUtils.isEmpty(plmn)) {
                plmn = telManager.simOperator
            }
        } catch (ignored: Throwable) {
        }
        params.addProperty("plmn", if (plmn == null || TextUtils.isEmpty(plmn)) "" else plmn)
        params.addProperty("sdk", Build.VERSION.SDK_INT)
        params.addProperty("adid", VpsHelper.getAdid(context))

        var simCountryIos = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            simCountryIos = tm.simCountryIso
        } catch (ignored: Exception) {
        }
        params.addProperty("simCountryIos", simCountryIos)
        params.addProperty("lang", context.resources.configuration.locale.language)
        val androidid =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        params.addProperty("aid", androidid?:"")

        params.addProperty("pkg", context.packageName)
        // vpn状态汇报
        newServers?.forEach {
            val vpsStatusMap = JsonObject()
            val ping = it.ping
            // A null ping is reported as 1000; otherwise the Float is truncated, so 37.8 becomes
            // 37.
            val pingTime = ping?.toInt()?:1000
            vpsStatusMap.addProperty("pingTime", pingTime)
            vpsStatusMap.addProperty("serverIp", it.host)
            vpsStatusMap.addProperty("serverCountry", it.country)
            vpsStatusMap.addProperty("serverAlias", it.city)
            vpnStatusList.add(vpsStatusMap)
        }

        params.add("serversStatus", vpnStatusList)
        return params
    }


    /**
     * Only non-null response fields overwrite existing state; cert_ver goes through toInt before
     * it is stored.
     */
    private fun applyResponse(response: VpsModel.Response) {
        val cert_url = response.cert_url
        cert_url?.let {
            AppConfig.certUrl = it
        }

        val cert_ver = response.cert_ver
        cert_ver?.let {
            AppConfig.certVersion = it.toInt()
        }

        val servers = response.servers
        servers?.let { this.servers = it }
    }


    private suspend fun getServersFromCache() = withContext(Dispatchers.IO) {
        val localCache = LocalCache.create(get(), "vpn_file_name")
        var encryptData: ByteArray? = null
        try {
            val encryptFile = localCache.cacheManager.newFile("vpn_data")
            if (encryptFile.exists()) {
                val content = RandomAccessFile(encryptFile, "r").use {
                    val content = ByteArray(it.length().toInt())
                    it.read(content)
                    content
                }
                // A blank cache file is deleted so the next call does not read it again, and
                // encryptData stays null.
                if (VpsHelper.isBlank(content)) {
                    localCache.cacheManager.newFile("vpn_data").delete()
                } else {
                    // When a prefix is detected, everything up to and including the first space is
                    // dropped; for a 10-byte file with a space at index 3, bytes 4 to 9 are kept.
                    encryptData = if (VpsHelper.hasPrefix(content)) {
                        val index = VpsHelper.indexOf(content, ' ')
                        content.copyOfRange(index + 1, content.size)
                    } else {
                        content
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var response: VpsModel.Response? = null
        encryptData?.let {
            try {
                ObjectInputStream(ByteArrayInputStream(it)).use {
                    // The safe cast gives null for any other object type, and read errors are
                    // printed, so both cases make getServers go to the network.
                    response = it.readObject() as? VpsModel.Response
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        if (response == null) {
            Timber.d("vpn无缓存")
        } else {
            // Shared state is updated only when a cached response was actually restored.
            applyResponse(response!!)
            Timber.d("Vpn使用缓存数据")
        }
        response
    }

    /**
     * 从本地读取数据
     */
    private suspend fun parseLocalVps() = withContext(Dispatchers.IO) {
        val open = get<Context>().assets.open("vpslist")
        val json = open.use { it.readBytes() }.decodeToString()
        var vpsResponse = get<Gson>().fromJson(json, VpsModel.Response::class.java)
        // 计算延时
        var newServers = vpsResponse.servers?.map {
            // Each async is a child of the withContext scope, so pings run concurrently; awaiting
            // in map order keeps the list aligned before sorting.
            async {
                it.ping = VpsHelper.pingHost(it.host, false).toFloat()
                it
            }
        }?.map { it.await() }
        newServers = newServers?.sortedBy {
            it.ping
        }?.toList()
        // After the ascending sort, the fastest server is the one marked selected.
        newServers?.first()?.selected = true
        vpsResponse.servers = newServers
        applyResponse(vpsResponse)
        Timber.d("Vpn使用本地数据")
        return@withContext vpsResponse
    }

    /**
     * 解析服务器的数据
     */
    private suspend fun parseNetVps(response: VpsModel.Response) = withContext(Dispatchers.IO) {
        // 计算延时
        var newServers = response.servers?.map {
            async {
                it.ping = VpsHelper.pingHost(it.host, false).toFloat()
                it
            }
        }?.map { it.await() }
        newServers = newServers?.sortedBy {
            it.ping
        }?.toList()
        // 对相同城市的国家的进行拦截
        val linkedHashMap = LinkedHashMap<String?, VpsModel.Server>()
        newServers?.forEach {
            // Country is compared to each of the comma-separated allowedCountries, ignoring case.
            if (AppConfig.allowedCountries.split(",").any { country -> country.trim().equals(it.country, true) }) {
                if (!linkedHashMap.containsKey(it.city)) {
                    linkedHashMap[it.city] = it
                }
            }
        }
        newServers?.forEach {
            if (!linkedHashMap.containsKey(it.city)) {
                linkedHashMap[it.city] = it
            }
        }
        response.servers = linkedHashMap.values.toList()
        response.servers?.first()?.selected = true

        // Order: state is applied before the cache write and upload, whose failures are each
        // logged and swallowed, so the response is returned regardless.
        applyResponse(response)
        saveDataInCache(response)
        uploadServerStatus(response.servers)
        Timber.d("Vpn使用网络数据")
        return@withContext response
    }

    /**
     * Java-serializes the whole response into the "vpn_data" entry of the "vpn_file_name" cache,
     * the same entry getServersFromCache reads back; the inner rethrow routes failures to the
     * outer catch while finally still closes the stream.
     */
    private suspend fun saveDataInCache(data: VpsModel.Response) {
        withContext(Dispatchers.IO) {
            try {
                val localCache = LocalCache.create(get(), "vpn_file_name")
                var stream: ObjectOutputStream? = null
                try {
                    val buffOut = ByteArrayOutputStream()
                    stream = ObjectOutputStream(buffOut)
                    stream.writeObject(data)
                    localCache.putBytes("vpn_data", buffOut.toByteArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                } finally {
                    try {
                        stream?.close()
                    } catch (ignored: IOException) {
                    }
                }
                Timber.d("vpn数据缓存成功")
            } catch (exception: Exception) {
                Timber.e("vpn数据缓存失败")
            }
        }
    }

    suspend fun startTask() {
        withContext(Dispatchers.IO) {
            // supervisorScope waits for every child. The hourly loop never finishes on its own, so
            // startTask returns only when cancelled. A failing child (getIpInfo with no server)
            // goes to the caller's exception handler and leaves its siblings running.
            supervisorScope {
                launch {
                    // This load may be served from cache, while the hourly loop below always goes
                    // to the network.
                    getServers()
                }
                launch {
                    val ipInfo = get<VpnApi>().getIpInfo()
                    AppConfig.ipAddress = ipInfo.ip
                    AppConfig.ipCountry = ipInfo.country
                }
                launch {
                    // 每小时刷新一次服务器数据
                    while (isActive) {
                        // 3600000 ms is one hour, and the delay comes first, so the first refresh
                        // happens an hour after start.
                        delay(3600000)
                        getServersFromNet()
                    }
                }
            }
        }
    }
}
