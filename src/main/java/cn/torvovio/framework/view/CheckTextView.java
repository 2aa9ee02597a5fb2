/*
 * A TextView that shows its checked state as its background, choosing between two drawable
 * resources. setChecked stores the state and swaps the background, and the setters for either
 * drawable re-apply the current state so a new image shows at once. The state changes only through
 * setChecked.
 */
package cn.torvovio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.torvovio.application.youxing.R;

/**
 * 可选择的文本，带有相关的响应函数
 * 
 * 
 */
public class CheckTextView extends TextView {
	private int CHECK_YES = R.drawable.checkbox_yes;
	private int CHECK_NO = R.drawable.checkbox_no;
	private boolean checked = false;

	private OnCheckChangedListener onCheckChangedListener;

	/**
	 * 相关的选中状态的回调函数定义
	 */
	public interface OnCheckChangedListener {
		/**
		 * 选中状态发生变化
		 * 
		 * @param iPos
		 *            索引
		 * @param checked
		 *            当前的选中状态
		 */
		void onCheckChanged(int iPos, boolean checked);
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers run after super(), so checked is false and both drawable ids are set
		// here; the view starts unchecked.
		setChecked(checked);
	}

	/**
	 * 设置新的选中状态
	 */
	public void setChecked(boolean setchecked) {
		checked = setchecked;
		setBackgroundResource(checked ? CHECK_YES : CHECK_NO);
	}

	/**
	 * 获得当前的选中状态
	 * 
	 * @return true表示选中，false表示未选中
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * 设置选中状态变化的响应函数
	 */
	public void setOnCheckChangedListener(OnCheckChangedListener listener) {
		this.onCheckChangedListener = listener;
	}

	/**
	 * 设置相关的选中图片资源
	 */
	public void setCHECK_YES(int _CHECK_YES) {
		this.CHECK_YES = _CHECK_YES;
		// Re-applying the state redraws with the new image when checked; when unchecked nothing
		// visible changes until setChecked(true).
		setChecked(isChecked());
	}

	/**
	 * 设置相关的未选中图片资源
	 */
	public void setCHECK_NO(int _CHECK_NO) {
		this.CHECK_NO = _CHECK_NO;
		setChecked(isChecked());
	}
}
