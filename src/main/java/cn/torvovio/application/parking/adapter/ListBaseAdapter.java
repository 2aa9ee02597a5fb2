/*
 * Shared base for the list adapters below. It reports the wrapped list's size and items, inflates
 * a row from the given layout only when no recycled view is passed in, and hands the row to the
 * subclass's bindView. A recycled row keeps its old content, so each bindView must set every field
 * it shows.
 */
package cn.torvovio.application.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torvovio.framework.view.smartimage.SmartImageView;

import java.util.List;

/**
 * 列表适配器的公共部分：每行由 layoutId 生成，bindView 填充
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected final Context context;
	/**
	 * This holds the caller's list by reference rather than a copy, so callers change that list
	 * and then call notifyDataSetChanged to refresh.
	 */
	protected final List<T> list;
	private final int layoutId;

	public ListBaseAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id shifts when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		bindView(position, convertView, getItem(position));
		return convertView;
	}

	protected abstract void bindView(int position, View view, T item);

	protected TextView text(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	protected SmartImageView image(View view, int id) {
		return (SmartImageView) view.findViewById(id);
	}

}
