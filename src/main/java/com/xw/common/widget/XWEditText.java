/*
 * EditText that removes characters not allowed by its input type after each change. A TextWatcher
 * added in every constructor runs filterText on the full text. If anything was removed, it writes
 * the filtered text back, moves the cursor to the end, and queues the same text to be applied
 * again in afterTextChanged. The type comes from an XML attribute, default 3, or from
 * setMyInputType.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xw.common.AppResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class XWEditText extends EditText {

	private boolean suppressWatcher = false;
	private TextWatcher textWatcher = new TextWatcher() {

		private String s;

		@Override
		public void afterTextChanged(Editable s) {
			// The queued string is cleared before replace, because replace fires the watcher again
			// and would otherwise repeat forever.
			if (this.s != null) {
				String str = this.s;
				this.s = null;
				s.replace(0, s.length(), str);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!suppressWatcher) {
				String sourceStr = getText().toString();
				String destStr = filterText(sourceStr.toString());
				if (!sourceStr.equals(destStr)) {
					// setText re-enters this watcher, but the filtered text passes unchanged, so
					// the recursion stops after one level.
					setText(destStr);
					setSelection(destStr.length());
					this.s = destStr;
				}
			}
		}

	};

	/**
	 * 输入框的输入类型，默认为3(数字+字母+符号类型)
	 */
	private int inputType = 3;

	public XWEditText(Context context) {
		super(context);
		readAttributes(null, 0);
	}

	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public XWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, defStyle);
	}

	/**
	 * 读取属性
	 */
	private void readAttributes(AttributeSet attrs, int defStyle) {
		addTextChangedListener(textWatcher);
		TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.StyleableIds.XWEditText,
				defStyle, 0);
		inputType = a.getInt(
				AppResources.StyleableIds.XWEditText_InputType, 3);
		a.recycle();
	}

	/**
	 * 输入过滤
	 * 
	 * @throws PatternSyntaxException
	 */
	public String filterText(String str) throws PatternSyntaxException {
		String rex = "";
		// Each pattern negates the allowed set, so replaceAll removes everything else; type 4
		// turns a1b2 into 12. A type outside 1 to 4 leaves an empty pattern, which removes
		// nothing.
		switch (inputType) {
		case 1:// 汉字+字母
			rex = "[^a-zA-Z\\s\\u4E00-\\u9FA5]";
			break;
		case 2:// 数字+字母+汉字
			rex = "[^a-zA-Z0-9\\s\\u4E00-\\u9FA5]";
			break;
		case 3:// 数字+字母+符号
			rex = "[^a-zA-Z0-9`~!@#$%^*()\\\\\\-_+=|{}\\[\\]:;….?&<>/,'\\\"，。？！：、“”；（）《》～‘’〈〉——·ˉˇ¨々‖∶＇｀＂〃｜〔〕「」『』．〖〗【】［］｛｝\\s\\u4E00-\\u9FA5]";
			break;
		case 4:// 数字
			rex = "[^0-9]";
			break;
		}
		Pattern editPattern = Pattern.compile(rex);
		Matcher editMatcher = editPattern.matcher(str);
		return editMatcher.replaceAll("");
	}

	/**
	 * 设置输入框的输入类型
	 */
	public void setMyInputType(int myInputType) {
		inputType = myInputType;
	}

}
