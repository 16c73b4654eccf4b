/*
 * Turns failures from the HTTP layer into user-facing toasts, and turns a 401 response into a
 * forced logout and login prompt. handleErrorWithLoginAndCallback is the single dispatcher; the
 * three shorter handle methods fill its optional page context and callback with null. For a
 * ResponseException, getErrorMessage parses the error body as a Result JSON envelope, and
 * showErrorMessage falls back to a status-code toast when that yields no text. getResult gives
 * callers the same parsed envelope directly.
 */
package com.u17173.overseas.go.data.exception;

import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.overseas.go.ActivityHolder;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.page.user.login.LoginHelper;
import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.widget.ToastHelper;
import com.u17173.page.dialog.base.PageContext;

import java.net.HttpURLConnection;

public class ErrorHandler {
  /**
   * Receives only ResponseException failures, after the toast and any relogin have already run.
   */
  public interface ErrorCallback {

    void onError(ResponseException t);
  }

  /**
   * Returns the envelope's message, or null when the body fails to parse or the message is empty.
   */
  public static String getErrorMessage(ResponseException e) {
    try {
      Result result = EasyJson.toModel(e.getError(), Result.class);
      if (StringUtil.isNotEmpty(result.message)) {
        return result.message;
      }
    } catch (ModelConvertException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Logout runs even when context is null; only closing the page and showing the login dialog
   * depend on it.
   */
  public static void relogin(PageContext context) {
    // 清除用户信息
    LoginHelper.logout();
    // 关闭页面
    if (context != null) {
      context.close();
      // 弹出登录框
      OG173.getInstance().login(ActivityHolder.getInstance().get());
    }
  }

  public static void handleError(Throwable t) {
    handleErrorWithLoginAndCallback(t, null, null);
  }

  public static void handleErrorWithCallback(Throwable t, ErrorCallback callback) {
    handleErrorWithLoginAndCallback(t, null, callback);
  }

  public static void handleErrorWithLogin(Throwable t, PageContext pageContext) {
    handleErrorWithLoginAndCallback(t, pageContext, null);
  }

  /**
   * Branches are tested in order and the first match wins, so a type that extends a later one is
   * handled by the earlier branch. Example: a ResponseException with code 401 toasts its message,
   * logs out, reopens login when pageContext is non-null, then calls callback.
   */
  public static void handleErrorWithLoginAndCallback(Throwable t, PageContext pageContext,
      ErrorCallback callback) {
    if (t instanceof HttpConnectionException) {
      // Network, request and conversion failures show a fixed resource string, and they never
      // reach the callback or trigger relogin.
      ToastHelper.getInstance().showFailRes("og173_data_network_error");
    } else if (t instanceof RequestException) {
      ToastHelper.getInstance().showFailRes("og173_data_request_error");
    } else if (t instanceof com.u17173.http.exception.ModelConvertException) {
      ToastHelper.getInstance().showFailRes("og173_data_model_convert_error");
    } else if (t instanceof ResponseException) {
      ResponseException e = ((ResponseException) t);
      showErrorMessage(e);
      if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
        relogin(pageContext);
      }
      if (callback != null) {
        callback.onError(e);
      }
    } else {
      ToastHelper.getInstance().showFailRes("og173_data_unknown_error");
    }
  }

  /**
   * Returns null when the body fails to parse, so callers must null-check before reading fields.
   */
  public static Result getResult(ResponseException e) {
    Result result = null;
    try {
      result = EasyJson.toModel(e.getError(), Result.class);
    } catch (ModelConvertException ex) {
      ex.printStackTrace();
    }
    return result;
  }

  public static void showErrorMessage(ResponseException t) {
    // Example: code 500 with an empty error body shows the og173_data_error_code text followed by
    // ": 500"; the same fallback runs when the body parses but has no message.
    if (StringUtil.isEmpty(t.getError())) {
      ToastHelper.getInstance().showFailResWithSuffix("og173_data_error_code", ": " + t.getCode());
    } else {
      String message = getErrorMessage(t);
      if (StringUtil.isEmpty(message)) {
        ToastHelper.getInstance().showFailResWithSuffix("og173_data_error_code", ": " + t.getCode());
      } else {
        ToastHelper.getInstance().showFailText(message);
      }
    }
  }

}
