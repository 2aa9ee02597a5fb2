package cn.torvovio.application.parking.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class ColorfulTextView {
	/**
	 * TextView部分变色
	 * 
	 * @param mContext
	 * @param tv
	 * @param start
	 *            变色起始位置
	 * @param end
	 *            变色结束位置，小于等于0时到文本末尾
	 * @param color
	 *            输入的颜色
	 */
	public static void addPartColorForTextView(Context mContext, TextView tv,
			int start, int end, int color) {
		if ((tv != null) && (!TextUtils.isEmpty(tv.getText().toString()))) {

			// The text is rebuilt from a trimmed plain string, so start and length count from the
			// first non-blank character and any earlier spans are dropped.
			SpannableStringBuilder ss = new SpannableStringBuilder(tv.getText()
					.toString().trim());
			// end is exclusive: start 2 and end 5 color characters 2 to 4.
			// color is a resource id.
			ss.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(color)), start,
					end <= 0 ? ss.length() : end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		}
	}

	/**
	 * TextView加下划线
	 * 
	 * @param tv
	 */
	public static void addUnderLineForTextView(TextView tv) {
		if ((tv != null) && (!TextUtils.isEmpty(tv.getText().toString()))) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(tv
					.getText().toString().trim());

			// Underlines the whole trimmed text; spans already on the view are not kept.
			ssb.setSpan(new UnderlineSpan(), 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ssb);
		}
	}
}
