/*
 * Runs the search entry page: a search box, a list of past searches, an advanced-search link and a
 * category dialog. History is loaded from the database cache under searchHistoryKey into the
 * static searchHistory list. HomePageSearchAndManageFragment adds new searches to that same list
 * and writes it back to the cache. A keyboard or button search builds a query from the typed text
 * and opens the result screen through ShopNavigator, while advanced search opens the filter page
 * through HomeSearchController. When a result comes back, onActivityResult clears the box and
 * reloads history. If the result carries a query, the query is restored.
 */
package com.xw.zeno.view.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.adapter.ItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.cache.CacheException;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Logger;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.dialog.TitleConfirmListDialog;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.ShopNavigator;
import com.xw.zeno.parameter.HomePageSearchQuery;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.RequestCode;

import java.util.ArrayList;
import java.util.List;

public class HomePageSearchAndHistoryFragment extends BaseViewFragment implements View.OnClickListener {
    /** 搜索历史缓存key */
    public static final String    searchHistoryKey = HomePageSearchAndHistoryFragment.class.getName() + "SEARCH";
    private TitleConfirmListDialog categoryDialog;
    @InjectView(id = R.id.tv_search_stub)
    private TextView               searchStubView;

    @InjectView(id = R.id.tv_abolish)
    private TextView               abolishView;

