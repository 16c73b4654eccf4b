/*
 * Prompt urging the user to bind an email, with one phrase of its text in color. attachView colors
 * the highlight string inside the content string and wires "not now" to close. It wires "bind" to
 * navigate to page 6, the same target the account page opens for binding an email. It also records
 * the quick-login prompt time through UserManager. When a page pops back with "refresh_user",
 * onSaveState closes this prompt if the stored user now has email bound.
 */
package com.u17173.overseas.go.page.user.hint;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.overseas.go.model.User;
import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

public class BindEmailHintDialog extends BasePage<BindEmailHintPresenter> implements BindEmailHintView {

    public BindEmailHintDialog(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        // 绑定内容
        TextView tvContent = rootView.findViewById(ResUtil.getId(getActivity(), "tvContent"));
        String bindEmailContent = ResUtil.getString("og173_user_bind_email_hint_content");
        String bindEmailContentRed = ResUtil.getString("og173_user_bind_email_hint_content_highlight");
        SpannableString bindEmailSpannableString = new SpannableString(bindEmailContent);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fff85b41"));
        // The highlight must occur inside the content. For example, content "Bind now to keep
        // data" with highlight "keep data" gives start 12 and end 21. If it is missing, indexOf
        // returns -1 and setSpan gets an invalid range.
        int startIndex = bindEmailContent.indexOf(bindEmailContentRed);
        // SPAN_INCLUSIVE_INCLUSIVE only matters for text later inserted at the span edges; the
        // displayed result here is the same.
        bindEmailSpannableString.setSpan(span, startIndex, startIndex + bindEmailContentRed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(bindEmailSpannableString);

        // 暂不绑定
        rootView.findViewById(ResUtil.getId(getActivity(), "btnUnbind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventName = "绑定邮箱提示_点击暂不绑定";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);
                close();
            }
        });

        // 绑定邮箱
        rootView.findViewById(ResUtil.getId(getActivity(), "btnBind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventName = "绑定邮箱提示_点击绑定";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);
                navigateTo(6);
            }
        });

        // 速登提示保存时间
        UserManager.getInstance().saveQuickLoginTime();
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Only the presence of the key is checked, not its value.
        if (outState != null && outState.containsKey("refresh_user")) {
            // 用户信息获取成功，邮箱绑定成功
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                // The prompt closes only once email is bound; if the reloaded user still lacks an
                // email binding, the prompt stays open.
                if (user.social != null && user.social.email) {
                    close();
                }
            }
        }
    }

    @Override
    public BindEmailHintPresenter createModel() {
        // There is no presenter, since the buttons only close, navigate or track.
        return null;
    }
}
