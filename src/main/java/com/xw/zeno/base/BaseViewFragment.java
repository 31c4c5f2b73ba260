/*
 * Wraps each subclass's content in a shared base layout whose ViewFlipper switches between a
 * loading page, an error page and the content. createView inflates the base layout, appends the
 * subclass view from createContentView, and makes the error page retry on tap. Subclasses then
 * call showLoadingPage, showContent or showError to flip pages, and each of these also sets the
 * parent's refresh interval.
 */
package com.xw.zeno.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.zeno.R;

public abstract class BaseViewFragment extends AbsXwViewFragment {

    /**
     * Called once per createView; the returned view is appended as the flipper's last child, and a
     * null return adds nothing.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    private View baseView;
    ViewFlipper viewFlipper;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        Logger.error(getClass().getSimpleName());
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        baseView = inflater.inflate(R.layout.zeno_frag_base_ui, null);
        viewFlipper = (ViewFlipper) baseView.findViewById(R.id.zeno_base_ui_vf);

        View view = createContentView(inflater, container, savedInstanceState);
        if (view != null) {
            // Appended after the layout's own children; showContent displays child 3, so it shows
            // this view only when the layout holds exactly three children.
            viewFlipper.addView(view);
        }

        // Child 2 is the page showError displays. A tap switches to the loading page and reruns
        // onViewInitialized with the tapped view and null arguments.
        viewFlipper.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingPage();
                onViewInitialized(v, null, null);
            }
        });

        return baseView;
    }

    public void showContent() {
        super.setRefreshInterval(200);
        super.hideLoading();
        viewFlipper.setDisplayedChild(3);
    }

    public void showLoadingPage() {
        super.setRefreshInterval(100);
        viewFlipper.setDisplayedChild(0);
    }

    public void showError(ModelOperationBean bean) {
        super.setRefreshInterval(400);
        super.hideLoading();
        viewFlipper.setDisplayedChild(2);
        CustomToast.getInstance().showShort(bean.getValue());
    }

}
