package com.xw.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.xw.common.fragment.BaseFragment;

/**
 * 基础Activity
 *
 */
public abstract class PlainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 通过Fragment名称设置Fragment
	 * @param container_ID Id
	 * @param fragmentClassName 名称
	 * @param fragmentTag TAG
	 * @param args 参数
	 * @return BaseFragment
	 */
	public final BaseFragment addFragmentByName(int container_ID,String fragmentClassName,String fragmentTag,Bundle args){
		// The named class needs a public no-argument constructor and must extend BaseFragment.
		// Otherwise instantiation or the cast throws.
		BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClassName);
		fragment.setArguments(args);
		return addFragment(container_ID, fragment, fragmentTag);
	}

    /**
     * 设置Fragment
     * @param container_ID Id
     * @param fragment BaseFragment
     * @param fragmentTag TAG
     * @return BaseFragment
     */
	public final BaseFragment addFragment(int container_ID,BaseFragment fragment,String fragmentTag){
		// A null fragment commits nothing and returns null.
		if(null == fragment)
			return null;
		
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		fragment.setActivityContainerId(getContainerId());
		fragment.setContainerId(container_ID);

		// A null tag falls back to the fragment's own tag. The tag is written back to the fragment
		// only for the activity's main container.
		if(null==fragmentTag)
			fragmentTag=fragment.getFragmentTag();
		
		if(container_ID==getContainerId())
			fragment.setFragmentTag(fragmentTag);
		
		trans.replace(container_ID, fragment,fragmentTag);
		// added before its onCreate runs, so a page it opens there (startActivityForResult) is allowed
		trans.setReorderingAllowed(true);
		// replace removes any fragment already in the container. commitAllowingStateLoss lets this
		// run after onSaveInstanceState, as it does from onResume. The transaction executes later,
		// so the returned fragment is not yet attached.
		trans.commitAllowingStateLoss();

		return fragment;
	}
	
	/**
	 * 设置Fragment显示的ContainerId
	 * @return container id
	 */
	public abstract int getContainerId();
}
