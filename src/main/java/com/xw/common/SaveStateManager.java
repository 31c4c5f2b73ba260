/*
 * Process-wide singleton that holds one fragment per activity id until that activity takes it
 * back. Callers store a fragment with putFragment and take it once with removeFragment. Both
 * methods are synchronized on the instance and share one map. The two flags have no setters here,
 * so isResumed stays true and canSaveState stays false.
 */
package com.xw.common;

import com.xw.common.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面状态保存管理：按Activity的id暂存其主体Fragment，供页面重建时取回
 */
public class SaveStateManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SaveStateManager instance = new SaveStateManager();

    /** 是否从savedInstanceState恢复页面状态 */
    private boolean resumed = true;
    /** 是否在内存中暂存Fragment（否则由FragmentManager恢复） */
    private boolean saveState = false;
    private final Map<String, BaseFragment> fragments = new HashMap<String, BaseFragment>();

    private SaveStateManager() {
    }

    public static SaveStateManager getInstance() {
        return instance;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean canSaveState() {
        return saveState;
    }

    public synchronized void putFragment(String activityId, BaseFragment fragment) {
        // A second put under the same id replaces the fragment stored before.
        fragments.put(activityId, fragment);
    }

    /**
     * 取出并移除暂存的Fragment，没有时返回null
     */
    public synchronized BaseFragment removeFragment(String activityId) {
        return fragments.remove(activityId);
    }
}
