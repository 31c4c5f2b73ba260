/*
 * A fragment base class that tracks what it has registered with each PageController, so the
 * registrations can be replaced one by one and are all removed when the fragment is destroyed.
 * Subclasses register in registerActions, which runs during onCreate, and build their views in
 * onViewInitialized. onViewReady sets the view-created flag. refreshView checks that flag and
 * whether the fragment is still added, then replays onViewInitialized with null arguments. The
 * class also has small toast and top-tip helpers that skip empty input.
 */
package com.xw.fwcore.view;

import android.os.Bundle;
import android.view.View;

import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.widget.TopToast;
import com.xw.fwcore.controller.PageController;
import com.xw.fwcore.controller.RegisterInfo;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IFragmentBridge;
import com.xw.fwcore.interfaces.IOperationInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsXwViewFragment extends BaseFragment implements IFragmentBridge {

	/**
	 * Holds at most one RegisterInfo per controller, because registerControllerAction removes any
	 * earlier one first. The map therefore mirrors exactly what this fragment has added to each
	 * controller.
	 */
	private Map<PageController, RegisterInfo> mRegisterMap= new HashMap<PageController, RegisterInfo>();
	private int mRefreshInterval = 100;
	private boolean mIsViewCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens here, before any view exists, so registerActions overrides must not
		// touch views.
		registerActions();
		refreshTitleBarIfAttached();
	}

	@Override
	public void onDestroy() {

		// Registrations are removed before super.onDestroy, so controllers stop holding
		// RegisterInfo objects built on this fragment.
		unregisterAllActions();

		super.onDestroy();
	}

	@Override
	public final void onViewReady(View root, Bundle savedInstanceState, Object object) {
		super.onViewReady(root, savedInstanceState, object);
		// The flag is set before the subclass hook runs, so a refreshView call made from inside
		// onViewInitialized already passes its check.
		mIsViewCreated = true;
		onViewInitialized(root, savedInstanceState, object);
	}

	/**
	 * When called through reinitView, all three arguments are null, so overrides must tolerate a
	 * null root, bundle and object.
	 */
	public void onViewInitialized(View root, Bundle savedInstanceState, Object object){}

	protected void reinitView() {
		onViewInitialized(null, null, null);
	}

	public void refreshView(){
		// Before onViewReady has run, or once the fragment is no longer added, this only logs a
		// warning and rebuilds nothing.
		if(mIsViewCreated && super.isAdded()) {
			reinitView();
		} else {
			Logger.warnWithTag("AbsXwViewFragment", "refreshView>>>mIsViewCreated=" + mIsViewCreated);
		}
	}

	/**
	 * 子类在此向控制器注册关心的操作（registerControllerAction），onCreate 时调用
	 */
	protected void registerActions() {
	}

	protected final void registerControllerAction(PageController controller, IOperationInfo... operationInfos){
		// Empty varargs are rejected, so each registration carries at least one operation.
		if(operationInfos == null || operationInfos.length == 0) {
			throw new IllegalArgumentException("setupRegisterInfo>>>Parameter 'actions' should NOT be null or empty");
		}

		// Any previous info for the same controller is dropped first. Otherwise calling this twice
		// would leave the old RegisterInfo on the controller with no map entry left to remove it
		// later.
		unregisterControllerAction(controller);
		RegisterInfo info = new RegisterInfo(this, operationInfos);

		Logger.verboseWithTag("AbsXwViewFragment", 
				"registerControllerAction>>>Going to add new register info to controller=" + controller + ",size=" + controller.getRegisterCount());
		controller.addRegisterInfo(info);
		Logger.verboseWithTag("AbsXwViewFragment", 
				"registerControllerAction>>>after adding to controller=" + controller + ",size=" + controller.getRegisterCount());


		mRegisterMap.put(controller, info);
		Logger.verboseWithTag("AbsXwViewFragment", 
				"registerControllerAction>>>mRegisterMap size=" + mRegisterMap.size());
	}

	protected final void unregisterControllerAction(PageController controller){
		RegisterInfo info = mRegisterMap.get(controller);
		if(info != null){
			Logger.warnWithTag("AbsXwViewFragment", 
					"unregisterControllerAction>>>Going to remove exist register info from controller=" + controller + ",size=" + controller.getRegisterCount());
			controller.removeRegisterInfo(info);
			Logger.warnWithTag("AbsXwViewFragment", 
					"unregisterControllerAction>>>after removing from controller=" + controller + ",size=" + controller.getRegisterCount());
			mRegisterMap.remove(controller);
		}

		Logger.infoWithTag("AbsXwViewFragment", 
				"unregisterControllerAction>>>mRegisterMap size=" + mRegisterMap.size());
	}

	/**
	 * The keys are copied into an array first because unregisterControllerAction removes map
	 * entries. Looping over the live keySet while it changes would throw
	 * ConcurrentModificationException.
	 */
	private final void unregisterAllActions(){
		Set<PageController> sets = mRegisterMap.keySet();
		if(sets != null){
			PageController[] controllers = new PageController[sets.size()];
			sets.toArray(controllers);
			for(PageController controller : controllers){
				unregisterControllerAction(controller);
			}
		}
	}

	protected void setRefreshInterval(int interval){
		mRefreshInterval = interval;
	}

	public final void showToastResId(int resId){
		// A resource id of 0 is treated as no message and shows nothing.
		if(resId != 0){
			CustomToast.getInstance().showShort(resId);
		}
	}
	
	public final void showToast(String content){
		if(content != null){
			CustomToast.getInstance().showShort(content);
		}
	}	

	/**
	 * 显示操作类的toast信息
	 */
	public final void showOperationToast(ModelOperationBean value) {
		// A null string inside the bean is skipped by showToast's null check, but the bean itself
		// must not be null.
		showToast(value.getValue());
	}
	
	/**
	 * 悬浮条 提示
	 */
	public final void showTip(String content){
		// Uses TopToast rather than CustomToast; null content shows nothing.
		if(content != null){
			TopToast.getInstance().showShort(content);
		}
	}	
}
