/*
 * Reads and checks form fields, returning the value or throwing an IllegalArgumentException whose
 * message is the localized text of a named string resource, ready to show directly.
 */
package com.u17173.overseas.go.util;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

/**
 * 输入检查，不合格时抛出带提示文字的 IllegalArgumentException。
 */
public class FieldChecker {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    public static String getEmail(EditText input) {
        // Email is trimmed before the checks, so surrounding spaces are dropped and a field of
        // only spaces counts as empty.
        String email = input.getText().toString().trim();
        if (email.isEmpty()) {
            throw fail(input.getContext(), "og173_user_check_email_empty");
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw fail(input.getContext(), "og173_user_check_email_invalid");
        }
        return email;
    }

    public static String getPassword(EditText input) {
        // Password is not trimmed, so spaces count toward its length.
        String password = input.getText().toString();
        if (password.isEmpty()) {
            throw fail(input.getContext(), "og173_user_check_password_empty");
        }
        // Lengths 6 to 20 inclusive pass; for example, 5 or 21 characters fail with the length
        // message.
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            throw fail(input.getContext(), "og173_user_check_password_length");
        }
        return password;
    }

    public static String getCaptcha(EditText input) {
        String captcha = input.getText().toString().trim();
        if (captcha.isEmpty()) {
            throw fail(input.getContext(), "og173_user_check_captcha_empty");
        }
        return captcha;
    }

    /**
     * 新旧密码相同时抛出
     */
    public static void checkPasswordIsSame(Context context, String oldPassword, String newPassword) {
        // oldPassword must not be null, since equals is called on it.
        if (oldPassword.equals(newPassword)) {
            throw fail(context, "og173_user_check_password_same");
        }
    }

    /**
     * Returns rather than throws, so call sites write throw fail(...) and the compiler sees the
     * branch end.
     */
    private static IllegalArgumentException fail(Context context, String name) {
        return new IllegalArgumentException(ResUtil.getString(context, name));
    }
}
