/*
 * Requests the announcement for the channel id from GameHubExtend. When the answer has non-empty
 * content and an activity is current, it opens an AnnounceDialog. A failed request is dropped and
 * not retried.
 */
package com.u17173.gamehub.announce;

import android.app.Activity;

import com.u17173.gamehub.ActivityHolder;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.AnnounceResult;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.util.StringUtil;

/**
 * 公告: fetched for the channel after login and shown on the current activity when the answer
 * holds one.
 */
public class AnnounceHelper {

    public static void checkAnnounce() {
        String channelId = GameHubExtend.getInstance().getChannelId();
        DataManager.getInstance().getDataService().getAnnouncement(channelId, new ResponseCallback<AnnounceResult>() {
            @Override
            public void onSuccess(Response<AnnounceResult> response) {
                AnnounceResult result = response.getModel();
                // The activity is taken when the answer arrives, not when the request was sent, so
                // the dialog opens on whichever one is current then.
                Activity activity = ActivityHolder.getInstance().get();
                if (result.data == null || StringUtil.isEmpty(result.data.content) || activity == null) {
                    return;
                }
                AnnounceDialog dialog = new AnnounceDialog(activity, result.data.content);
                // This must come before show, because the dialog's onCreate reads the owner
                // activity for its resources.
                dialog.setOwnerActivity(activity);
                dialog.show();
            }

            @Override
            public void onFail(Throwable t) {
                // 没有公告
            }
        });
    }
}
