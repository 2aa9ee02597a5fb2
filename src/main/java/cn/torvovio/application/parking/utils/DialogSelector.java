/*
 * Static helpers that build and show common AlertDialogs: a plain OK/Cancel confirm, a
 * non-cancellable confirm-or-exit, a text-input prompt and a single-choice list. Each helper gets
 * its builder from builder(), which sets the title only when one is given. Results go back through
 * one of two callbacks: OnItemSelectListener gets an int, and OnCommitListener gets the entered
 * text. Every helper must run on the UI thread with a Context that can host a dialog.
 */
package cn.torvovio.application.parking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.ActivityMannager;

/**
 * 常用对话框
 */
public class DialogSelector {

	/**
	 * The int it receives is a list index from showSelectDlg, but from the confirm dialogs it is
	 * the button constant DialogInterface.BUTTON_POSITIVE.
	 */
	public interface OnItemSelectListener {
		void onItemSelected(int position);
	}

	/**
	 * Gets the trimmed text from the input dialog, and only when OK is pressed.
	 */
	public interface OnCommitListener {
		void onCommit(String data);
	}

	public static void showConfirmDialog(Context context, String msg, OnItemSelectListener listener) {
		// An empty title makes builder() skip setTitle, so the dialog shows the message alone.
		showConfirmDialog(context, "", msg, listener);
	}

	public static void showConfirmDialog(Context context, String title, String msg,
			final OnItemSelectListener listener) {
		builder(context, title).setMessage(msg)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is always DialogInterface.BUTTON_POSITIVE here, because only the
						// OK button has this listener; Cancel passes null and only closes the
						// dialog.
						listener.onItemSelected(which);
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	/**
	 * 确定执行回调，另一个按钮退出应用
	 */
	public static void showConfirmExitDialog(Context context, String title, String msg,
			final OnItemSelectListener listener) {
		// setCancelable(false) stops Back and outside taps from closing the dialog, so the user
		// must choose OK or the exit button.
		builder(context, title).setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onItemSelected(which);
					}
				}).setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityMannager.getInstance().clearActivity();
					}
				}).show();
	}

	/**
	 * 带输入框的对话框，确定时把输入的内容交给回调
	 */
	public static void showConfirmDialog(Context context, String title, final OnCommitListener listener) {
		// A fresh EditText is made for each dialog and read inside the OK handler, which is why it
		// is final.
		final EditText editText = new EditText(context);
		builder(context, title).setView(editText)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Input is trimmed first, so an entry of only spaces reaches the listener
						// as an empty string.
						listener.onCommit(editText.getText().toString().trim());
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	public static void showSelectDlg(Context context, String title, String[] items,
			final OnItemSelectListener listener) {
		builder(context, title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the 0-based index into items.
				listener.onItemSelected(which);
			}
		}).show();
	}

	private static AlertDialog.Builder builder(Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// TextUtils.isEmpty treats both null and "" as no title.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		return builder;
	}

}
