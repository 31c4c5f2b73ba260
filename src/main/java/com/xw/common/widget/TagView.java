/*
 * Removable tag chip: a FrameLayout that inflates a text-plus-delete-icon layout and carries a
 * name and a data object of type T. The view handles clicks on both children itself. The delete
 * icon goes to OnTagDeleteListener and the text to OnTagClickListener, each receiving this view,
 * the current name and the data. Both listeners are optional, and a click with no listener set
 * does nothing.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.common.AppResources;

/**
 * 删除标签控件
 * 
 * @param <T>
 *            关联的数据类型
 */
public class TagView<T> extends FrameLayout implements View.OnClickListener {

	/** 关联的数据 */
	private T tagData;
	/** 标签名字 */
	private String name;
	/** 删除监听 */
	private OnTagDeleteListener deleteListener;
	/** 点击监听 */
	private OnTagClickListener clickListener;

	private TextView nameView;
	private ImageView deleteView;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = View.inflate(context,
				AppResources.LayoutResources.xw_view_delete_tag, null);
		nameView = (TextView) view
				.findViewById(AppResources.IdResources.tv_text);
		deleteView = (ImageView) view
				.findViewById(AppResources.IdResources.iv_delete);
		nameView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		addView(view);
	}

	public void setTagData(T data) {
		// The data is only stored and passed back in callbacks; it does not change what is shown.
		this.tagData = data;
	}

	public void setName(String name) {
		// The name is kept in a field because the callbacks report this field, not the TextView
		// contents.
		this.name = name;
		nameView.setText(name);
	}

	@Override
	public void onClick(View v) {
		if (v == deleteView) {
			if (deleteListener != null) {
				deleteListener.onTagDelete(this, name, tagData);
			}
		} else if (v == nameView) {
			if (clickListener != null) {
				clickListener.onTagClick(this, name, tagData);
			}
		}
	}

	public void setOnTagDeleteListener(OnTagDeleteListener l) {
		this.deleteListener = l;
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		this.clickListener = l;
	}

	/**
	 * The listener type parameters are separate from the view's T, and the setters take raw types,
	 * so the two are not checked against each other.
	 */
	public interface OnTagDeleteListener<T> {
	
		/**
		 * 删除标签回调
		 * 
		 * @param tagView
		 *            标签控件
		 * @param tagName
		 *            标签名
		 * @param data
		 *            标签关联的数据
		 */
		void onTagDelete(TagView tagView, String tagName, T data);
	}

	public interface OnTagClickListener<T> {
	
		/**
		 * 点击标签回调
		 * 
		 * @param tagView
		 *            标签控件
		 * @param tagName
		 *            标签名
		 * @param data
		 *            标签关联的数据
		 */
		void onTagClick(TagView tagView, String tagName, T data);
	}

}
