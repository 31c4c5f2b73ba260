package com.xw.zeno.view.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.common.activity.NotificationBarActivity;
import com.xw.common.constant.CommonConstants;
import com.xw.common.widget.SelectView;
import com.xw.fwcore.data.IntegerDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.MessageController;
import com.xw.zeno.protocol.ApiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab host with messages on page 0 and bulletins on page 1. Swiping the pager and checking the
 * SelectView each keep the other in step.
 */
public class MessageFragment extends BaseViewFragment implements View.OnClickListener {

    private FragmentActivity activity;

    private List<Fragment> fragments = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;

    @InjectView(id = R.id.pager)
    private ViewPager pager;
    @InjectView(id = R.id.rl_title)
    private RelativeLayout titleLayout;
    @InjectView(id = R.id.iv_back)
    private ImageView backView;
    @InjectView(id = R.id.selectView)
    private SelectView selectView;
    @InjectView(id = R.id.tv_msg_sum)
    private TextView msgSumView;
    private MessageListFragment.MessageCallback pageListener;

    @Override
    protected void registerActions() {
        registerControllerAction(MessageController.getInstance(), ApiAction.Message_Count);
    }

    @Override
    public void onViewInitialized(View root, Bundle savedInstanceState, Object initArgument) {
        super.showContent();
    }


    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataFillable,
                           Bundle requestInfo) {
        // The unread count, as the Mine tab's badge shows it: hidden at 0.
        if (ApiAction.Message_Count.equalsAction(operationInfo)) {
            int count = ((IntegerDataBean) dataFillable).getValue();
            msgSumView.setText("" + count);
            msgSumView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo,
                       ModelOperationBean operationBean, Bundle requestInfo) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Notifications are turned off here when the host is a NotificationBarActivity; nothing in
        // this class turns them back on.
        if (activity instanceof NotificationBarActivity) {
            ((NotificationBarActivity) activity).setAllowNotification(false);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_message, null);

        // Order matters. initData uses the fields set up in initViews, and it creates the pager
        // adapter that initListeners then listens to.
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    /**
     * 初始化相关组件
     */
    private void initViews(View view) {
        ViewInjector.inject(this, view);
    }

    /**
     * 初始化相关数据
     */
    private void initData() {

        titleLayout.setBackgroundColor(activity.getResources().getColor(R.color.xw_white));
        selectView.setLeftText("消息");
        selectView.setRightText("公告");
        msgSumView.setVisibility(View.GONE);
        MessageController.getInstance().loadMessageCount(0);
        //添加需要切换的fragment
        MessageListFragment messageListFragment = MessageListFragment.newInstance(0);
        BulletinListFragment bulletinListFragment = BulletinListFragment.newInstance(1);
        // The add order fixes the page indices 0 and 1 used by the page listener and the
        // SelectView callbacks. It must also match the order of the two titles.
        fragments.add(messageListFragment);
        fragments.add(bulletinListFragment);
        pagerAdapter = new MyPagerAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        //设置开始显示的页，默认第一页
        pager.setCurrentItem(0);
        this.resetTitleBar();
    }

    /**
     * 初始化相关事件监听器
     */
    private void initListeners() {
        backView.setOnClickListener(this);
        //页面切换监听
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the SelectView in step when the user swipes. Positions other than 0 and 1
                // are ignored.
                switch (position) {
                    case 0:
                        selectView.setLeftChecked(true);
                        selectView.setRightChecked(false);
                        break;
                    case 1:
                        selectView.setRightChecked(true);
                        selectView.setLeftChecked(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //switch切换监听
        selectView.setOnCheckedListener(checkedListener);

        pageListener = new MessageListFragment.MessageCallback() {
        };
    }

    //switch切换监听
    private SelectView.OnCheckedListener checkedListener = new SelectView.OnCheckedListener() {
        @Override
        public void onLeftChecked(boolean isChecked) {   //消息
            if (isChecked) {
                pager.setCurrentItem(0);

            }
        }

        @Override
        public void onRightChecked(boolean isChecked) {  //公告
            if (isChecked) {
                // The count is hidden once the bulletin tab is checked; nothing in this class
                // shows it again.
                msgSumView.setVisibility(View.GONE);

                pager.setCurrentItem(1);
            }

        }
    };

    @Override
    public void onClick(View view) {
        if (view == backView) {
            handleBack();
        }
    }


    /**
     * viewpager 适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        private Resources resources = getResources();
        /**
         * getCount comes from the titles array, so titles and fragments must stay the same length
         * or fragments.get fails.
         */
        private final String[] titles = {resources.getString(R.string.xwm_message_tab_text_user),
                resources.getString(R.string.xwm_message_tab_text_admin)};
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            this.fm = fm;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached. The fragment stays added to the manager, and
            // instantiateItem reuses it.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = fragments.get(position);
            // The fragment is added without a container, and its view is placed into the pager by
            // hand. executePendingTransactions runs the add at once so getView is available below.
            // commitAllowingStateLoss lets the add go through even after state is saved.
            if (!f.isAdded()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(f, f.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            // A view that is still attached is not added a second time.
            if (f.getView().getParent() == null) {
                container.addView(f.getView());
            }
            return f.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page objects are the fragment views themselves.
            return view == object;
        }
    }

    @Override
    public boolean handleBack() {
        // Back always finishes the activity with result CommonConstants.RESULT_REFRESH and consumes the
        // event.
        activity.setResult(CommonConstants.RESULT_REFRESH);
        activity.finish();
        return true;
    }

}
