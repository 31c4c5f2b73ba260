/*
 * Turns model events into view data and hands it to dispatchResponse, and wraps
 * LoginGatedNavigator for opening pages. A subclass maps each IProtocolRequest to an
 * IOperationInfo and passes that map to handleAction from onAction. handleAction takes the list
 * path for cacheable operations and the normal path otherwise. Both paths pass through beans that
 * are already IDataFillable, map EmptyBean to EmptyDataBean, and fill a new data class instance
 * from an IProtocolBean. A true result means a response was dispatched, including null data for
 * failed events.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.base.util.Logger;
import com.xw.fwcore.controller.AbstractPageController;
import com.xw.fwcore.data.EmptyDataBean;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.model.ModelEvent;
import com.xw.fwcore.protocolbean.EmptyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model的Controller基类
 */
public abstract class BaseModelPageController extends AbstractPageController {
    // app key
    public String appKey = "APP_KEY_PLACEHOLDER";

    /**
     * Final, so every subclass uses this same tag; the message and bulletin loads pass it to
     * MessageList.
     */
    protected final String getRequestTag() {
        return "";
    }

    protected static void openPage(Context context, Class<?> cls, Bundle data) {
        LoginGatedNavigator.getInstance().openPage(context, cls, data);
    }

    /**
     * These static helpers delegate one-to-one to the shared navigator instance, so subclasses can
     * call them without an instance.
     */
    protected static void openPageForResult(Fragment fragment, Class<?> cls, Bundle data, int requestCode) {
        LoginGatedNavigator.getInstance().openPageForResult(fragment, cls, data, requestCode);
    }

    /**
     * This routes to the navigator's openPageWithLogin, not openPage, so the two helpers are not interchangeable.
     */
    protected static void openPageWithLogin(Context context, Class<?> cls, Bundle data) {
        LoginGatedNavigator.getInstance().openPageWithLogin(context, cls, data);
    }

    protected static void openPageForResultWithLogin(Fragment fragment, Class<?> cls, Bundle data, int requestCode) {
        LoginGatedNavigator.getInstance().openPageForResultWithLogin(fragment, cls, data, requestCode);
    }

    @Override
    protected final boolean handleAction(ModelEvent<?> modelEvent, Map<IProtocolRequest, IOperationInfo> actionInterpreters) {
        final IProtocolRequest op = modelEvent.getOperation();
        boolean conversed = false;

        // An operation with no registered interpreter is logged and reported as unhandled (false).
        IOperationInfo actioninterpreter = actionInterpreters.get(op);
        if (null == actioninterpreter) {
            Logger.warnWithTag("AbsXwModelPageController", "handleOnReceiveModelEventGenerally>>>No action for operation=" + op);
        } else {
            // Cacheable operations are treated as lists. The interpreter's data class must be a
            // ListDataBean subclass with a no-argument constructor; otherwise newInstance or the
            // cast throws and the catch returns false.
            if (op.isCacheable()) {
                try {
                    ListDataBean results = (ListDataBean) actioninterpreter.getDataClass().newInstance();
                    conversed = handleListModelEvent(actioninterpreter, modelEvent, results);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.errorWithTag("AbsXwModelPageController", "handleOnReceiveModelEventGenerally>>>e=" + e.toString());
                    conversed = false;
                }
            } else {
                conversed = handleNormalModelEvent(actioninterpreter, modelEvent);
            }
        }

        return conversed;
    }

