/*
 * Base fragment that stores the ids of its container and the activity's main container, plus a
 * tag. It gives a default tag and ways to close its activity.
 */
package com.xw.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment基类：记录所在容器与标签（由PlainActivity设置）
 */
public abstract class PlainFragment extends Fragment {

    /**
     * Activity主体容器ID
     */
    private int activityContainerId;
    /**
     * 当前Fragment所在容器ID
     */
    private int containerId;
    /**
     * Fragment标签
     */
    private String fragmentTag;

    public void setActivityContainerId(int activityContainerId) {
        this.activityContainerId = activityContainerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * 未设置标签时使用类名
     */
    public String getFragmentTag() {
        // With no tag set, the fully qualified class name is used, so two instances of the same
        // class share a tag.
        return null != fragmentTag ? fragmentTag : getClass().getName();
    }

    /**
     * 关闭所在Activity
     */
    public void finishActivity() {
        FragmentActivity activity = getActivity();
        // getActivity is null while the fragment is detached, and then nothing happens.
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * 收到关闭全部页面广播时关闭所在Activity
     */
    protected void onFinishAllActivities() {
        // Subclasses can override this to stay open or clean up before the activity closes.
        finishActivity();
    }
}
