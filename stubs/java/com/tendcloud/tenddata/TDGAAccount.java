// Stand-in for TalkingData's account (com.tendcloud.tenddata.TDGAAccount): keeps the current
// account and prints what is set on it.
package com.tendcloud.tenddata;

import android.content.Context;

public class TDGAAccount {

    private static TDGAAccount sAccount;

    private final String mAccountId;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        sAccount = new TDGAAccount(accountId);
        TalkingDataGA.print("account " + accountId);
        return sAccount;
    }

    /**
     * Null until setAccount.
     */
    public static TDGAAccount getTDGAccount(Context context) {
        return sAccount;
    }

    public void setAccountName(String name) {
        TalkingDataGA.print("account " + mAccountId + " name=" + name);
    }

    public void setLevel(int level) {
        TalkingDataGA.print("account " + mAccountId + " level=" + level);
    }

    public void setGameServer(String server) {
        TalkingDataGA.print("account " + mAccountId + " server=" + server);
    }
}
