/*
 * Prompt for an account pending cancellation, offering to continue or to undo the cancellation.
 * Both buttons record a tracking event first. Continue simply closes the page. Restore asks the
 * presenter built in createModel to recover the account, and that presenter closes the page itself
 * when the request succeeds.
 */
package com.u17173.overseas.go.page.user.hint;

import android.view.View;

import com.u17173.overseas.go.R;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.event.EventTrackManager;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

public class AccountCancelDialog extends BasePage<AccountCancelPresenter> implements AccountCancelView {

    public AccountCancelDialog(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        // 继续
        rootView.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventName = "账号注销提示_点击继续";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);
                close();
            }
        });

        // 注销撤回
        rootView.findViewById(R.id.btnRestore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventName = "账号注销提示_点击注销撤回";
                EventTrackManager.getInstance().trackEvent(getActivity(), eventName);
                // The page is not closed here; closing is left to the presenter's success path.
                getModel().restoreAccount();
            }
        });
    }

    @Override
    public AccountCancelPresenter createModel() {
        return new AccountCancelPresenterImpl(this, DataManager.getInstance().getUserApi());
    }
}
