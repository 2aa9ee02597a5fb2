/*
 * Binds the user's appointment rows: a photo with a park placeholder, the name, the arrival and
 * order times each placed into a string template, and a status whose text and color both come from
 * the item.
 */
package cn.torvovio.application.parking.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.torvovio.application.parking.adapter.ListBaseAdapter;
import cn.torvovio.application.parking.model.youxing.MyAppointment;
import cn.torvovio.application.youxing.R;

import java.util.List;

/**
 * 我的预约列表
 */
public class ListAppointmentAdapter extends ListBaseAdapter<MyAppointment> {

	public ListAppointmentAdapter(Context context, List<MyAppointment> list) {
		super(context, list, R.layout.item_menu_appointment);
	}

	@Override
	protected void bindView(int position, View view, MyAppointment item) {
		image(view, R.id.iv_image).setImageUrl(item.getPhotoUrl(), R.drawable.bg_image_park);
		text(view, R.id.tv_name).setText(item.getName());
		text(view, R.id.tv_time_yuyue).setText(context.getString(R.string.txt_yuyue_time, item.getArrvialDateTimeStr()));
		text(view, R.id.tv_time_order).setText(context.getString(R.string.txt_order_time, item.getInsertDateTimeStr()));
		// The status text and color are both set on every bind, so a recycled row never keeps
		// another appointment's status.
		TextView tvStatus = text(view, R.id.tv_type);
		tvStatus.setText(item.getStatusTxtRes());
		tvStatus.setTextColor(context.getResources().getColor(item.getStatusColor()));
	}

}
