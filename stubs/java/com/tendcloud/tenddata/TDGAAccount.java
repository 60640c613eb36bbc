// Stand-in for the TalkingData game analytics SDK's account, which no registry here serves: keeps each account's fields and logs each change.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS }

    private static final Map<String, TDGAAccount> sAccounts = new HashMap<>();
    private final String id;
    private AccountType type;
    private String name;
    private String server;
    private int level;
    private int age;

    private TDGAAccount(String id) {
        this.id = id;
    }

    /**
     * In this stub the account lives only in a static map and each change is only logged, whereas
     * the TalkingData SDK reports account data to its analytics service.
     */
    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = sAccounts.get(accountId);
        if (account == null) {
            account = new TDGAAccount(accountId);
            sAccounts.put(accountId, account);
        }
        account.log("setAccount");
        return account;
    }

    public synchronized void setLevel(int level) {
        this.level = level;
        log("setLevel");
    }

    public synchronized void setGameServer(String server) {
        this.server = server;
        log("setGameServer");
    }

    public synchronized void setAccountType(AccountType type) {
        this.type = type;
        log("setAccountType");
    }

    public synchronized void setAccountName(String name) {
        this.name = name;
        log("setAccountName");
    }

    public synchronized void setAge(int age) {
        this.age = age;
        log("setAge");
    }

    private void log(String what) {
        Log.i(TalkingDataGA.TAG, what + ": id=" + id + " type=" + type + " name=" + name + " server=" + server
                + " level=" + level + " age=" + age);
    }
}
