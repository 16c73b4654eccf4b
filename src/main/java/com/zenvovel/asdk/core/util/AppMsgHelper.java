/*
 * Gathers app and device details through one process-wide instance. init must supply a Context
 * before any getter that uses it. Most values are fetched on first request from DeviceInfoUtil,
 * MultiImeiUtil, InstallationUtils or the platform and then cached in fields, with null or -1
 * meaning not yet loaded. The public hardwareIdSwitch gates the IMEI getters and is passed to the
 * device id lookup.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;
import android.os.Build;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.msa.MiitHelper;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AppMsgHelper {
    private Context context;
    private String installId;
    private String packageName;
    private String osVersion;
    private String mac;
    private String deviceId;
    private String androidId;

    /**
     * imei
     */
    private String imei;
    private String imei1;
    private String imei2;


    /**
     * 0=phone；1=tablet
     */
    private int tablet = -1;

    /**
     * 0:"no_network",1:"2g",2:"3g",3:"4g",4:"wifi"
     */
    private int networkType = -1;

    /**
     * 运营商
     */
    private String networkOperator;

    /**
     * 时区
     */
    private String timezone;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 版本号
     */
    private int versionCode = -1;


    /**
     * 本机应用包名列表
     */
    private List<String> packageList;

    /**
     * 开启硬件id采集的控制开关
     */
    public boolean hardwareIdSwitch = true;

    private AppMsgHelper() {
    }

    public static AppMsgHelper getInstance() {
        return AppMsgHelperHolder.instance;
    }

    /**
     * Stores the context as given; if this has not run, getPackageName throws NullPointerException
     * and the other lookups receive a null context.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取安装id
     */
    public String getInstallId() {
        // Cached after the first lookup; a null result is not cached and is looked up again on the
        // next call.
        if (installId == null) {
            installId = InstallationUtils.getInstallId(context);
        }
        return installId;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取系统版本
     *
     * @return 系统版本
     */
    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getMac() {
        // The unsynchronized test skips locking once a value is cached, and the second test under
        // the instance lock stops two racing threads from both querying DeviceInfoUtil.
        if (mac == null) {
            synchronized (this) {
                if (mac == null) {
                    mac = DeviceInfoUtil.getMac(context);
                }
            }
        }
        return mac;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            synchronized (this) {
                if (deviceId == null) {
                    // hardwareIdSwitch is read only on the first load, so changing the switch
                    // afterwards does not alter an id that is already cached.
                    deviceId = DeviceInfoUtil.getDeviceId(context, hardwareIdSwitch);
                }
            }
        }
        return deviceId;
    }


    public void onPermissionReadPhoneStateGranted() {
        LogUtils.e("deviceId:" + deviceId);
        // getDeviceId loads only if nothing is cached yet, while initImei1And2 is called directly,
        // so the dual-SIM values are read again even when they are already set.
        getDeviceId();
        getImei();
        initImei1And2();
    }

    public String getAndroidId() {
        if (androidId == null) {
            synchronized (this) {
                if (androidId == null) {
                    androidId = DeviceInfoUtil.getAndroidId(context);
                }
            }
        }
        return androidId;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceMode() {
        return Build.MODEL;
    }

    /**
     * 获取用户imei
     *
     * @return imei
     */
    public String getImei() {
        //关闭硬件id开关，就直接返回空串
        if (!hardwareIdSwitch) {
            // The empty string is returned without being cached, so turning the switch back on
            // lets the next call fetch the real IMEI.
            return "";
        }
        if (imei == null) {
            imei = DeviceInfoUtil.getImei(context);
        }
        return imei;
    }

    /**
     * 是否pad
     *
     * @return 0:phone;1:pad
     */
    public int getTablet() {
        if (tablet == -1) {
            tablet = DeviceInfoUtil.isTablet(context) ? 1 : 0;
        }
        return tablet;
    }

    /**
     * 获取联网方式
     *
     * @return 联网方式 0:"no_network",1:"2g",2:"3g",3:"4g",4:"wifi"
     */
    public int getNetworkType() {
        // Not cached: the type is looked up on every call and the field keeps only the last
        // mapping. A null type would throw NullPointerException in the string switch.
        String type = DeviceInfoUtil.getNetworkType(context);
        switch (type) {
            // 无网络
            case "NONE": {
                networkType = 0;
                break;
            }
            case "WIFI": {
                networkType = 4;
                break;
            }
            case "2G": {
                networkType = 1;
                break;
            }
            case "3G": {
                networkType = 2;
                break;
            }
            case "4G": {
                networkType = 3;
                break;
            }
            // MOBILE maps to 0, the same code as no network, and any unlisted string also falls to
            // 0 below; for example "3G" yields 2 and "LTE" yields 0.
            case "MOBILE": {
                networkType = 0;
                break;
            }
            default: {
                networkType = 0;
                break;
            }
        }
        return networkType;
    }

    /**
     * 获取运营商
     *
     * @return 运营商
     */
    public String getNetworkOperator() {
        if (networkOperator == null) {
            networkOperator = DeviceInfoUtil.getOperatorName(context);
        }
        return networkOperator;
    }

    /**
     * 获取时区字符串解释
     *
     * @return 如：美国(夏令时)
     */
    public String getTimezone() {
        if (timezone == null) {
            // The display name of the default zone is captured once, so later changes to the
            // default zone are not reflected.
            timezone = TimeZone.getDefault().getDisplayName();
        }
        return timezone;
    }

    /**
     * 如果设备支持双卡，则返回IMEI1
     */
    public String getImei1() {
        //关闭硬件标识开关时返回空串
        if (!hardwareIdSwitch) {
            return "";
        }
        // After initImei1And2 runs, both fields are non-null, so this lazy path runs the dual-SIM
        // lookup only once.
        if (imei1 == null) {
            initImei1And2();
        }
        return imei1;
    }

    /**
     * 如果设备支持双卡，则返回IMEI2
     */
    public String getImei2() {
        //关闭硬件标识开关时返回空串
        if (!hardwareIdSwitch) {
            return "";
        }
        if (imei2 == null) {
            initImei1And2();
        }
        return imei2;
    }

    /**
     * 初始化双卡Imei的值
     */
    private synchronized void initImei1And2() {
        Map<String, String> multImeiMap = MultiImeiUtil.getMultImei(context);
        // A null map keeps any earlier values, and missing keys still end as "" below; for
        // example, a map holding only IMEI1 gives imei2 = "".
        if (multImeiMap != null) {
            imei1 = multImeiMap.get("IMEI1");
            imei2 = multImeiMap.get("IMEI2");
        }

        if (imei1 == null) {
            imei1 = "";
        }
        if (imei2 == null) {
            imei2 = "";
        }
    }

    /**
     * 获取OAID
     *
     * @return oaid
     */
    public String getOaid() {
        return MiitHelper.getInstance().getOaid();
    }

    /**
     * 获取当前应用版本名称
     *
     * @return 版本名称
     */
    public String getvName() {
        if (versionName == null) {
            versionName = DeviceInfoUtil.getVersionName(context);
        }
        return versionName;
    }

    /**
     * 获取当前应用版本号
     *
     * @return 版本号
     */
    public int getVersionCode() {
        // -1 marks the value as not loaded, so a lookup that itself returns -1 is repeated on
        // every call.
        if (versionCode == -1) {
            versionCode = DeviceInfoUtil.getVersionCode(context);
        }
        return versionCode;
    }

    /**
     * 获取应用版本
     *
     * @return 应用版本
     */
    public String getAppVersion() {
        // Joins name and code with an underscore; for example, name 2.1.0 and code 21 give
        // 2.1.0_21.
        return this.getvName() + "_" + this.getVersionCode();
    }

    /**
     * 获取Android SDK VERSION
     *
     * @return android sdk version
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取平台代码
     *
     * @return 平台代码, app平台=1
     */
    public int getOsPlatform() {
        return 1;
    }

    public boolean isHardwareIdSwitch() {
        return hardwareIdSwitch;
    }

    public void setHardwareIdSwitch(boolean hardwareIdSwitch) {
        this.hardwareIdSwitch = hardwareIdSwitch;
    }

    /**
     * 获取本机包名列表
     *
     * @return List<String> 的包列表
     */
    public List<String> getPackageList() {
        // The first list is kept for the life of the instance, so packages installed or removed
        // later are not seen.
        if (packageList == null) {
            packageList = DeviceInfoUtil.getPackageList();
        }
        return packageList;
    }

    //静态内部类
    private static final class AppMsgHelperHolder {
        /**
         * Built when the holder class is initialized on the first getInstance call; class
         * initialization runs once, so every caller shares this object.
         */
        private static final AppMsgHelper instance = new AppMsgHelper();
    }
}
