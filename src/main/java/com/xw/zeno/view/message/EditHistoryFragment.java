package com.xw.zeno.view.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.CustomListView;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.common.widget.dialog.EditDescribeDialog;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.EditHistoryController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.g.message.EditHistoryFiller;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocolbean.message.EditHistoryItemBean;

import java.util.List;

/**
 * Edit records for one target, loaded through EditHistoryController on the Edit_Histroy action and
 * shown in a pull-to-refresh list.
 */
public class EditHistoryFragment extends BaseViewFragment {

    private FragmentActivity activity;
    private EditDescribeDialog dialog;
    @InjectView(id = R.id.lv_edit_history)
    private PullToRefreshLayout historyList;
    private HistoryListAdapter historyAdapter;
    private Integer targetId;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.zeno_edit_history_list, null);
        if (getActivityIntent() != null) {
            Bundle bundle = getActivityIntent().getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is absent, so targetId becomes 0 whenever a
                // bundle exists. It stays null only when there is no bundle at all.
                targetId = bundle.getInt("targetId");
            }
        }
        if (savedInstanceState != null) {
            // This is read after the intent, so the saved value overrides it; a missing key gives
            // 0 here too.
            targetId = savedInstanceState.getInt("targetId");
        }
        initViews(res);
        initData();
        return res;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (targetId != null) {
            outState.putInt("targetId", targetId);
        }
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        info.title(getString(R.string.edit_history));
        return info;
    }

    @Override
    public void onViewInitialized(View root, Bundle savedInstanceState, Object initArgument) {
        super.showContent();
        // Starts the first refresh once the view exists.
        historyList.startRefresh();
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataFillable,
                           Bundle requestInfo) {
        // Only Edit_Histroy list results are bound. showContent (BaseViewFragment) shows the
        // content page; the registration made in registerActions stays.
        if (ApiAction.Edit_Histroy.equals(operationInfo)) {
            historyAdapter.bindResult((ListDataBean<EditHistoryFiller>) dataFillable);
            showContent();
            hideLoading();
        }

    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo,
                       ModelOperationBean operationBean, Bundle requestInfo) {
        // Every operation result is shown as a toast and passed to the adapter as a status,
        // whatever its action.
        showToast(operationBean.getValue());
        showContent();
        historyAdapter.bindStatus(operationBean);

    }

    @Override
    protected void registerActions() {
        super.registerControllerAction(EditHistoryController.getInstance(), ApiAction.Edit_Histroy);
    }

    /**
     * 初始化相关控件
     */
    private void initViews(View root) {
        activity = getActivity();
        ViewInjector.inject(this, root);
        historyAdapter = new HistoryListAdapter(activity, R.layout.zeno_edit_history_item);
        historyList.bindAdapter(historyAdapter, true);
    }

    /**
     * 初始化相关数据
     */
    private void initData() {

    }

    /**
     * Maps an operation code, case-insensitively, to its label. Unknown codes and null give an
     * empty string.
     */
    private String getOperText(String msg) {
        String oper = "";
        if ("delete".equalsIgnoreCase(msg)) {
            oper = "删除了";
        } else if ("upload".equalsIgnoreCase(msg)) {
            oper = "上传了";
        } else if ("edit".equalsIgnoreCase(msg)) {
            oper = "编辑了";
        }
        return oper;
    }

    private class HistoryListAdapter extends ModelListAdapter<EditHistoryFiller> {

        public HistoryListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * onStart and onStop send identical arguments: 1, this targetId, the current user id, two
         * zero longs and two empty strings. They differ only in the controller method called.
         */
        @Override
        public void onRefresh() {
            EditHistoryController.getInstance().loadEditHistory(1, targetId, UserNavigator.getInstance().getUserSession().getUserId(), 0L, 0L, "", "");
        }

        @Override
        public void onLoadMore() {
            EditHistoryController.getInstance().loadMoreEditHistory(1, targetId, UserNavigator.getInstance().getUserSession().getUserId(), 0L, 0L, "", "");
        }

        @Override
        public void convert(ViewHolder holder, EditHistoryFiller filler) {
            TextView operName = holder.findView(R.id.tv_edit_history_name);
            TextView operTime = holder.findView(R.id.tv_edit_history_time);
            CustomListView delete = holder.findView(R.id.clv_edit_history_delete);
            CustomListView upload = holder.findView(R.id.clv_edit_history_upload);
            CustomListView edit = holder.findView(R.id.clv_edit_history_edit);
            operTime.setText(FormatUtils.formatRelativeTime(activity, filler.getOperTime()));
            operName.setText(filler.getOperName());
            // Rows are recycled, so an existing child adapter is refilled rather than replaced.
            // Each cast relies on that list only ever receiving the adapter type created below.
            if (delete.getmAdapter() != null) {
                ((ImageEditItemAdapter) delete.getmAdapter()).replaceItems(filler.getDeleteItems());
            } else {
                delete.setAdapter(new ImageEditItemAdapter(activity, filler.getDeleteItems(), R.layout.zeno_edit_history_items));
            }
            if (upload.getmAdapter() != null) {
                ((ImageItemAdapter) upload.getmAdapter()).replaceItems(filler.getUploadItems());
            } else {
                upload.setAdapter(new ImageItemAdapter(activity, filler.getUploadItems(), R.layout.zeno_edit_history_items));
            }
            if (edit.getmAdapter() != null) {
                ((FieldChangeAdapter) edit.getmAdapter()).replaceItems(filler.getEditItems());
            } else {
                edit.setAdapter(new FieldChangeAdapter(activity, filler.getEditItems(), R.layout.zeno_edit_history_items));
            }
        }


    }

    /**
     * Shared setup for every expandable cell. An empty default string gets the blue color used by
     * the image-count cells; any other gets the body color. All callers pass literals, so
     * defualtString is never null here.
     */
    private ExpandableTextView bindExpandableText(ExpandableTextView expandableTextView, final String defualtString, final String content) {
        if (defualtString.equals("")) {
            expandableTextView.getContentTextView().setTextColor(getResources().getColor(R.color.color_1976d2));
        } else {
            expandableTextView.getContentTextView().setTextColor(getResources().getColor(R.color.color_424242));
        }
        expandableTextView.setDefualtString(defualtString);
        expandableTextView.setContentText(content);
        expandableTextView.getContentTextView().setTextSize(16);
        expandableTextView.getChangeButton().setBackgroundColor(0);
        expandableTextView.setCollapseMaxLine(2);
        // One dialog is created on the first tap and reused. Each tap refills it with this cell's
        // content and default text.
        expandableTextView.setOnIsClickListener(new ExpandableTextView.OnIsClickListener() {
            @Override
            public void onIsClick() {
                if (dialog == null) {
                    dialog = new EditDescribeDialog(activity);
                }
                dialog.setDescribe(content);
                dialog.setTitleText(defualtString);
                dialog.show();
            }
        });
        // The same view is returned so callers can chain a click listener.
        return expandableTextView;
    }

    private class ImageItemAdapter extends CustomListView.CustomListAdapter<EditHistoryItemBean> {

        public ImageItemAdapter(Context context, List<EditHistoryItemBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final EditHistoryItemBean banner) {
            holder.setText(R.id.tv_edit_history_items_oper, getOperText(banner.getOper()));
            ExpandableTextView expandableTextView = holder.findView(R.id.extv_tv_edit_history_items_field);
            // The cell text is the image count; for example, three URLs give "3张图片". A tap opens
            // the viewer only when at least one URL exists.
            bindExpandableText(expandableTextView, "", banner.getImgUrls().size() + "张图片").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (banner.getImgUrls().size() > 0) {
                        EditHistoryController.getInstance().openPhotoViewer(activity, banner.getImgUrls());
                    }
                }
            });
        }
    }

    /**
     * Renders exactly like ImageItemAdapter; this one is used for the delete list.
     */
    private class ImageEditItemAdapter extends CustomListView.CustomListAdapter<EditHistoryItemBean> {

        public ImageEditItemAdapter(Context context, List<EditHistoryItemBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final EditHistoryItemBean banner) {
            holder.setText(R.id.tv_edit_history_items_oper, getOperText(banner.getOper()));
            ExpandableTextView expandableTextView = holder.findView(R.id.extv_tv_edit_history_items_field);
            bindExpandableText(expandableTextView, "", banner.getImgUrls().size() + "张图片").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (banner.getImgUrls().size() > 0) {
                        EditHistoryController.getInstance().openPhotoViewer(activity, banner.getImgUrls());
                    }
                }
            });
        }
    }


    private class FieldChangeAdapter extends CustomListView.CustomListAdapter<EditHistoryItemBean> {

        public FieldChangeAdapter(Context context, List<EditHistoryItemBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final EditHistoryItemBean banner) {
            TextView operTV = holder.findView(R.id.tv_edit_history_items_oper);
            // Only the first row shows the operation label visibly. Later rows still set the text
            // but draw it transparent, so the label's space is kept.
            if (holder.getPosition() != 0) {
                operTV.setTextColor(getResources().getColor(R.color.transparent));
            } else {
                operTV.setTextColor(getResources().getColor(R.color.color_424242));
            }
            operTV.setText(getOperText(banner.getOper()));
            ExpandableTextView expandableTextView = holder.findView(R.id.extv_tv_edit_history_items_field);
            // Each row reads "field:current"; for example, field "name" and current "A" give
            // "name:A".
            bindExpandableText(expandableTextView, "超过四行", banner.getField() + ":" + banner.getCurrent());
        }
    }
}
