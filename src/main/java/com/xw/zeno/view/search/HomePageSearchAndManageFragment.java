/*
 * Hosts the search result screen: a search box above HomePageSearchResultManageFragment, which is
 * placed in the content area. onCreate reads the query, a type and a city id from the activity
 * bundle. The type then decides whether the box is editable, read-only and returning on tap, or
 * read-only and reopening the filter page on tap. When the view is initialized, the current query
 * is recorded in the shared history list and cache of HomePageSearchAndHistoryFragment. Submitting
 * a search hands the query to the result fragment. For type 1, back returns the query to the
 * caller as the activity result.
 */
package com.xw.zeno.view.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.cache.CacheException;
import com.xw.base.util.InputUtils;
import com.xw.base.view.CustomToast;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.parameter.HomePageSearchQuery;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.RequestCode;

import java.util.List;

public class HomePageSearchAndManageFragment extends BaseViewFragment implements View.OnClickListener {


    @InjectView(id = R.id.tv_search_stub)
    private TextView        searchStubView;

    @InjectView(id = R.id.tv_abolish)
    private TextView        abolishView;

    @InjectView(id = R.id.xwbase_TitleBarView_leftArea)
    private RelativeLayout  leftAreaLayout;

    @InjectView(id = R.id.edt_search)
    private EditText        searchEdit;

    @InjectView(id = R.id.ll_search_content)
    private LinearLayout    searchContentLayout;

    /**
     * Indexes fragments and is never changed, so showFragment always places the result fragment.
     */
    private int             fragmentIndex = 0;
    private int             cityId = 4403;

    private                 HomePageSearchQueryJsonParam    queryParam = new HomePageSearchQueryJsonParam();

    /**
     * The instance is created with the field rather than in a lifecycle method, so submitSearch
     * can pass it a query at any time.
     */
    private HomePageSearchResultManageFragment resultFragment = new HomePageSearchResultManageFragment();
    private Fragment                                [] fragments = {resultFragment};
    /*搜索结果Fragment对应的TAG*/
    private static String                              resultFragmentTag = "com.xw.zeno.view.search.HomePageSearchManageFragment.TAG_RESULT_FRAGMENT";

