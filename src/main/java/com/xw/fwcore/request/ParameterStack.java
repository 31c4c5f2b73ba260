/*
 * Process-wide singleton list of pending requests: push appends an entry, remove deletes the first
 * entry that matches, and getPending returns the live list itself.
 */
package com.xw.fwcore.request;

import com.xw.common.model.base.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/** 参数栈
 */
public class ParameterStack {
    // 使用前推式静态内部类
    private static class InstanceHolder{
        /**
         * The holder class delays creating the singleton until getInstance first runs, and JVM
         * class initialisation creates it once.
         */
        private static ParameterStack instance = new ParameterStack();
    }

    private List<PendingRequest> entries;
    private ParameterStack() {
        entries = new ArrayList<>();
    }
    public static ParameterStack getInstance(){
        return InstanceHolder.instance;
    }

    public List<PendingRequest> getPending() {
        return entries;
    }

    public void push(PendingRequest pending) {
        this.entries.add(pending);
    }

    /**
     * Removes the first entry whose API call matches and whose action equals the given action; two
     * null actions also count as equal. Returns false when no entry matches.
     */
    public boolean remove(ApiRequest entry) {
        int i = 0;
        while (i < entries.size()) {
            ApiRequest candidate = entries.get(i).getModel();
            if (candidate.getApiCall().matches(entry.getApiCall())) {
                if (entry.getAction() == null && candidate.getAction() == null) {
                    entries.remove(i);
                    return true;
                }
                if (entry.getAction() != null && entry.getAction().equals(candidate.getAction())) {
                    entries.remove(i);
                    return true;
                }
            }
            i++;
        }
        return false;
    }

}
