/*
 * Base for the app's fragments, with the same sequence as BaseActivity: onCreateView inflates the
 * layout, then calls findViews, bindViews and init in order before returning the root.
 * findViewById searches the stored root view, and the loading-dialog methods forward to the host
 * activity when it is a BaseActivity.
 */
package cn.torvovio.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torvovio.application.parking.app.App;
import cn.torvovio.framework.activity.BaseActivity;

/**
 * 所有 Fragment 的基类：加载布局，依次调用 findViews、bindViews、init
 */
public abstract class BaseFragment extends Fragment {

	protected App app;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Casting assumes the Application class is App; any other class throws ClassCastException
		// here.
		app = (App) getActivity().getApplication();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		findViews();
		bindViews();
		init();
		return rootView;
	}

	protected abstract int getLayoutId();

	protected abstract void findViews();

	protected abstract void bindViews();

	protected abstract void init();

	public View findViewById(int id) {
		// rootView is set only in onCreateView, so calling this before then throws
		// NullPointerException.
		return rootView.findViewById(id);
	}

	public void displayLoadingDlg(int resId) {
		// If the host is not a BaseActivity, or the fragment is detached and getActivity returns
		// null, the call does nothing.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).displayLoadingDlg(resId);
		}
	}

	public void dismissLoadingDlg() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissLoadingDlg();
		}
	}

}