    protected final boolean handleNormalModelEvent(IOperationInfo actioninterpreter, ModelEvent<?> modelEvent) {
        boolean conversed = false;
        if (modelEvent.isSuccess()) {
            Object data = modelEvent.getData();
            // Order matters: an object that is already IDataFillable is passed through unchanged,
            // even if it also implements IProtocolBean.
            if (data instanceof IDataFillable) {
                super.dispatchResponse(actioninterpreter, modelEvent, (IDataFillable) data);
                conversed = true;
            } else if (data instanceof EmptyBean) {
                super.dispatchResponse(actioninterpreter, modelEvent, new EmptyDataBean());
                conversed = true;
            } else if (data instanceof IProtocolBean) {
                try {
                    IDataFillable viewData = (IDataFillable) actioninterpreter.getDataClass().newInstance();
                    // The fill result decides both the return value and whether anything is
                    // dispatched; a false fill returns false without logging.
                    conversed = viewData.fillDataWithBean((IProtocolBean) data);
                    if (conversed) {
                        super.dispatchResponse(actioninterpreter, modelEvent, viewData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.errorWithTag("AbsXwModelPageController", "handleReceiveNormalModelEventGenerally>>>e=" + e.toString());
                }
            } else {
                // Data of any other type, including null, ends here and returns false.
                Logger.warnWithTag("AbsXwModelPageController", "handleReceiveNormalModelEventGenerally>>>Invalid class,modelEvent.getData()=" + data);
            }
        } else {
            // A failed event skips conversion and is dispatched with null data, and still counts
            // as handled so the page hears about the error.
            super.dispatchResponse(actioninterpreter, modelEvent, null);
            conversed = true;
        }

        return conversed;
    }

    protected final boolean handleListModelEvent(IOperationInfo actioninterpreter, ModelEvent<?> modelEvent, ListDataBean results) {
        boolean conversed = false;
        if (modelEvent.isSuccess()) {
            Object data = modelEvent.getData();
            if (data instanceof List<?>) {
                results.setName(modelEvent.getOperationName());
                results.setHasMore(modelEvent.isHasMore());
                // Items are converted with the fallback data class; getDataClass already supplied
                // the list bean itself.
                Class<? extends IDataFillable> fallbackDataClass = actioninterpreter.getFallbackDataClass();
                results.setItems(convertBeanList((List<?>) data, fallbackDataClass));
                super.dispatchResponse(actioninterpreter, modelEvent, results);
                conversed = true;
            } else {
                Logger.warnWithTag("AbsXwModelPageController", "handleReceiveListModelEventGenerally>>>Invalid list class,modelEvent.getData()=" + data);
            }
        } else {
            super.dispatchResponse(actioninterpreter, modelEvent, null);
            conversed = true;
        }

        return conversed;
    }

    /**
     * 生成相应UI层数据的list
     */
    private static final List convertBeanList(List list, final Class dataClass) {
        // A null or empty input is returned as is, so the items set on the list bean may be null.
        if (null == list || 0 == list.size()) {
            return list;
        }

        // Example: for a bean whose fill succeeds, then an EmptyBean, then a plain String, the
        // result holds the filled view data and an EmptyDataBean. The String is dropped and
        // logged, so the output can be shorter than the input.
        final List viewDataList = new ArrayList(list.size());

        for (Object object : list) {
            final IDataFillable viewData = convertBeanToViewData(object, dataClass);

            if (viewData != null) {
                viewDataList.add(viewData);
            }
        }

        return viewDataList;
    }

    /**
     * 将协议bean转换为UI层数据，无法转换时返回null
     */
    private static final IDataFillable convertBeanToViewData(final Object object, final Class dataClass) {
        IDataFillable viewData = null;

        if (object instanceof IDataFillable) {
            viewData = (IDataFillable) object;
        } else if (object instanceof EmptyBean) {
            viewData = new EmptyDataBean();
        } else if (object instanceof IProtocolBean) {
            try {
                viewData = (IDataFillable) dataClass.newInstance();

                // A false fill or a reflection error yields null, which makes convertBeanList drop
                // the item; the error path logs both here and below.
                if (!viewData.fillDataWithBean((IProtocolBean) object)) {
                    viewData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.errorWithTag("AbsXwModelPageController", "convertBeanToViewData>>>e=" + e.toString());
                viewData = null;
            }
        }

        if (null == viewData) {
            Logger.warnWithTag("AbsXwModelPageController", "convertBeanToViewData>>>no viewData for bean=" + object);
        }

        return viewData;
    }
}
