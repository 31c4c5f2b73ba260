/*
 * Opens the certificate detail page, passing the CertificatesBean as a Serializable extra. Like
 * the other page-only controllers, it is a lazily created singleton with an empty handler map, so
 * onAction finds no interpreter and only logs.
 */
package com.xw.zeno.controller;

import android.content.Context;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.view.message.DocumentFragment;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件信息
 */
public class DocumentController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private DocumentController() {
    }

    private static class SingletonHolder {
        private static DocumentController INSTANCE = new DocumentController();
    }

    public static DocumentController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开证件详情界面
     */
    public void openDocument(Context context, CertificatesBean certificatesBean) {
        final Bundle bundle = new Bundle();
        // DocumentFragment must read this same key back, and the bean must stay Serializable to
        // fit in the Bundle.
        bundle.putSerializable("document_msg_key", certificatesBean);
        openPage(context, DocumentFragment.class, bundle);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