    private static String className = "";
    /**
     * Stays -2 when there is no bundle, so neither type branch runs and the box keeps the defaults
     * from initSearchView with no text set. A bundle without "type" yields 0 instead.
     */
    private int searchType = -2;


    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object extra) {
        showContent();

        // The search is recorded each time the view is initialized, which happens once per arrival
        // on this screen with the incoming query.
        saveSearchHistory();
    }
    /**
     * Nothing is recorded when the query's display string is empty. Otherwise a toast shows the
     * search, any entry with the same trimmed display text is removed, the new entry goes to the
     * front, and the whole list is written to the cache. Example: history [A, B, C] and a new B
     * give [B, A, C].
     */
    private void saveSearchHistory() {
        if(queryParam != null){
            if(TextUtils.isEmpty(queryParam.toDisplayString())){
                return ;
            }
            try {
                HomePageSearchQuery pageSearchQuery = new HomePageSearchQuery(queryParam);
                CustomToast.getInstance().showLong("搜索"+queryParam.toDisplayString());

                // This is the static list of HomePageSearchAndHistoryFragment, edited in place.
                // The history page therefore sees the change in memory as well as through the
                // cache.
                List<HomePageSearchQuery> departs = HomePageSearchAndHistoryFragment.searchHistory;
                if (departs.size() > 0){
                    HomePageSearchQuery duplicateSearch = null;
                    // The loop keeps the last match, and only that one entry is removed. Earlier
                    // duplicates already in the list would stay.
                    for (int i = 0; i < departs.size(); i++){
                        if (departs.get(i).getDisplayText().trim().equals(pageSearchQuery.getDisplayText().trim())){
                            duplicateSearch = departs.get(i);
                        }
                    }
                    if (duplicateSearch != null){
                        departs.remove(duplicateSearch);
                    }
                }
                // The list is capped at 10. When full after the duplicate is removed, the oldest
                // entry (index 9) is dropped before the new one goes in front. For example, 10
                // entries plus 1 new gives 10, with the new one at 0.
                if (departs.size() == 10){
                    departs.remove(9);
                }
                departs.add(0, pageSearchQuery);

                // The whole list is stored under the key that
                // HomePageSearchAndHistoryFragment.loadHistory reads.
                CommonManager.getInstance().getDatabaseCache().put(HomePageSearchAndHistoryFragment.searchHistoryKey,
                        departs, -1L);

            } catch (CacheException e) {
                e.printStackTrace();
            }
        }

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
                // getParcelable returns null when the key is absent. getQueryParam and the null
                // checks further down cover that case. A missing "type" or "city_id" gives 0.
                queryParam = bundle.getParcelable("home_page_search_parameter");
                searchType = bundle.getInt("type");
                cityId = bundle.getInt("city_id");
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zeno_frag_homepage_search_and_manage, null);
        ViewInjector.inject(this, rootView);

        // Order matters. initSearchView sets the defaults, setupListeners changes them per type,
        // and applySearchText then sets the text, which fires the watcher when one was attached,
        // and shows the result fragment.
        initSearchView();
        setupListeners();
        applySearchText();

        return rootView;
    }

    private void initSearchView() {
        searchStubView.setVisibility(View.VISIBLE);
        searchStubView.setEnabled(true);
        abolishView.setVisibility(View.GONE);
        searchEdit.setHint(R.string.zeno_main_search_hint);
    }

    private void setupListeners() {
        searchStubView.setOnClickListener(this);
        abolishView.setOnClickListener(this);
        leftAreaLayout.setOnClickListener(this);

        // Type 1 makes the box read-only, and a tap goes back. Going back runs handleBack, which
        // hands the query to the caller.
        if(searchType == 1){
            searchEdit.setCursorVisible(false);
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);

            searchStubView.setVisibility(View.GONE);
            abolishView.setVisibility(View.GONE);
            searchEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getActivity().onBackPressed();
                }
            });
        } else if(searchType == 0){
            // For type 0 with transfer status 1, the box is also read-only. A tap finishes this
            // activity and opens the filter page with the current query.
            if(getQueryParam().getTransferStatus() == 1){
                searchEdit.setCursorVisible(false);
                searchEdit.setFocusable(false);
                searchEdit.setFocusableInTouchMode(false);

                searchStubView.setVisibility(View.GONE);
                abolishView.setVisibility(View.GONE);
                searchEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                        HomeSearchController.getInstance().openSearchFilter(HomePageSearchAndManageFragment.this, queryParam, cityId);
                    }
                });

            }else{
                // Any other type 0 query gets an editable box that behaves like the history page's
                // box, without an advanced-search link.
                searchStubView.setVisibility(View.VISIBLE);
                searchEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    public void afterTextChanged(Editable s) {
                        if (searchEdit.getText().length() == 0) {
                            searchStubView.setVisibility(View.GONE);
                            searchStubView.setTextColor(getResources().getColor(R.color.zeno_transparent_50_gray));
                            searchStubView.setEnabled(false);
                            abolishView.setVisibility(View.VISIBLE);

                        } else {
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
                            searchStubView.performClick();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    private void applySearchText() {
        if(searchType == 1){
            if(queryParam != null){
                searchEdit.setText(queryParam.toDisplayString());
            }

        } else if(searchType == 0){
            // A type 0 query with a region name and transfer status 0 shows the bare region name.
            // Otherwise the full display string is shown, taken from a fresh query when the field
            // is null.
            if(queryParam != null && !TextUtils.isEmpty(queryParam.getRegionName()) && queryParam.getTransferStatus() == 0){
                searchEdit.setText(queryParam.getRegionName());
            }else{
                searchEdit.setText(getQueryParam().toDisplayString());
            }
        }
        // The result fragment is shown for every type, including -2.
        showFragment(fragmentIndex);
    }


    /**************************************************************************************
     * 监听事件
     **************************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                getActivity().onBackPressed();
                break;
            case R.id.tv_search_stub:
                submitSearch();
                break;
            case R.id.tv_abolish:
                getActivity().onBackPressed();
                break;
        }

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

    private void showFragment(int toIndex) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The fragment replaces whatever is in the content area under the fixed tag and is added
        // to the back stack. commitAllowingStateLoss lets the commit go through even after the
        // state has been saved, instead of throwing.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(
                R.id.ll_search_content, fragments[toIndex], resultFragmentTag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void submitSearch() {
        InputUtils.hideKeyboard(getActivity(), searchEdit);
        abolishView.setVisibility(View.GONE);
        // Only type 0 takes the typed text as the region name, with sort order 1. getQueryParam is
        // stored back so a null field becomes a real query. Other types pass the field unchanged.
        if(searchType == 0){
            String key= searchEdit.getText().toString();
            queryParam = getQueryParam();
            queryParam.setRegionName(key);
            queryParam.setSortOrder(1);
        }
        resultFragment.applySearchParam(queryParam);
    }

    public HomePageSearchQueryJsonParam getQueryParam() {
        // Returns a fresh query when the field is null but does not store it, so a caller that
        // edits the result must assign it back, as submitSearch does.
        return queryParam==null?new HomePageSearchQueryJsonParam():this.queryParam;
    }
    @Override
    public boolean handleBack() {
        InputUtils.hideKeyboard(getActivity(), searchContentLayout);
        // For type 1, the query is set both on the activity's intent and as its result under
        // "home_page_search_parameter". That is the key and code
        // HomePageSearchAndHistoryFragment.onActivityResult checks.
        if(searchType == 1){
            Intent intent = new Intent();
            intent.putExtra("home_page_search_parameter", queryParam);
            getActivity().setIntent(intent);
            getActivity().setResult(RequestCode.SEARCH_RESULT_CODE, intent);
        }

        return super.handleBack();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
