/*
 * Assembles a DeviceIdInfo holding a did, the Android ID and, when allowed, the advertising ID,
 * and keeps the first finished result on a lazily created singleton. getDeviceIdInfo fills did and
 * anid synchronously, then hands control to AdidUtil, whose callback fills adid, turns nulls into
 * empty strings with check, delivers the result and only then stores it. getDid prefers a value
 * from CacheUtil; otherwise it builds one from the encrypted Android ID or a random UUID and
 * caches it, so later calls return the same string.
 */
package com.u17173.android.overseas.did;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.ads.identifier.AdvertisingIdInfo;

import com.u17173.android.overseas.did.util.AdidUtil;
import com.u17173.android.overseas.did.util.AesUtil;
import com.u17173.android.overseas.did.util.CacheUtil;
import com.u17173.http.util.StringUtil;

import java.util.UUID;

public class DeviceIdFetcher {

    private static final String ANID_PREFIX = "an-anid-";
    private static final String UUID_PREFIX = "an-uuid-";

    private static DeviceIdFetcher sDeviceIdFetcher;

    private DeviceIdInfo mDeviceIdInfo;

    public static DeviceIdFetcher getInstance() {
        if (sDeviceIdFetcher == null) {
            sDeviceIdFetcher = new DeviceIdFetcher();
        }
        return sDeviceIdFetcher;
    }

    /**
     * 获取 did、anid、adid
     */
    public void getDeviceIdInfo(Context context, FetchDeviceInfoCallback callback) {
        // Once a result is stored, the callback runs at once on the caller's thread; until then
        // each call starts its own fetch, so overlapping calls each query the advertising ID.
        if (mDeviceIdInfo != null) {
            callback.onFetchDeviceInfo(mDeviceIdInfo);
        } else {
            final DeviceIdInfo info = new DeviceIdInfo();
            info.did = getDid(context);
            info.anid = getAndroidId(context);
            // The callbacks below run on AdidUtil's worker thread, or synchronously through
            // onError when no advertising ID provider is available.
            AdidUtil.getAdid(context, new AdidUtil.AdidFetchCallback() {
                @Override
                public void onSuccess(AdvertisingIdInfo idInfo) {
                    // When the user has limited ad tracking, adid stays null here and check turns
                    // it into an empty string.
                    if (!idInfo.isLimitAdTrackingEnabled()) {
                        info.adid = idInfo.getId();
                    }
                    info.check();
                    callback.onFetchDeviceInfo(info);
                    // Stored after the callback returns, so if the callback throws, nothing is
                    // cached and the next call fetches again.
                    mDeviceIdInfo = info;
                }

                @Override
                public void onError(Throwable throwable) {
                    info.check();
                    callback.onFetchDeviceInfo(info);
                    mDeviceIdInfo = info;
                }
            });
        }
    }

    /**
     * 获取 did
     * <p>
     * did 规则：
     * 1.读取缓存值，存在，返回
     * 2.android_id 不为空，did='an-anid-'+AES 加密后的 android_id
     * 3.否则，did='an-uuid-'+uuid
     * 4.缓存
     */
    public static String getDid(Context context) {
        String did = CacheUtil.getDid(context);
        if (did != null) {
            return did;
        }

        // The do/while(false) lets either empty check break out to the UUID fallback below.
        do {
            String androidId = getAndroidId(context);
            if (!StringUtil.isNotEmpty(androidId)) {
                break;
            }

            // The lowercased ID goes through AesUtil, which right-aligns its bytes in one 16-byte
            // block before encrypting; a null or empty result falls through to the UUID.
            String encryptAndroidId = AesUtil.encryptAndroidId(androidId.toLowerCase());
            if (!StringUtil.isNotEmpty(encryptAndroidId)) {
                break;
            }

            String anidDid = ANID_PREFIX + encryptAndroidId;
            CacheUtil.saveDid(context, anidDid);
            return anidDid;
        } while (false);

        // Removing the four dashes from the 36-character UUID string leaves 32 characters after
        // the prefix.
        String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String uuidDid = UUID_PREFIX + uuid;
        CacheUtil.saveDid(context, uuidDid);
        return uuidDid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Any failure from the resolver is logged and reported as null, which getDid treats the
        // same as an empty ID.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
