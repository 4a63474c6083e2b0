/*
 * Reacts to system broadcasts by deciding whether to prompt the user, and toggles the flashlight
 * on a custom "flash_action" broadcast. Screen-on, battery-change and package-removal each pass
 * through gates: OverlayPermission.isGranted, an AppConfig switch, a stored preference and, for
 * screen-on and battery, a counter or hourly throttle kept through PrefsManager. When overlays can
 * be drawn it starts NotificationActivity with an extra naming the prompt; otherwise
 * NotificationHelper shows a notification under the same name. Battery changes also update the
 * shared batteryLevel and may set boost news on PermanentNotification, while the flash branch
 * drives the torch from PermanentNotification.flashOn and then flips it.
 */
package com.lanvano.free.notification

import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import app.config.AppConfig
import app.notify.NotificationHelper
import app.service.OverlayPermission
import app.service.PrefsManager

class CommonReceiver : BroadcastReceiver() {

    companion object{

        @JvmField
        var batteryLevel = 80

        /** The camera holding the torch on below API 23. */
        private var torchCamera: Camera? = null

    }

    override fun onReceive(context: Context, intent: Intent) {

        when (intent.action) {
            Intent.ACTION_SCREEN_ON->{
                //记录screen on的次数，当前screen on的次数是15的整数倍的时候，才弹出对话框
                val currentNum = PrefsManager.getInstance(context).prefs.getInt("screen_off_times_dialog_key", 0)+1
                val prefsManager = PrefsManager.getInstance(context)
                // The stored count runs 1 to 14 and is written back as is; on the 15th screen-on
                // it is reset to 0 and the prompt path opens, e.g. stored 14 gives currentNum 15,
                // which writes 0 and yields true.
                val shouldShowNotification = if(currentNum==15){
                    prefsManager.editor.putInt("screen_off_times_dialog_key", 0)
                    prefsManager.editor.apply()
                    true
                }else{
                    prefsManager.editor.putInt("screen_off_times_dialog_key", currentNum)
                    prefsManager.editor.apply()
                    false
                }

                // Also needs OverlayPermission.isGranted, AppConfig.speedPromptEnabled and
                // speed_remind_key, which reads as true when never written.
                if (shouldShowNotification&&OverlayPermission.isGranted(context)&&AppConfig.speedPromptEnabled) {
                    val remindEnabled =
                        PrefsManager.getInstance(context).prefs.getBoolean("speed_remind_key", true)    //获取用户speed_remind_key的值
                    if (remindEnabled) {      //如果用户非选择了不再提示，那么弹窗提示
                        // Settings.canDrawOverlays exists only from API 23, so below that the
                        // overlay is taken as allowed and the activity is always started; the same
                        // check recurs in the battery and uninstall branches.
                        val shouldShow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Settings.canDrawOverlays(context)
                        }else {
                            true
                        }
                        //有悬浮窗权限时弹出界面，否则发送通知
                        if (shouldShow) {
                            val intent = Intent(context, NotificationActivity::class.java)
                            intent.putExtra("NotificationActivity", "self_starting")
                            // A receiver's context is not an Activity, and starting an activity
                            // from such a context needs FLAG_ACTIVITY_NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        } else {
                            NotificationHelper.getInstance(context).show("self_starting")
                        }
                    }

                }
            }
            Intent.ACTION_BATTERY_CHANGED -> {
                // The raw EXTRA_LEVEL is stored without dividing by EXTRA_SCALE, and that raw
                // value is what is compared with 30 below.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 80)

                val level = batteryLevel
                val lastShowTime = PrefsManager.getInstance(context).prefs
                    .getLong("battery_dialog_interval_key", 0)
                if (level <= 30&&OverlayPermission.isGranted(context)&&AppConfig.batteryPromptEnabled) {
                    val remindEnabled =
                        PrefsManager.getInstance(context).prefs.getBoolean("electricity_remind_key", true)

                    if (remindEnabled) {
                        // Prompts at most once per 3,600,000 ms: a stored 0 means never shown; a
                        // prompt 40 minutes ago is skipped, one 61 minutes ago passes. The new
                        // time is saved before the overlay check, so it counts whether the
                        // activity or the notification is used.
                        if (0L == lastShowTime || System.currentTimeMillis() - lastShowTime > 60 * 60 * 1000) {
                            PrefsManager.getInstance(context).prefs.edit()
                                .putLong("battery_dialog_interval_key", System.currentTimeMillis())
                                .apply()

                            val shouldShow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Settings.canDrawOverlays(context)
                            }else {
                                true
                            }
                            //有悬浮窗权限时弹出界面，否则发送通知
                            if (shouldShow ) {
                                val intent = Intent(context, NotificationActivity::class.java)
                                intent.putExtra("NotificationActivity", "low_power")
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context?.startActivity(intent)
                            } else {
                                NotificationHelper.getInstance(context).show("low_power")

                            }
                        }
                    }
                }

                // Runs on every battery broadcast whatever the level: once more than 14,400,000 ms
                // (4 h) have passed since getBoostFinishedTime, daily usage stats for the last 48
                // h are queried.
                val realTimeSec = System.currentTimeMillis()
                //判断是否离上次启动应用时加速的时间已达4小时
                if (realTimeSec - PrefsManager.getInstance(context)
                        .getBoostFinishedTime() > 4 * 60 * 60 * 1000
                ) {  //如果离上次启动应用时加速的时间已达4小时
                    val usageStatsManager =
                        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                    //记录当前时间的时间戳
                    val currentTime = System.currentTimeMillis()
                    //查询从两天前到当前时间的QUERY_DAILY_USAGE_STATS信息
                    val stats = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_DAILY, currentTime - 1000 * 60 * 60 * 48,
                        currentTime
                    )
                    //如果查询结果为空
                    if (stats.isEmpty()) {

                        //判断手机温度是大于40°C
                        val currentTemperature = PermanentNotification.getInstance(context).temperature.toFloat()
                        // Boost news is set only when that query returned nothing and the
                        // temperature from PermanentNotification is above 40; nothing in this
                        // receiver clears it.
                        if (currentTemperature > 40) {
                            PermanentNotification.getInstance(context).setBoostNews(true)
                        }
                    }
                }

            }

            // Unlike screen-on and battery, there is no counter or time throttle here, so every
            // removal that passes these gates sets clean news and prompts under the name
            // "uninstall".
            Intent.ACTION_PACKAGE_REMOVED -> {
                //检测到xxx应用已卸载
                // An update also sends this broadcast, flagged as replacing; nothing was uninstalled.
                if (!OverlayPermission.isGranted(context)||!AppConfig.uninstallPromptEnabled||intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    return
                PermanentNotification.getInstance(context).setCleanNews(true)

                val shouldShow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.canDrawOverlays(context)
                }else {
                    true
                }
                //有悬浮窗权限时弹出界面，否则发送通知
                if (shouldShow) {
                    val intent = Intent(context, NotificationActivity::class.java).apply {
                        putExtra("NotificationActivity", "uninstall")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                } else {
                    NotificationHelper.getInstance(context).show("uninstall")
                }
            }
            "flash_action" -> {
                // flashOn holds the state to apply on this broadcast, not the state now showing;
                // it is negated only after the camera calls succeed, so the next broadcast applies
                // the opposite.
                val permanentNotification = PermanentNotification.getInstance(context)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The camera service comes from PermanentNotification's stored context
                        // rather than the receiver's context.
                        val camManager =
                            permanentNotification.mContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager //获得相机管理者
                        val cameraIdList = camManager.cameraIdList //获取当前可用相机设备列表
                        for (cameraId in cameraIdList) { //遍历可用相机设备列表
                            val characteristics =
                                    camManager.getCameraCharacteristics(cameraId)
                            val support =
                                    characteristics[CameraCharacteristics.FLASH_INFO_AVAILABLE]
                            val facing =
                                    characteristics[CameraCharacteristics.LENS_FACING]
                            // FLASH_INFO_AVAILABLE is a nullable Boolean, hence the comparison
                            // with true; every back-facing camera with a flash gets setTorchMode,
                            // so more than one torch may change.
                            if (support == true && facing == CameraCharacteristics.LENS_FACING_BACK) {
                                //判断有闪光灯并且是后置摄像头
                                //打开和关闭手电筒
                                camManager.setTorchMode(cameraId, permanentNotification.flashOn)
                            }
                        }
                    } catch (e: Exception) {
                        // A failure on any camera returns before flashOn flips, so the next
                        // broadcast retries the same state, while cameras already set earlier in
                        // the loop keep their new mode.
                        e.printStackTrace()
                        return
                    }
                } else {
                    try {
                        // The old camera API keeps the torch lit only while the camera is held.
                        val camera = torchCamera ?: Camera.open()
                        torchCamera = camera
                        if (permanentNotification.flashOn) {
                            val param = camera.parameters
                            param.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                            camera.parameters = param
                        } else {
                            val param = camera.parameters
                            param.flashMode = Camera.Parameters.FLASH_MODE_OFF
                            camera.parameters = param
                            // Turning the torch off releases the camera and clears the field, so
                            // the next "on" opens it again.
                            camera.release()
                            torchCamera = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Releases any held camera on failure so no stale handle stays in
                        // torchCamera; flashOn is left unchanged.
                        torchCamera?.release()
                        torchCamera = null
                        return
                    }
                }
                // Flipped only when the camera calls succeeded, so flashOn follows the torch.
                permanentNotification.flashOn = !permanentNotification.flashOn
                // Called after the flip so the notification shows the new flashOn value.
                permanentNotification.updateNotification()
            }
        }
    }
}
