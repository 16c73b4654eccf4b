/*
 * Builds single-line input fields in code and adds each one to a container in an inflated page
 * layout, at full width and wrapped height. Every creator goes through addInput, which gives the
 * field a generated id, its input type and a hint from a string resource id. The email and captcha
 * creators wrap the field in InputBox, while the password and account creators return it directly.
 */
package com.u17173.overseas.go.util;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.u17173.overseas.go.page.user.UserManager;
import com.u17173.overseas.go.widget.AccountAdapter;

/**
 * 在页面布局的容器（ViewGroup）中放入输入框。
 */
public class InputBoxFactory {

    /**
     * 输入框持有者
     */
    public static class InputBox {
        public EditText editText;

        InputBox(EditText editText) {
            this.editText = editText;
        }
    }

    public static InputBox createInputEmail(View root, int containerId, int hintId) {
        return new InputBox(addInput(root, containerId, hintId, new EditText(root.getContext()),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
    }

    public static InputBox createInputCaptcha(View root, int containerId, int hintId) {
        // Captcha fields get the number class, so a digit keyboard is requested.
        return new InputBox(addInput(root, containerId, hintId, new EditText(root.getContext()),
                InputType.TYPE_CLASS_NUMBER));
    }

    public static EditText createInputPwd(View root, int containerId, int hintId) {
        return createInputPwd(root, containerId, hintId, 0);
    }

    /**
     * @param visible 1 明文显示密码，0 隐藏
     */
    public static EditText createInputPwd(View root, int containerId, int hintId, int visible) {
        // Only visible == 1 shows the text; 0 or any other value hides it.
        int variation = visible == 1 ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        return addInput(root, containerId, hintId, new EditText(root.getContext()),
                InputType.TYPE_CLASS_TEXT | variation);
    }

    /**
     * 账号输入框，下拉列出登录过的账号，可删除
     */
    public static EditText createAutoCompleteInputAccount(View root, int containerId, int hintId, String[] accounts) {
        Context context = root.getContext();
        AutoCompleteTextView input = new AutoCompleteTextView(context);
        // Suggestions start after one typed character.
        input.setThreshold(1);
        input.setAdapter(new AccountAdapter(accounts, ResUtil.getLayoutId(context, "og173_account_item"),
                new AccountAdapter.OnDeleteListener() {
                    @Override
                    public void delete(String name) {
                        // Deleting an entry from the drop-down also removes that account from
                        // UserManager's saved accounts.
                        UserManager.getInstance().removeAccount(name);
                    }
                }));
        return addInput(root, containerId, hintId, input,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    private static EditText addInput(View root, int containerId, int hintId, EditText input, int inputType) {
        // A generated id is needed for EditorActionUtil's focus links, which point at input ids.
        input.setId(View.generateViewId());
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setHint(hintId);
        // containerId must name a ViewGroup inside root; otherwise findViewById returns null and
        // addView fails.
        ViewGroup container = root.findViewById(containerId);
        container.addView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }
}
