/*
 * Sends the version check as a GET to the version-check path, with the channel ID and channel
 * version as query parameters. It hands the reply to EasyHttp, which parses it into a Result
 * wrapping an Update and calls back asynchronously.
 */
package com.u17173.gamehub.plugin.update.data.remote;

import com.u17173.gamehub.plugin.update.data.UpdateService;
import com.u17173.gamehub.plugin.update.model.Update;
import com.u17173.http.EasyHttp;
import com.u17173.http.ModelConverter;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.overseas.go.data.EasyJsonModelConverter;
import com.u17173.overseas.go.data.model.Result;

public class UpdateServiceImpl implements UpdateService {

    private EasyHttp mEasyHttp;

    public UpdateServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    @Override
    public void getNewVersion(String channelId, String channelVersion, ResponseCallback<Result<Update>> callback) {
        Request request = new Request.Builder()
                .path(ApiPath.CHECK_NEW_VERSION)
                .method("GET")
                .addParam("channel_id", channelId)
                .addParam("channel_version", channelVersion)
                .build();

        // The two classes tell the converter to parse the outer object as Result and its payload
        // as Update.
        ModelConverter<Result<Update>> converter = new EasyJsonModelConverter<>(Result.class, Update.class);
        mEasyHttp.request(request, converter, callback);
    }
}
