/*
 * Looks up a newer version of the running channel after the server config is synced, and opens
 * UpdateDelegateActivity when one exists. onApplicationInit stores the Application, which is later
 * needed to start that activity, so it must be called before onSyncServerConfig.
 * onSyncServerConfig reads the channel id and version from GameHubExtend and hands them to
 * checkUpdate. checkUpdate calls the update service and acts only in its success callback. Every
 * Activity lifecycle hook, and onPermissionResultInit, is left empty.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.plugin.Plugin;
import com.u17173.gamehub.plugin.update.data.UpdateServiceManager;
import com.u17173.gamehub.plugin.update.model.Update;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.model.Result;

/**
 * 版本更新插件: once the server config is synced, asks for a newer version of the channel and, if
 * there is one, starts UpdateDelegateActivity with it.
 */
public class UpdatePlugin implements Plugin {

    /**
     * Set by onApplicationInit and used as the Context that launches the update screen, so it must
     * be set before any check succeeds.
     */
    private Application mApplication;

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        mApplication = application;
    }

    @Override
    public void onPermissionResultInit(Application application, InitConfig initConfig) {

    }

    @Override
    public void onSyncServerConfig(ServerConfig serverConfig) {
        checkUpdate(GameHubExtend.getInstance().getChannelId(), GameHubExtend.getInstance().getChannelVersion());
    }

    public void checkUpdate(String channelId, String channelVersion) {
        UpdateServiceManager.getInstance().getUpdateService().getNewVersion(channelId, channelVersion, new ResponseCallback<Result<Update>>() {
            @Override
            public void onSuccess(Response<Result<Update>> response) {
                Update update = response.getModel().data;
                // 没有新版本时 data 为空
                if (update != null) {
                    Intent intent = new Intent(mApplication, UpdateDelegateActivity.class);
                    // The Update travels as an Intent extra, so it has to be Parcelable or
                    // Serializable for this putExtra call to compile.
                    intent.putExtra(UpdateDelegateActivity.UPDATE_INFO, update);
                    // Required because mApplication is not an Activity; Android rejects starting
                    // an activity from a non-Activity context unless it is in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mApplication.startActivity(intent);
                }
            }

            // A failed request starts no activity and reports nothing.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