    @InjectView(id = R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout         leftAreaLayout;
    @InjectView(id = R.id.edt_search)
    private EditText               searchEdit;
    @InjectView(id = R.id.ll_search_content)
    private LinearLayout           searchContentLayout;
    @InjectView(id = R.id.tv_advanced_search)
    private TextView               advancedSearchView;
    @InjectView(id = R.id.ls_search_history)
    private ListView               historyList;
    private ItemAdapter<HomePageSearchQuery> historyAdapter;
    /** 搜索历史记录 */
    public static List<HomePageSearchQuery> searchHistory = null;
    @InjectView(id = R.id.ll_search_clear)
    private LinearLayout           clearLayout;
    /**
     * This query is used only by advanced search and by restoreQuery. onActivityResult replaces it
     * with a fresh object before possibly restoring a returned one.
     */
    private HomePageSearchQueryJsonParam queryParam = new HomePageSearchQueryJsonParam();
    /**
     * This default applies only when the activity bundle is missing. If the bundle exists but
     * lacks "city_id", getInt overwrites the default with 0. The value is passed to every
     * navigation call.
     */
    private int cityId = 4403;

    /** 当前选中的信息分类 */
    private ItemInfo selectedCategory = new ItemInfo("店铺", Integer.valueOf(0));

    private static String className = "";

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object extra) {
        showContent();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 重置TitleBar
        resetTitleBar();
        className = getClass().getSimpleName();
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                // A present bundle without the key yields 0 here, not the field's initial value.
                cityId = bundle.getInt("city_id");
                Logger.error("/////////////////cityId==" + cityId + "");
            }

        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zeno_frag_homepage_search_and_history_manage, null);
        ViewInjector.inject(this, rootView);

        // 设置分类对话框
        setupCategoryDialog();
        setListeners();
        // 加载历史记录
        loadHistory();
        return rootView;
    }

    private void setupCategoryDialog() {
        // These lines set the empty-box state, which matches the empty branch of the text watcher:
        // the search button is hidden and disabled, and the cancel button is shown.
        searchStubView.setVisibility(View.GONE);
        searchStubView.setEnabled(false);
        abolishView.setVisibility(View.VISIBLE);
        searchEdit.setHint(R.string.zeno_main_search_hint);

        // The dialog must exist before setListeners runs, because setListeners attaches an item
        // listener to it. That is why createContentView calls this method first.
        categoryDialog = CommonManager.getInstance().getDialogFactory().createTitleConfirmListDialog(getActivity(),
                true);

        // 设置子标题区域显示
        categoryDialog.setTitleAndSubTitleVisible(true, false);
        // 设置确定按钮显示
        categoryDialog.setConfirmVisible(false);
        // 设置关闭按钮显示
        categoryDialog.setCloseVisible(false);
        // 设置标题文字
        categoryDialog.setTitle("请选择信息分类");
        categoryDialog.setItems(buildCategories());
    }

    private void setListeners() {
        searchStubView.setOnClickListener(this);
        abolishView.setOnClickListener(this);
        leftAreaLayout.setOnClickListener(this);
        advancedSearchView.setOnClickListener(this);
        // 设置搜索框点击监听
        searchEdit.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (searchEdit.getText().length() == 0) {

                } else {

                }
                // Returning false lets the touch fall through to the EditText's own handling, so
                // focus and the cursor behave normally.
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable s) {
                // Empty text shows advanced search and cancel, and greys out and disables the
                // search button. Non-empty text hides cancel and shows an enabled red search
                // button. The non-empty branch leaves advanced search's visibility as it was.
                if (searchEdit.getText().length() == 0) {
                    advancedSearchView.setVisibility(View.VISIBLE);
                    searchStubView.setVisibility(View.GONE);
                    searchStubView.setTextColor(getResources().getColor(R.color.zeno_transparent_50_gray));
                    searchStubView.setEnabled(false);
                    abolishView.setVisibility(View.VISIBLE);

                } else {
                    /**
                     * 用户输入字符，则表现为放弃按钮消失，搜索按钮变为红色可点击
                     */
                    abolishView.setVisibility(View.GONE);
                    searchStubView.setTextColor(getResources().getColor(R.color.color_ff3a55));
                    searchStubView.setEnabled(true);
                    searchStubView.setVisibility(View.VISIBLE);
                }
            }
        });
        // 键盘搜索监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Routes the keyboard's search action through onClick, exactly as if the
                    // search button had been tapped. Returning true consumes the action. Any other
                    // action returns false and is left to the default handling.
                    searchStubView.performClick();
                    return true;
                }
                return false;
            }
        });
        categoryDialog.setOnItemSelectListener(new OnItemSelectListener() {

            @Override
            public void onItemSelected(DialogInterface dialog, int which, long itemId, ItemInfo checkedInfo) {
                // The choice is only stored here. onClick reapplies it as the dialog's selection
                // each time the dialog is reopened.
                selectedCategory = checkedInfo;
            }
        });
        // 历史记录点击事件
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position indexes searchHistory directly because the adapter is backed
                // by that same list. Each tap fills a fresh query from the history entry rather
                // than reusing the field.
                HomePageSearchQueryJsonParam queryParam = new HomePageSearchQueryJsonParam();
                queryParam.fillFromItem(searchHistory.get(arg2));
                ShopNavigator.getInstance().openHomePageSearch(HomePageSearchAndHistoryFragment.this,
                        queryParam, 0, cityId);
            }
        });

        clearLayout.setOnClickListener(this);
    }

    // 加载历史记录
    private void loadHistory() {
        // A new list replaces the shared static reference on every load, and the old adapter is
        // detached before the new one is built.
        searchHistory = new ArrayList<HomePageSearchQuery>();
        historyList.setAdapter(null);
        advancedSearchView.setVisibility(View.VISIBLE);
        try {
            // The cache holds the list stored by HomePageSearchAndManageFragment, and it is copied
            // into the new list. A null entry or a CacheException leaves the list empty, so the
            // page shows no history and hides the clear row.
            List<HomePageSearchQuery> cache = (List<HomePageSearchQuery>) CommonManager.getInstance()
                    .getDatabaseCache().get(searchHistoryKey);
            if (cache != null) {
                searchHistory.clear();
                searchHistory.addAll(cache);
            }
        } catch (CacheException e) {
            e.printStackTrace();
        }
        // The adapter wraps searchHistory itself, not a copy. Clearing that list and calling
        // notifyDataSetChanged therefore empties the view, as the clear case in onClick does.
        historyAdapter = new ItemAdapter<HomePageSearchQuery>(getActivity(), searchHistory,
                R.layout.zeno_layout_homepage_search_history_list_item) {
            @Override
            public void convert(ViewHolder holder, HomePageSearchQuery item) {
                ((TextView) holder.findView(R.id.tv_search_history)).setText(item.getDisplayText());
            }
        };
        historyList.setAdapter(historyAdapter);

        updateClearVisibility();
    }

    private void updateClearVisibility() {
        // The clear row is shown only when at least one history entry exists.
        if (searchHistory == null || searchHistory.isEmpty()) {
            clearLayout.setVisibility(View.GONE);
        } else {
            clearLayout.setVisibility(View.VISIBLE);
        }
    }

    private List<ItemInfo> buildCategories() {
        List<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
        itemInfos.add(new ItemInfo("店铺", Integer.valueOf(0)));
        return itemInfos;
    }
