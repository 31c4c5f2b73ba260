/*
 * Builds title-bar descriptions for the app. Each variant starts from createDefaultTitleBar, which
 * sets the title, bottom line, title text colour and background, then adds left, right or menu
 * items. Items come from createButton, which sets the id and the shared text-colour selector;
 * helpers such as createBackButton then add an icon. ZenoApplication registers an instance as
 * CommonManager's primary provider, so every screen's title bar is built from these defaults.
 */
package com.xw.zeno.titlebar;

import android.content.Context;
import android.os.Build;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.manager.OptionProvider;
import com.xw.zeno.R;

import java.util.List;

/**
 * 标题栏组合工厂类，可根据自定义的组件样式来创建各种形式的标题栏；
 *
 */
public class TitleBarFactory implements OptionProvider {
    /**
     * 默认标题栏
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createDefaultTitleBar(Context context) {
        TitleBarInfo info = new TitleBarInfo(context);
        info.showBottomLine = true;
        info.title(R.string.xwm_app_name);
        info.getTitleItem().textColorRes = R.drawable.zeno_sl_titlebar_text_btn;
        //背景色
        info.backgroundRes = R.color.zeno_titlebar_bg;
        //状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            info.statusBarColor = R.color.zeno_titlebar_bg;
        }
        return info;
    }

    /**
     * 有返回按钮的标题栏；
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createBackTitleBar(Context context) {
        // Reuses the default bar, so style changes made there also apply to every bar built from
        // this one.
        TitleBarInfo info = createDefaultTitleBar(context);
        info.leftItem = createBackButton();
        return info;
    }

    /**
     * 创建按钮项；
     *
     * @return {@link TitleBarItem}
     */
    private static TitleBarItem createButton(int id) {
        // Each button starts with the shared text-colour selector; right-hand buttons overwrite
        // textColorRes afterwards to use the blue colour.
        TitleBarItem item = new TitleBarItem(id);
        item.textColorRes = R.drawable.zeno_sl_titlebar_text_btn;
        return item;
    }

    /**
     * 创建返回按钮；
     *
     * @return {@link TitleBarItem}
     */
    public TitleBarItem createBackButton() {
        TitleBarItem item = createButton(TitleBarItem.ID_BACK);
        item.leftIconRes = R.drawable.zeno_sl_titlebarbtn_back;
        return item;
    }

    /**
     * 带取消按钮的标题栏；
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createCancelTitleBar(Context context) {
        TitleBarInfo info = createDefaultTitleBar(context);
        // Uses the same id as the back button, so it is handled as back, but it shows the cancel
        // text instead of the back icon.
        info.leftItem = createButton(TitleBarItem.ID_BACK);
        info.leftItem.text = context.getString(R.string.xw_dialog_cancel);
        return info;
    }

    /**
     * 带右侧按钮的标题栏；
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createRightTextTitleBar(Context context, int resText) {
        // Built on the back bar, so it keeps the back button on the left and adds a text button
        // from resText on the right.
        TitleBarInfo info = createBackTitleBar(context);
        info.rightItem = createButton(TitleBarItem.ID_RIGHT_TEXT);
        info.rightItem.text = context.getString(resText);
        info.rightItem.textColorRes = R.color.zeno_sl_titlebar_text_btn_blue;
        return info;
    }

    /**
     * 带菜单的标题栏；
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createMenuTitleBar(Context context, List<TitleBarItem> items) {
        // Back and close buttons on the left and a menu button on the right; items is stored by
        // reference as the menu entries.
        TitleBarInfo info = createDefaultTitleBar(context);
        info.leftItem = createBackButton();
        info.leftSecondaryItem = createCloseButton();
        info.rightMenuItem = createMenuButton();
        info.menuItems = items;
        return info;
    }

    private TitleBarItem createCloseButton() {
        TitleBarItem item = createButton(TitleBarItem.ID_CLOSE);
        item.leftIconRes = R.drawable.zeno_ic_close;
        return item;
    }

    /**
     * Public so callers can build a menu button apart from a full bar; the icon is set as
     * leftIconRes like the other icon buttons.
     */
    public TitleBarItem createMenuButton() {
        TitleBarItem item = createButton(TitleBarItem.ID_MENU);
        item.leftIconRes = R.drawable.zeno_sl_titlebarbtn_menu;
        return item;
    }

    /**
     * 带确定按钮的标题栏；
     *
     * @param context {@link Context}
     * @return {@link TitleBarInfo}
     */
    @Override
    public TitleBarInfo createConfirmTitleBar(Context context) {
        TitleBarInfo info = createDefaultTitleBar(context);
        info.leftItem = createBackButton();
        // The blue colour assigned after createButton overrides the shared selector for the
        // confirm text.
        info.rightItem = createButton(TitleBarItem.ID_CONFIRM);
        info.rightItem.textColorRes = R.color.zeno_sl_titlebar_text_btn_blue;
        info.rightItem.text = context.getString(R.string.xw_dialog_confirm);
        return info;
    }

    public TitleBarItem createEmailButton() {
        TitleBarItem item = createButton(TitleBarItem.ID_EMAIL);
        item.leftIconRes = R.drawable.logo_email;
        return item;
    }

    @Override
    public TitleBarInfo createEmailTitleBar(Context context) {
        // Back button on the left and the email icon button on the right, with no right-hand text.
        TitleBarInfo info = createDefaultTitleBar(context);
        info.leftItem = createBackButton();
        info.rightItem = createEmailButton();
        return info;
    }
}
