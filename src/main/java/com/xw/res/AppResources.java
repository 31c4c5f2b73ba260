/*
 * Sorts the aliases into nested classes named after R's resource-type groups, so callers write
 * AppResources.id.m_listView where they would write R.id.m_listView; raw ids go in RawResourceIds
 * instead. Every field reads its value from the matching R field, so it can never disagree with R,
 * and removing a resource from R stops this class from compiling until its alias is removed too.
 */
package com.xw.res;

/**
 * Resource ids of the app under the names this code uses: aliases of the values aapt generates in
 * com.xw.zeno.R, one field for each name used.
 */
public final class AppResources {

    /**
     * Raw resources are the one group whose class name differs from R's own raw group.
     */
    public static final class RawResourceIds {
        public static final int district = com.xw.zeno.R.raw.district;
        public static final int district_hot = com.xw.zeno.R.raw.district_hot;
    }

    /**
     * These are resource ids like the rest, not color values; they have to be resolved through
     * Resources before they can be used as a color.
     */
    public static final class color {
        public static final int xwbase_TitleBarView_backgroundColor = com.xw.zeno.R.color.xwbase_TitleBarView_backgroundColor;
    }

    public static final class drawable {
        public static final int xwbase_sl_titlebar_text_btn = com.xw.zeno.R.drawable.xwbase_sl_titlebar_text_btn;
    }

    /**
     * Field names match the R.id names exactly, so renaming an id in a layout means renaming the
     * field here and updating every caller.
     */
    public static final class id {
        public static final int m_listView = com.xw.zeno.R.id.m_listView;
        public static final int toast_tv_msg = com.xw.zeno.R.id.toast_tv_msg;
        public static final int xwbase_TitleBarView_leftArea = com.xw.zeno.R.id.xwbase_TitleBarView_leftArea;
        public static final int xwbase_TitleBarView_leftButton = com.xw.zeno.R.id.xwbase_TitleBarView_leftButton;
        public static final int xwbase_TitleBarView_leftSecondaryArea = com.xw.zeno.R.id.xwbase_TitleBarView_leftSecondaryArea;
        public static final int xwbase_TitleBarView_leftSecondaryButton = com.xw.zeno.R.id.xwbase_TitleBarView_leftSecondaryButton;
        public static final int xwbase_TitleBarView_line = com.xw.zeno.R.id.xwbase_TitleBarView_line;
        public static final int xwbase_TitleBarView_logo = com.xw.zeno.R.id.xwbase_TitleBarView_logo;
        public static final int xwbase_TitleBarView_logoArea = com.xw.zeno.R.id.xwbase_TitleBarView_logoArea;
        public static final int xwbase_TitleBarView_middleArea = com.xw.zeno.R.id.xwbase_TitleBarView_middleArea;
        public static final int xwbase_TitleBarView_rightArea = com.xw.zeno.R.id.xwbase_TitleBarView_rightArea;
        public static final int xwbase_TitleBarView_rightButton = com.xw.zeno.R.id.xwbase_TitleBarView_rightButton;
        public static final int xwbase_TitleBarView_rightMenuArea = com.xw.zeno.R.id.xwbase_TitleBarView_rightMenuArea;
        public static final int xwbase_TitleBarView_rightMenuButton = com.xw.zeno.R.id.xwbase_TitleBarView_rightMenuButton;
        public static final int xwbase_TitleBarView_rightSecondaryArea = com.xw.zeno.R.id.xwbase_TitleBarView_rightSecondaryArea;
        public static final int xwbase_TitleBarView_rightSecondaryButton = com.xw.zeno.R.id.xwbase_TitleBarView_rightSecondaryButton;
        public static final int xwbase_TitleBarView_subTitleText = com.xw.zeno.R.id.xwbase_TitleBarView_subTitleText;
        public static final int xwbase_TitleBarView_titleText = com.xw.zeno.R.id.xwbase_TitleBarView_titleText;
        public static final int xwbase_TitleBarView_wholeArea = com.xw.zeno.R.id.xwbase_TitleBarView_wholeArea;
        public static final int xwbase_TitleBar_menuList_item = com.xw.zeno.R.id.xwbase_TitleBar_menuList_item;
    }

    /**
     * Layout ids use the same names as R.layout; renaming a layout file needs the same change
     * here.
     */
    public static final class layout {
        public static final int xw_msg_toast = com.xw.zeno.R.layout.xw_msg_toast;
        public static final int xwbase_dlg_titlebar_menulist = com.xw.zeno.R.layout.xwbase_dlg_titlebar_menulist;
        public static final int xwbase_titlebar_menulist_item = com.xw.zeno.R.layout.xwbase_titlebar_menulist_item;
        public static final int xwbase_view_titlebar = com.xw.zeno.R.layout.xwbase_view_titlebar;
    }

    public static final class style {
        public static final int xwbase_Dialog_TitleBar_MenuList = com.xw.zeno.R.style.xwbase_Dialog_TitleBar_MenuList;
    }
}
