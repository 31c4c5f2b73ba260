package com.xw.zeno.protocolbean.permission;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 单个功能的权限信息实体。
 */
public class PermissionItemBean implements IProtocolBean {
    /**
     * 权限标识.
     */
    public String code;
    /**
     * 名称
     */
    public String name;
    /**
     * 描述
     */
    public String description;
    /**
     * 父级节点id
     */
    public String parentCode;
    /**
     * 创建者ID.
     */
    public String creator;
    /**
     * 资源的地址，一般是相对地址
     */
    public String url;
    /**
     * 类型 //类型: 1,前台权限; 2,后台权限
     */
    public int type;
    /**
     * 状态 0 失效，1 有效
     */
    public int status;
    /**
     * 终端   //终端: 1,web; 2,移动端; 3,pc;
     */
    public int terminal;
    /**
     * 资源是否对外展示  1,是 0,否
     */
    public int display;
}
