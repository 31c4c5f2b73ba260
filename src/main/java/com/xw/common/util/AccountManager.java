/*
 * Keeps a most-recent-first list of account keys plus a key-to-account map. The whole manager is
 * persisted as one serialized string under key ACCOUNTLIST in the ACCOUNTINFO preferences. init
 * must run before getInstance, which returns null until then. Each read reloads the stored copy
 * and adopts its list and map, and addAccount merges the new account into that reloaded state
 * before writing it back.
 */
package com.xw.common.util;

import android.content.Context;

import com.xw.base.util.PreferenceUtil;
import com.xw.base.util.SerializeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManager implements Serializable{
    private static AccountManager instance;
    private List<String> accountIds = new ArrayList<String>();
    private Map<String, Account> accountMap = new HashMap<String, Account>();
    private final List<Account> accounts= new ArrayList<Account>();
    /**
     * Static, so it is not part of the serialized form; init must set it before any load or save.
     */
    private static Context appContext;

    private AccountManager() {

    }

    public static void init(Context context) {
        appContext = context;
        instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public void addAccount(Account account) {
        try {
            // Reloading first merges into the stored list rather than overwriting it; if loading
            // throws, the current in-memory list and map are used as they stand.
            AccountManager stored = loadAccounts();
            if (stored != null) {
                accountIds = stored.getAccountIds();
                accountMap = stored.getAccountMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        putAccount(account);
        saveAccounts();
    }

    public List<Account> getAccounts() {
        // The same list object is cleared and refilled on every call, so a list returned earlier
        // changes with the next call. It is empty when nothing is stored or loading fails.
        accounts.clear();
        AccountManager mAccountManager = null;
        try {
            mAccountManager = loadAccounts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAccountManager != null) {
            accountIds = mAccountManager.getAccountIds();
            accountMap = mAccountManager.getAccountMap();
            int len = accountIds.size();
            for (int i = 0; i < len; i++) {
                accounts.add(accountMap.get(accountIds.get(i)));
            }
        }
        return accounts;
    }

    public Account getCurrentAccount(){
        AccountManager mAccountManager = loadAccounts();
        if (mAccountManager != null) {
            accountIds = mAccountManager.getAccountIds();
            accountMap = mAccountManager.getAccountMap();
            // Index 0 holds the account that was added or re-added most recently.
            if(accountIds.size()>=1){
                return accountMap.get(accountIds.get(0));
            }else {
                return null;
            }
        }else {
            return null;
        }
    }


    private void putAccount(Account account) {
        synchronized (this) {
            // Example: with keys [b, a], adding account a again removes a, replaces its map entry
            // and inserts a at the front, giving [a, b] with no duplicate.
            if (accountIds.contains(account.getAccountKey())) {
                accountIds.remove(account.getAccountKey());
            }
            accountMap.put(account.getAccountKey(), account);
            accountIds.add(0, account.getAccountKey());
        }
    }

    private void saveAccounts() {
        String value = SerializeUtil.serialize(this);
        PreferenceUtil.putString(appContext, "ACCOUNTINFO", "ACCOUNTLIST", value);
    }

    private AccountManager loadAccounts() {
        String objString = PreferenceUtil.getString(appContext, "ACCOUNTINFO", "ACCOUNTLIST");
        return (AccountManager) SerializeUtil.deserialize(objString);
    }

    public List<String> getAccountIds() {
        return accountIds;
    }

    public Map<String, Account> getAccountMap() {
        return accountMap;
    }


    public interface Account {
        public String getAccountKey();
    }
}
