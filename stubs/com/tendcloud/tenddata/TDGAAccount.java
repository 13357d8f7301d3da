/*
 * Stand-in for the TalkingData game analytics SDK, which is not served: the player account.
 * Nothing is sent anywhere; each call is written to the log under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType { ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5 }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount accountId=" + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        log("accountType=" + type);
    }

    public void setLevel(int level) {
        log("level=" + level);
    }

    public void setGameServer(String gameServer) {
        log("gameServer=" + gameServer);
    }

    public void setAccountName(String accountName) {
        log("accountName=" + accountName);
    }

    public void setAge(int age) {
        log("age=" + age);
    }

    public void setGender(Gender gender) {
        log("gender=" + gender);
    }

    private void log(String field) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " " + field);
    }
}
