/*
 * Copies an EditHistoryBean's metadata into fields, then parses its content text with fastjson as
 * a JSON array of EditHistoryItemBean and sorts each item into a delete, upload or edit list by
 * its oper value. Callers read the three lists and the operator name and time through getters
 * after filling.
 */
package com.xw.zeno.g.message;

import com.alibaba.fastjson.JSON;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.message.EditHistoryBean;
import com.xw.zeno.protocolbean.message.EditHistoryItemBean;

import java.util.ArrayList;
import java.util.List;

public class EditHistoryFiller implements IDataFillable {

	private String content;
	private long id;
	private String operMobile;
	private String operator;
	// 类型和子类型
	private int type;
	// 操作人姓名
	private String operName;
	// 时间(时间戳)
	private long operTime;
	// 主题
	private String subject;

	/**
	 * Filled only by fillDataWithBean, and returned by reference from the getters below.
	 */
	private List<EditHistoryItemBean> deleteItems = new ArrayList<EditHistoryItemBean>();
	private List<EditHistoryItemBean> uploadItems = new ArrayList<EditHistoryItemBean>();
	private List<EditHistoryItemBean> editItems = new ArrayList<EditHistoryItemBean>();

	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		// The argument must be an EditHistoryBean; any other type fails this cast with a
		// ClassCastException instead of returning false.
		EditHistoryBean bean = (EditHistoryBean) obj;

		setContent(bean.getContent());
		setId(bean.getId());
		setOperTime(bean.getOperateTime());
		setOperator(bean.getOperator());
		setOperMobile(bean.getOperMobile());
		setType(bean.getType());
		setOperName(bean.getOperName());
		setSubject(bean.getSubject());

		// The content string stored above is parsed a second time as the item list; the null check
		// covers content that yields no list.
		List<EditHistoryItemBean> items = JSON.parseArray(bean.getContent(), EditHistoryItemBean.class);
		if (items != null && items.size() > 0) {
			for (int i=0; i<items.size(); i++) {
				EditHistoryItemBean item = items.get(i);
				// Matching ignores case, so "DELETE" and "delete" both go to deleteItems; items
				// with any other oper value are dropped.
				if ("delete".equalsIgnoreCase(item.getOper())) {
					deleteItems.add(item);
				} else if ("upload".equalsIgnoreCase(item.getOper())) {
					uploadItems.add(item);
				} else if ("edit".equalsIgnoreCase(item.getOper())) {
					editItems.add(item);
				}
			}
		}

		return true;
	}

	public List<EditHistoryItemBean> getDeleteItems() {
		return deleteItems;
	}

	public List<EditHistoryItemBean> getUploadItems() {
		return uploadItems;
	}

	public List<EditHistoryItemBean> getEditItems() {
		return editItems;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOperMobile(String operMobile) {
		this.operMobile = operMobile;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public long getOperTime() {
		return operTime;
	}

	public void setOperTime(long operTime) {
		this.operTime = operTime;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(int type) {
		this.type = type;
	}
}
