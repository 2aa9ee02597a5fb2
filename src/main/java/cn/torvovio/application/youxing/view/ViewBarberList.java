/*
 * A composite view that inflates a layout holding a Gallery of barbers, previous/next buttons and
 * a title, and passes the selected barber on to a listener. setData copies items into the list the
 * adapter was built on, so notifyDataSetChanged is enough to refresh it. Buttons and
 * setCurrentBarber move the gallery with setSelection, and the gallery's selection callback
 * updates iPos, the adapter and the listener. The buttons step from iPos, the position last
 * recorded.
 */
package cn.torvovio.application.youxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.adapter.merchant.GalleryBarbersAdapter;
import cn.torvovio.application.parking.model.youxing.BarberItem;
import cn.torvovio.application.youxing.R;

import java.util.ArrayList;
import java.util.List;

public class ViewBarberList extends LinearLayout {

	/**
	 * 发型师信息变更接口
	 */
	public interface OnBarberSelectListener {

		/**
		 *@param barber
		 *            当前选中的发型师信息
		 */
		void onBarberSelected(BarberItem barber);
	}

	private LinearLayout llList;
	private Gallery gallery;
	private GalleryBarbersAdapter adapter;
	private TextView btnPre, btnNext;
	private Context context;
	private TextView tvBarberTitle;
	private OnBarberSelectListener onBarberSelectListener;

	/**
	 * The adapter holds this same list instance, so it must be changed in place with clear and
	 * addAll, not reassigned, or the gallery would keep the old items.
	 */
	private List<BarberItem> arrBarberItems = new ArrayList<BarberItem>();
	/**
	 * Stays -1 until a selection is recorded; with -1, previous does nothing and next selects
	 * position 0 when at least one item exists.
	 */
	private int iPos = -1;

	public ViewBarberList(Context context) {
		this(context, null);
	}

	public ViewBarberList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// Using this as the root attaches the inflated views as children, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_barber_list, this);
		btnPre = (TextView) findViewById(R.id.btn_pre);
		btnNext = (TextView) findViewById(R.id.btn_next);
		gallery = (Gallery) findViewById(R.id.gallery);
		tvBarberTitle = (TextView) findViewById(R.id.tv_barber_title);
		llList = (LinearLayout) findViewById(R.id.ll_list);

		btnPre.setOnClickListener(clickListener);
		btnNext.setOnClickListener(clickListener);
		adapter = new GalleryBarbersAdapter(context, arrBarberItems);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(onItemSelectedListener);
		// The view starts in the empty state, with the "no barber" title and the list hidden.
		setData(null);
	}

	/**
	 * 将要显示的数据填充进来，并且更新显示
	 */
	public void setData(List<BarberItem> arrBarberItems) {
		// Null or empty input only switches to the empty state; earlier items stay in
		// arrBarberItems and the adapter, just hidden.
		if (arrBarberItems != null && arrBarberItems.size() > 0) {
			this.arrBarberItems.clear();
			this.arrBarberItems.addAll(arrBarberItems);
			adapter.notifyDataSetChanged();
			this.tvBarberTitle.setText(R.string.barber_preview);
			this.llList.setVisibility(View.VISIBLE);
		} else {
			this.tvBarberTitle.setText(R.string.barber_no);
			this.llList.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据给定的发型师ID，选中指定的发型师
	 * 
	 * @param lfsId
	 *            发型师ID
	 */
	public void setCurrentBarber(String lfsId) {
		// Selects the matching barber, compared case-insensitively with getLfsToken; the gallery
		// then reports it to the listener. With no match, iPos keeps its old value.
		if (!(arrBarberItems == null || lfsId == null)) {
			int i = 0;
			for (i = 0; i < arrBarberItems.size(); i++) {
				BarberItem item = arrBarberItems.get(i);
				if (item != null && lfsId.equalsIgnoreCase(item.getLfsToken())) {
					iPos = i;
					gallery.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * 设置发型师信息变更时刻的响应函数
	 */
	public void setOnBarberSelectListener(OnBarberSelectListener listener) {
		this.onBarberSelectListener = listener;
	}

	// 相关的响应函数
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pre:// 上一项
				// Example: with iPos 0 this does nothing; iPos itself is left for onItemSelected
				// to update once the gallery reports the move.
				if (iPos > 0) {
					gallery.setSelection(iPos - 1);
				}
				break;
			case R.id.btn_next:// 下一项
				// Example: with 5 items and iPos 4, 4 < 4 is false, so next does nothing at the
				// last item.
				if (adapter != null && iPos < adapter.getCount() - 1) {
					gallery.setSelection(iPos + 1);
				}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (adapter != null) {
				adapter.setiSelectPos(position);
			}
			// Updating iPos here keeps the buttons in step with the gallery's real position,
			// including swipes.
			iPos = position;
			if (onBarberSelectListener != null) {
				// The item comes from the gallery's adapter at that position, that is, from
				// arrBarberItems.
				BarberItem item = (BarberItem) parent
						.getItemAtPosition(position);
				onBarberSelectListener.onBarberSelected(item);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
