/*
 * Keeps the current user in memory and in OG173's cache config under "user", and getUser loads it
 * lazily on its first call. refreshUser fetches fresh data for the cached user, merges it in,
 * saves it back and reports through UserInfoCallback. A separate cached list under "accounts"
 * holds up to five recently used accounts, newest first. A saved time prefix under
 * "quick_login_time" is compared with the current one to decide whether quick login has expired.
 */
package com.u17173.overseas.go.page.user;

import androidx.annotation.Nullable;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.data.DataManager;
import com.u17173.overseas.go.data.model.Result;
import com.u17173.overseas.go.model.User;
import com.u17173.http.util.StringUtil;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.overseas.go.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据管理器。
 */
public class UserManager {

    public static UserManager instance;

    /**
     * In-memory copy of the cached user. It is null until getUser loads it or saveUser sets it,
     * and null again after clearUser.
     */
    public User user;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 清空当前用户
     */
    public void clearUser() {
        // Both the memory copy and the cache entry are cleared, so a later getUser finds nothing
        // and returns null.
        user = null;
        OG173.getInstance().getCacheConfig().remove("user");
    }

    /**
     * 保存用户信息
     *
     * @param user 用户信息
     */
    public void saveUser(User user) {
        this.user = user;
        // cacheTime is stamped in seconds on the passed object itself, so the caller's instance
        // changes too.
        this.user.cacheTime = TimeUtil.getCurrentTimeSecondValue();
        OG173.getInstance().getCacheConfig().saveObject("user", user);
    }

    /**
     * 刷新用户缓存，获取服务器最新数据
     *
     * @param listener 数据返回回调 {@link UserInfoCallback}
     */
    public void refreshUser(UserInfoCallback listener) {
        final User cachedUser = getUser();
        // Without a cached user nothing is requested, and a non-null listener gets onFailure.
        if (cachedUser == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        ResponseCallback<Result<User>> callback = new ResponseCallback<Result<User>>() {
            @Override
            public void onSuccess(Response<Result<User>> userResponse) {
                User user = userResponse.getModel().data;
                // The server data is merged into the same object getUser returned, which is then
                // saved and passed to the listener.
                UserUtil.updateUser(cachedUser, user);
                UserManager.getInstance().saveUser(cachedUser);
                if (listener != null) {
                    listener.onSuccess(cachedUser);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                throwable.printStackTrace();
                // Connection failures are reported through onConnectionError, apart from every
                // other failure, which goes to onFailure.
                if (throwable instanceof HttpConnectionException) {
                    if (listener != null) {
                        listener.onConnectionError();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        };

        // Guests are refreshed through getCurrentUser and other users through getUserProfile; both
        // share the same callback.
        if (cachedUser.isGuest()) {
            DataManager.getInstance().getUserApi().getCurrentUser(callback);
        } else {
            DataManager.getInstance().getUserApi().getUserProfile(callback);
        }
    }

    /**
     * 从登录的帐号列表删除该帐号信息
     *
     * @param account 邮箱帐号
     */
    public void removeAccount(String account) {
        List<String> accounts = OG173.getInstance().getCacheConfig().readObjects("accounts", String.class);
        if (accounts != null) {
            accounts.remove(account);
            OG173.getInstance().getCacheConfig().saveObjects("accounts", accounts);
        }
    }

    /**
     * 获取上次登录的帐号信息
     *
     * @return 邮箱帐号
     */
    @Nullable
    public String getLastAccount() {
        // Returns the newest account, since addAccount inserts at index 0. Returns null when the
        // list is missing or empty.
        String[] accounts = getAccounts();
        if (accounts.length == 0) {
            return null;
        } else {
            return accounts[0];
        }
    }

    public void addAccount(String account) {
        List<String> accounts = OG173.getInstance().getCacheConfig().readObjects("accounts", String.class);
        if (accounts == null) {
            accounts = new ArrayList<>(5);
        }
        // Removing the account first moves an existing entry to the front instead of adding a
        // duplicate.
        accounts.remove(account);
        // 最多保留 5 个帐号，新帐号放在最前
        if (accounts.size() >= 5) {
            // [a, b, c, d, e] plus f drops e and gives [f, a, b, c, d]. Adding c instead removes
            // it, leaves four entries and gives [c, a, b, d, e].
            accounts.remove(4);
        }
        accounts.add(0, account);
        OG173.getInstance().getCacheConfig().saveObjects("accounts", accounts);
    }

    public String[] getAccounts() {
        List<String> accounts = OG173.getInstance().getCacheConfig().readObjects("accounts", String.class);
        String[] array;
        // A missing or empty list yields an empty array, never null.
        if (accounts == null || accounts.size() == 0) {
            array = new String[0];
        } else {
            array = new String[accounts.size()];
            accounts.toArray(array);
        }
        return array;
    }

    /**
     * 返回当前登录的用户信息
     *
     * @return {@link User}
     */
    public User getUser() {
        if (user == null) {
            user = OG173.getInstance().getCacheConfig().readObject("user", User.class);
        }
        return user;
    }

    public boolean isQuickLoginExpired() {
        String savedTime = OG173.getInstance().getCacheConfig().readString("quick_login_time", "");
        if (StringUtil.isEmpty(savedTime)) {
            // 首次进入游戏初始化
            return true;
        }
        // Compares only the text before the first space of TimeUtil.getTime with the saved value.
        // The result is expired when nothing is saved yet or the prefix differs.
        return !savedTime.equals(TimeUtil.getTime().split(" ")[0]);
    }

    public void saveQuickLoginTime() {
        // Stores the same prefix that isQuickLoginExpired compares against, so it reports not
        // expired until that prefix changes.
        String time = TimeUtil.getTime().split(" ")[0];
        OG173.getInstance().getCacheConfig().saveString("quick_login_time", time);
    }

    public interface UserInfoCallback {

        /**
         * 刷新用户缓存成功回调
         *
         * @param user 用户信息
         */
        void onSuccess(User user);

        /**
         * 刷新用户缓存失败回调
         */
        void onFailure();

        /**
         * 连接服务器失败
         */
        void onConnectionError();
    }

}
