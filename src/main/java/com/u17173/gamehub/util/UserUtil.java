package com.u17173.gamehub.util;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.model.User;

public class UserUtil {

    /**
     * The verified user's id, or null before token verification.
     */
    public static String getUniqueUid() {
        User user = GameHub.getInstance().getUser();
        return user == null ? null : user.id;
    }
}