/**************************************************************************************
 * 监听事件
 **************************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                categoryDialog.setSelectedItem(selectedCategory);
                categoryDialog.show();
                break;
            case R.id.tv_search_stub:
                doSearch();
                break;
            case R.id.tv_abolish:
                getActivity().onBackPressed();
                break;
            case R.id.tv_advanced_search:
                openAdvancedSearch();
                break;
            case R.id.ll_search_clear: {
                // Clearing needs all three steps: the in-memory list, the cached copy, and the
                // adapter refresh. Without the cache removal, the next loadHistory would bring the
                // entries back.
                searchHistory.clear();
                CommonManager.getInstance().getDatabaseCache().remove(searchHistoryKey);// 清除搜索记录
                historyAdapter.notifyDataSetChanged();
                clearLayout.setVisibility(View.GONE);
                break;
            }
        }

    }

    private void doSearch() {
        // Each search gets a fresh query, so nothing from an earlier restored query carries over.
        // The trimmed text becomes the region name, for example "  abc " becomes "abc", and
        // transfer status is 0.
        HomePageSearchQueryJsonParam queryParam = new HomePageSearchQueryJsonParam();
        queryParam.setRegionName(searchEdit.getText().toString().trim());
        queryParam.setTransferStatus(0);
        ShopNavigator.getInstance().openHomePageSearch(this, queryParam, 0, cityId);
    }

    private void openAdvancedSearch() {
        // Passes the field query, which holds the last restored query or a fresh empty one after
        // onActivityResult.
        HomeSearchController.getInstance().openSearchFilter(this, queryParam,cityId);
    }

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo,
                           IDataFillable iDataFillable, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean,
                       Bundle bundle) {

    }

    /**
     * Runs only after a result returned a query. It hides the keyboard, advanced search, cancel
     * and the left area. When the restored query has no region name, it takes the box text, which
     * is empty because onActivityResult has just cleared it, and sets sort order 1.
     */
    private void restoreQuery() {
        InputUtils.hideKeyboard(getActivity(), searchEdit);

        advancedSearchView.setVisibility(View.GONE);
        abolishView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(queryParam.getRegionName())) {
            String key= searchEdit.getText().toString();
            queryParam.setRegionName(key);
            queryParam.setSortOrder(1);
        }
        leftAreaLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleBack() {

        // The keyboard is hidden before the base class handles back, so it does not stay open over
        // the previous screen.
        InputUtils.hideKeyboard(getActivity(), searchContentLayout);
        return super.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 还原数据 edittext置空
        searchEdit.setText("");
        queryParam = new HomePageSearchQueryJsonParam();
        // 重置TitleBar
        resetTitleBar();
        loadHistory();
        // Only SEARCH_RESULT_CODE with data restores a query. HomePageSearchAndManageFragment sets
        // that code in its handleBack for type 1, passing the query under
        // "home_page_search_parameter".
        if (RequestCode.SEARCH_RESULT_CODE == resultCode && data != null) {
            HomePageSearchQueryJsonParam queryParam = (HomePageSearchQueryJsonParam) data.getParcelableExtra("home_page_search_parameter");
            if (queryParam != null) {
                this.queryParam = queryParam;
                restoreQuery();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
