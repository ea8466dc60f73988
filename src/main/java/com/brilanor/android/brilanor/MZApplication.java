/*
 * Application subclass that runs process-wide setup once at startup and offers helpers the rest of
 * the app reaches through the application object. onCreate starts the tracing SDK, the
 * customer-service manager and the user session. It then registers six ActiveAndroid model classes
 * before initializing the database, loads the server certificate and client keystore from assets
 * into HttpClient, and registers lifecycle and component callbacks. The other methods read device,
 * package and manifest data, reopen the main screen, or end the session. logout clears UserSession
 * before posting a LoginEvent, so subscribers receive the event after the session is already
 * empty.
 */
package com.brilanor.android.brilanor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.brilanor.android.brilanor.db.AreaModel;
import com.brilanor.android.brilanor.db.BankCardModel;
import com.brilanor.android.brilanor.db.CityModel;
import com.brilanor.android.brilanor.db.ProvinceModel;
import com.brilanor.android.brilanor.db.SystemMsgModel;
import com.brilanor.android.brilanor.db.UserMsgModel;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ErrorEvent;
import com.brilanor.android.brilanor.model.LoginEvent;
import com.brilanor.android.brilanor.util.ActivityStack;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;
import com.brilanor.android.brilanor.view.ActivityLogin;
import com.brilanor.android.brilanor.view.ActivityMain;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

public class MZApplication extends Application {

    private boolean initialized = false;

    /**
     * Router endpoint that the signed requests in StartActivity are posted to; it is an instance
     * field, so callers reach it through the application object.
     */
    public String serverUrl = "https://mobile3.app.example/router";

    public static String activityUrl = "https://m.app.example/topic/app-activity.html";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logTagged("application init", "...........has inint.............");

        GrowingIO.startTracing(this, "GROWINGIO_PROJECT_ID");
        GrowingIO.setScheme("growing.GROWINGIO_URL_SCHEME");

        KefuManager.getInstance().init(this);

        UserSession.getInstance().init(this);

        // init ActiveAndroid database
        Configuration.Builder dbconf = new Configuration.Builder(this);
        // Model classes are listed explicitly before create(), so the configuration built below
        // carries exactly these six tables.
        dbconf.addModelClass(AreaModel.class);
        dbconf.addModelClass(BankCardModel.class);
        dbconf.addModelClass(CityModel.class);
        dbconf.addModelClass(ProvinceModel.class);
        dbconf.addModelClass(SystemMsgModel.class);
        dbconf.addModelClass(UserMsgModel.class);
        Configuration configuration = dbconf.create();
        // The database is initialized only after the configuration is built, and its logging is
        // switched off right afterwards.
        ActiveAndroid.initialize(configuration);
        ActiveAndroid.setLoggingEnabled(false);

        // HttpClient.init must run before getInstance() installs the certificates. SDK 17 and up
        // reads client.bks and older devices read client_v1.bks. An IOException from any of the
        // three calls is only printed, so startup goes on without the certificates installed.
        try {
            HttpClient.init(this);
            // 初始化https证书
            HttpClient
                    .getInstance()
                    .setCertificates(
                            new InputStream[] { getAssets().open(
                                    "server.cer") },
                            getAssets()
                                    .open(Build.VERSION.SDK_INT >= 17 ? "client.bks"
                                            : "client_v1.bks"), "KEYSTORE_PASSWORD");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both callback objects receive this application and are registered as the last step of
        // onCreate.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        registerComponentCallbacks(new AppComponentCallbacks(this));

    }

    /**
     * Returns the telephony device id when it is non-null and not blank after trimming; otherwise
     * it returns the MAC address of the current Wi-Fi connection. tm.getDeviceId() is called up to
     * three times rather than cached.
     */
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = null;
        if (tm.getDeviceId() == null || tm.getDeviceId().trim().length() == 0) {
            WifiManager wm = (WifiManager) this
                    .getSystemService(Context.WIFI_SERVICE);
            String macAddress = wm.getConnectionInfo().getMacAddress();
            device_id = macAddress;
        } else {
            device_id = tm.getDeviceId();
        }
        return device_id;
    }

    public int getVersionCode() {
        // Starts at 1 and keeps that value when the package lookup throws, so callers such as the
        // version check always get a number.
        int versionCode = 1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }



    public String getAppName() {
        PackageManager pm = null;

        ApplicationInfo info = null;
        try {
            // Reads the launcher label of this package through the application context's
            // PackageManager.
            pm = this.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return (String) pm.getApplicationLabel(info);
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public String getMetaData(String key) {
        String resultData = null;
        ApplicationInfo info;
        try {
            // A null or empty key skips the lookup entirely; GET_META_DATA is required for
            // info.metaData to be filled in.
            if (!TextUtils.isEmpty(key)) {
                info = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (null != info) {
                    Bundle metaData = info.metaData;
                    if (null != metaData) {
                        resultData = metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

        }
        return resultData;
    }

    public void openMainFragment(String name) {
        // Every activity on ActivityStack is finished first, then ActivityMain starts with the
        // fragment name in the open_fragment extra. NEW_TASK is required because the start comes
        // from the application context, not from an activity.
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, ActivityMain.class);
        intent.putExtra("open_fragment", name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void logout() {
        UserSession.getInstance().clear();
        EventBus.getDefault().post(new LoginEvent());
    }

    public void onSessionExpired(ErrorEvent e) {
        // Acts only on error code "21": logout clears the session and posts LoginEvent, then
        // ActivityLogin opens in a new task. A null event or any other code does nothing.
        if (e != null) {
            if (e.code.equals("21")) {
                logout();
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

}
