/*
 * Password change page: it takes the old and new passwords, checks them and passes both to its
 * presenter. attachView builds the two password boxes and wires btnModify to submitChange.
 * createModel pairs the presenter with the user API from DataManager.
 */
package com.u17173.overseas.go.page.user.password.modify;

import android.view.View;
import android.widget.EditText;

import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.util.FieldChecker;
import com.u17173.overseas.go.util.InputBoxFactory;
import com.u17173.overseas.go.util.ResUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.DialogHost;
import com.u17173.page.dialog.base.BasePage;

public class ModifyPasswordFragment extends BasePage<ModifyPasswordPresenter> implements ModifyPasswordView {
    /**
     * Both are filled in attachView and read only by submitChange.
     */
    public EditText oldPasswordInput;
    public EditText newPasswordInput;

    public ModifyPasswordFragment(DialogHost host) {
        super(host);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // This createInputPwd call passes a fourth argument, 1, which the reset page's call leaves
        // out.
        oldPasswordInput = InputBoxFactory.createInputPwd(view,
                ResUtil.getId(getActivity(), "vgInputOldPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_old_password_hint"),
                1);
        newPasswordInput = InputBoxFactory.createInputPwd(view,
                ResUtil.getId(getActivity(), "vgInputNewPassword"),
                ResUtil.getStringId(getActivity(), "og173_user_input_new_password_hint"),
                1);

        view.findViewById(ResUtil.getId(getActivity(), "btnModify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }

    @Override
    public ModifyPasswordPresenter createModel() {
        return new ModifyPasswordPresenterImpl(this, DataManager.getInstance().getUserApi());
    }

    /**
     * Each step can throw IllegalArgumentException. The old password is checked first, then the
     * new one, then checkPasswordIsSame compares the two. The first failure becomes a toast, so
     * changePassword runs only when all three checks pass.
     */
    public final void submitChange() {
        try {
            // 获取密码
            String oldPassword = FieldChecker.getPassword(oldPasswordInput);
            String newPassword = FieldChecker.getPassword(newPasswordInput);

            // 检查新旧密码是否相同
            FieldChecker.checkPasswordIsSame(getActivity(), oldPassword, newPassword);

            // 修改密码
            getModel().changePassword(oldPassword, newPassword);
        } catch (IllegalArgumentException e) {
            ToastHelper.getInstance().showFailText(e.getMessage());
        }
    }
}
