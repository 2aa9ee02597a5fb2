/*
 * Shows one group-purchase deal. show packs the tapped item into the intent, and init reads it
 * back and requests its details by tgToken along with the stored location. The content area stays
 * hidden until refreshUI receives a successful reply, which fills the texts and image and stores
 * the whole reply as the map view's tag. Tapping the map view reads that tag to plan a route from
 * the current location to the deal's coordinates, so the tap does nothing before details load.
 */
package cn.torvovio.application.parking.menu.tuangou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.model.result.youxing.RE_getGroupPurchaseDetails;
import cn.torvovio.application.parking.model.youxing.GroupPurchaseItem;
import cn.torvovio.application.parking.utils.ColorfulTextView;
import cn.torvovio.application.parking.utils.MakePhoneCall;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.smartimage.SmartImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;

public class TuangouDetailActivity extends BaseActivity {

	private Button btnBack;
	private Button btnRight;
	private SmartImageView ivCard;
	private TextView tvName;
	private TextView tvYuanjia;
	private TextView tvXianjia;
	private TextView tvDate;
	private TextView tvContent;
	private TextView tvMap;
	private LinearLayout ll_content;

	private Task_Post task_Post_getGroupPurchaseDetails;
	private GroupPurchaseItem groupPurchaseItem;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_menu_tuangou_detail;
	}

	@Override
	protected void findViews() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);

		ivCard = (SmartImageView) findViewById(R.id.iv_image);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvYuanjia = (TextView) findViewById(R.id.tv_yuanjia);
		tvXianjia = (TextView) findViewById(R.id.tv_xianjia);
		tvDate = (TextView) findViewById(R.id.tv_youxiaoriqi);
		tvContent = (TextView) findViewById(R.id.tv_tuangou_content);
		tvMap = (TextView) findViewById(R.id.tv_map);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		tvMap.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Hides the content area until details arrive; if the intent carries no item, or the item
		// is null, no request is made and the screen stays empty.
		refreshUI(null);
		if (getIntent().hasExtra("GroupPurchaseItem")) {
			// The item sits in a Bundle stored under the same key as the extra itself, matching
			// how show packs it.
			groupPurchaseItem = (GroupPurchaseItem) getIntent()
					.getBundleExtra("GroupPurchaseItem").getSerializable(
							"GroupPurchaseItem");
			if (groupPurchaseItem != null) {
				getData(groupPurchaseItem.getTgToken());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_map:
			// The tag is set only by a successful refreshUI, so taps before details load fall
			// through without action.
			if (v.getTag() instanceof RE_getGroupPurchaseDetails) {
				RE_getGroupPurchaseDetails re_getGroupPurchaseDetails = (RE_getGroupPurchaseDetails) v
						.getTag();
				// The route starts at DataManager.getLocation() and ends at the deal's
				// coordinates, with latitude passed before longitude.
				RoutePlanDemo.show(
						this,
						DataManager.getLocation(),
						DataManager.createLatLng(
								String.valueOf(re_getGroupPurchaseDetails
										.getLatitude()),
								String.valueOf(re_getGroupPurchaseDetails
										.getLongitude())));
			}
			break;

		case R.id.tv_card_mobile:
			if (v.getTag() instanceof String) {
				MakePhoneCall.call(this, (String) v.getTag());
			}
			break;
		default:
			break;
		}
	}

	private void getData(String tgToken) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tgToken", tgToken);
		// The longitude and latitude held in DataManager at request time are sent along with the
		// token.
		map.put("longitude", DataManager.longitude);
		map.put("latitude", DataManager.latitude);
		Task_Post.clearTask(task_Post_getGroupPurchaseDetails);
		task_Post_getGroupPurchaseDetails = new Task_Post(map,
				"yx/json/getGroupPurchaseDetails.action",
				new Task_Post.OnPostEndListener() {
					@Override
					public void onPostEnd(String sResult) {
						// The dialog is dismissed before parsing, so it closes on success, server
						// failure and parse failure alike.
						dismissLoadingDlg();
						RE_getGroupPurchaseDetails re_getGroupPurchaseDetails = new RE_getGroupPurchaseDetails();
						try {
							// A parse failure is caught and shown as a failed connection, and the
							// content stays hidden.
							re_getGroupPurchaseDetails = JSONArray
									.parseObject(
											sResult,
											RE_getGroupPurchaseDetails.class);
							if (re_getGroupPurchaseDetails.isSuccess()) {
								refreshUI(re_getGroupPurchaseDetails);
							} else {
								// refreshUI is not called here, so the content area stays hidden
								// and only the server's message is shown.
								App.showToast(re_getGroupPurchaseDetails
										.getResultMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Task_Post.showReadError(sResult);
						}
					}
				});
		task_Post_getGroupPurchaseDetails.execute();
		displayLoadingDlg(R.string.loading);
	}

	protected void refreshUI(RE_getGroupPurchaseDetails re_getGroupPurchaseDetails) {
		if (re_getGroupPurchaseDetails != null) {
			tvName.setText(re_getGroupPurchaseDetails.getName());
			ivCard.setImageUrl(re_getGroupPurchaseDetails.getPhotoUrl(), R.drawable.tuangou_image);
			tvYuanjia.setText(getString(R.string.tuangou_yuanjia, re_getGroupPurchaseDetails.getOldPrice()));
			tvXianjia.setText(getString(R.string.tuangou_xianjia, re_getGroupPurchaseDetails.getPrice()));
			if (!TextUtils.isEmpty(re_getGroupPurchaseDetails.getPrice())) {
				// The red span covers the price inside the formatted text, assuming it starts at
				// offset 3; for example, a price of "19.9" colours offsets 3 to 7. An empty or
				// null price skips the colouring, which also avoids calling length on null.
				ColorfulTextView.addPartColorForTextView(this, tvXianjia, 3, 3 + re_getGroupPurchaseDetails.getPrice().length(), R.color.txt_red);
			}
			tvDate.setText(getString(R.string.tuangou_youxiaoriqi, re_getGroupPurchaseDetails.getExpirationStr()));
			tvContent.setText(re_getGroupPurchaseDetails.getNote());
			
			ll_content.setVisibility(View.VISIBLE);
			// Stored for onClick, which builds the route from this reply's coordinates.
			tvMap.setTag(re_getGroupPurchaseDetails);
		} else {
			ll_content.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		Task_Post.clearTask(task_Post_getGroupPurchaseDetails);
		super.onDestroy();
	}

	public static void show(Context context, GroupPurchaseItem groupPurchaseItem) {
		Intent intent = new Intent(context, TuangouDetailActivity.class);
		// With CLEAR_TOP, an existing detail screen in the task is brought forward and the
		// activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("GroupPurchaseItem", groupPurchaseItem);
		// Because the item is wrapped in a Bundle, init has to unwrap it with getBundleExtra and
		// then getSerializable, using the same key.
		intent.putExtra("GroupPurchaseItem", bundle);
		context.startActivity(intent);
	}
}
