/*
 * Shows one barber shop's details, its barbers and its first page of comments, and lets the user
 * book a new appointment or change an existing one. init picks a mode from the launch extras: a
 * serialized MerchantItem or a bare shop token means a new booking, and serialized order details
 * mean a modification. init then requests the shop details, and onResume requests the comment
 * list. The appointment button checks login and the date, asks for confirmation, then posts either
 * generateOrder or updateOrder depending on type. Each kind of request is held in its own
 * Task_Post field, which is passed to clearTask before replacement and again in onDestroy.
 */
package cn.torvovio.application.parking.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.adapter.comments.ListCommentsAdapter;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.main.LoginActivity;
import cn.torvovio.application.parking.main.RoutePlanDemo;
import cn.torvovio.application.parking.main.comments.CommentActivity;
import cn.torvovio.application.parking.main.comments.CommentListActivity;
import cn.torvovio.application.parking.menu.appointment.AppointmentDetailActivity;
import cn.torvovio.application.parking.model.result.Result;
import cn.torvovio.application.parking.model.result.youxing.RE_generateOrder;
import cn.torvovio.application.parking.model.result.youxing.RE_getBarberShopDetailsInfo;
import cn.torvovio.application.parking.model.result.youxing.RE_getBarberShopPingLunList;
import cn.torvovio.application.parking.model.result.youxing.RE_getOrderDetailsInfo;
import cn.torvovio.application.parking.model.youxing.BarberItem;
import cn.torvovio.application.parking.model.youxing.CommentItem;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.application.parking.utils.ColorfulTextView;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.parking.utils.MakePhoneCall;
import cn.torvovio.application.parking.utils.MyTimePicker;
import cn.torvovio.application.youxing.R;
import cn.torvovio.application.youxing.view.ViewBarberList;
import cn.torvovio.framework.activity.BaseActivity;
import cn.torvovio.framework.view.MyListView;
import cn.torvovio.framework.view.smartimage.SmartImageView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantDetailActivity extends BaseActivity {
	
	private Button btnBack;
	private Button btnRight;
	private TextView tvTitle;
	
	private TextView tvName;
	private SmartImageView ivPark;
	private SmartImageView ivPrice;
	private TextView tvAddress;
	private TextView tvDistance;
	private TextView tvTel;
	private TextView tvScore;
	private TextView tvNavi;
	private ViewBarberList viewBarberList;
	private TextView tvDate;
	private TextView tvTime;
	private LinearLayout ll_content;
	
	private List<BarberItem> arrBarberItems = new ArrayList<>();
	
	/**
	 * Written only by onBarberSelectListener. While it is null, generateOrder sends an empty
	 * lfsToken and updateOrder falls back to the order's own lfsToken.
	 */
	private BarberItem barberItem = null;// 选择的理发师节点
	/**
	 * Starts empty but can become null: getStringExtra returns null when the extra is absent, and
	 * the MerchantItem may carry none. generateOrder maps null to "", but the two getData calls
	 * pass it as is.
	 */
	private String bbToken = "";
	/**
	 * Set only in modify mode, from the order being edited. It preselects that barber and is the
	 * default barber for updateOrder.
	 */
	private String lfsToken;
	/**
	 * Set only by refreshUI(RE_getBarberShopDetailsInfo), which the details callback calls in new
	 * mode only. In modify mode it stays null, so the comment and "more" buttons show
	 * comment_fail.
	 */
	private RE_getBarberShopDetailsInfo getBarberShopDetailsInfo;
	
	/**
	 * One field per request kind, so the running request of that kind can be handed to
	 * Task_Post.clearTask before a new one starts and when the screen is destroyed.
	 */
	private Task_Post task_Post_getBarberShopDetailsInfo;
	private Task_Post task_Post_generateOrder;
	private Task_Post task_Post_getBarberShopPingLunList;
	private Task_Post task_Post_updateOrder;
	
	private TextView tvAppointment;
	private MerchantItem merchantItem;
	private RE_getOrderDetailsInfo orderDetailsInfo;
	/**
	 * Key for the plain-token launch path. show(Context, String) writes it and init reads it back.
	 */
	public static final String BBTOKEN = "bbToken";// 理发店token

	private MyListView lv;
	private TextView tvMore;
	private TextView tvComment;
	private LinearLayout llComments;
	
	private ListCommentsAdapter adapter;
	/**
	 * Shared with the adapter. refreshUI clears and refills this same list in place rather than
	 * replacing it, so the adapter sees the change after notifyDataSetChanged.
	 */
	private List<CommentItem> arrCommentItems = new ArrayList<>();
	
	/**
	 * Chooses the title and button text, and whether confirming the appointment creates an order
	 * or updates one.
	 */
	private Type type = Type.TYPE_NEW;// 默认新建预约
	
	private enum Type{
		TYPE_NEW,// 首次预约
		TYPE_MODIFY,// 修改预约
	}
	
	/**
	 * Writes to tvTitle and tvAppointment, so it must run after findViews. A null type is stored
	 * but leaves both texts unchanged.
	 */
	public void setType(Type type){
		this.type = type;
		if(type != null){
			switch (type) {
			case TYPE_NEW:
				tvTitle.setText(R.string.merchant_detail);
				tvAppointment.setText(R.string.appointment);
				break;
			case TYPE_MODIFY:
				tvTitle.setText(R.string.appointment_modify);
				tvAppointment.setText(R.string.txt_modify);
				break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_merchant_detail;
	}

	@Override
	protected void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_right);
		
		tvName = (TextView) findViewById(R.id.tv_park_name);
		ivPark = (SmartImageView) findViewById(R.id.iv_park);
		ivPrice = (SmartImageView) findViewById(R.id.iv_price);
		tvAddress = (TextView) findViewById(R.id.tv_apointment_time);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvScore = (TextView) findViewById(R.id.tv_score);
		tvNavi = (TextView) findViewById(R.id.tv_map);
		
		viewBarberList = (ViewBarberList) findViewById(R.id.view_barber_list);
		
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		
		tvAppointment = (TextView) findViewById(R.id.tv_appointment);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		
		lv = (MyListView) findViewById(R.id.lv_comments);
		tvMore = (TextView) findViewById(R.id.tv_more);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		llComments = (LinearLayout) findViewById(R.id.ll_comments);
	}
	
	/**
	 * The only place barberItem is assigned. Selecting another barber overwrites the previous
	 * choice.
	 */
	ViewBarberList.OnBarberSelectListener onBarberSelectListener = new ViewBarberList.OnBarberSelectListener() {
		
		@Override
		public void onBarberSelected(BarberItem barberItem) {
			MerchantDetailActivity.this.barberItem = barberItem;
		}
	};

	@Override
	protected void bindViews() {
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		tvTel.setOnClickListener(this);
		tvNavi.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		tvAppointment.setOnClickListener(this);
		
		// The barber view starts with this empty list and is given the server's list when details
		// or order data arrive.
		viewBarberList.setData(arrBarberItems);
		viewBarberList.setOnBarberSelectListener(onBarberSelectListener);
		
		adapter = new ListCommentsAdapter(this, arrCommentItems);
		lv.setAdapter(adapter);
		// Hidden until refreshUI finds at least one comment.
		llComments.setVisibility(View.GONE);
		tvMore.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The right button is hidden, but it still shares the comment path in onClick. The date
		// starts empty so checkInput refuses a booking until a date is present, and the content
		// stays hidden until a refreshUI call gets non-null data.
		btnRight.setVisibility(View.GONE);
		tvDate.setText("");
		
		ll_content.setVisibility(View.GONE);
		
		// Extras are checked in this order: MerchantItem, then order details, then the plain
		// token. Each object extra is a Bundle stored under the same key as the serializable
		// inside it, matching the show overloads.
		if(getIntent().hasExtra("MerchantItem")){
			// 首次预约
			merchantItem = (MerchantItem) getIntent().getBundleExtra("MerchantItem").getSerializable("MerchantItem");
			if(merchantItem != null){
				bbToken = merchantItem.getBbToken();
			}
			setType(Type.TYPE_NEW);
		}else if(getIntent().hasExtra("RE_getOrderDetailsInfo")){
			// 修改预约
			orderDetailsInfo = (RE_getOrderDetailsInfo) getIntent().getBundleExtra("RE_getOrderDetailsInfo").getSerializable("RE_getOrderDetailsInfo");
			if(orderDetailsInfo != null){
				lfsToken = orderDetailsInfo.getLfsToken();
				bbToken = orderDetailsInfo.getBbToken();
			}
			setType(Type.TYPE_MODIFY);
			// In modify mode the views, including the booked date, are filled from the passed
			// order before any network reply arrives.
			refreshUI(orderDetailsInfo);
		}else{
			bbToken = getIntent().getStringExtra(BBTOKEN);
			setType(Type.TYPE_NEW);
		}
		
		// Calls the String overload, which loads shop details. The no-argument getData loads
		// comments and is called from onResume.
		getData(bbToken);
	}
	
	/**
	 * 获取理发店评论列表信息
	 */
	private void getData(){
		// Requests page 1 with up to 10 comments for the current bbToken. Success goes to
		// refreshUI, a server failure shows its message, and an unparsable reply goes to
		// Task_Post.showReadError.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("barberShopToken", bbToken);
		map.put("pageIndex", "1");
		map.put("pageSize", "10");
		Task_Post.clearTask(task_Post_getBarberShopPingLunList);
		task_Post_getBarberShopPingLunList = new Task_Post(map , "yx/json/getBarberShopPingLunList.action", new Task_Post.OnPostEndListener() {

			@Override
			public void onPostEnd(String sResult) {
				// Dismissed before parsing so the dialog closes on every outcome, including a
				// parse exception.
				dismissLoadingDlg();
				RE_getBarberShopPingLunList getBarberShopPingLunList = new RE_getBarberShopPingLunList();
				try{
					getBarberShopPingLunList = JSONArray.parseObject(sResult, RE_getBarberShopPingLunList.class);
					if(getBarberShopPingLunList.isSuccess()){
						refreshUI(getBarberShopPingLunList);
					}else{
						App.showToast(getBarberShopPingLunList.getResultMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
			}
		});
		task_Post_getBarberShopPingLunList.execute();
		// Shown after execute. Each callback in this class dismisses it as its first step.
		displayLoadingDlg(R.string.loading);
	}
	
	private void refreshUI(RE_getBarberShopPingLunList getBarberShopPingLunList){
		// Cleared first, so a null result or null list empties the section instead of leaving old
		// comments visible.
		arrCommentItems.clear();
		if(getBarberShopPingLunList != null){
			if(getBarberShopPingLunList.getResultList() != null){
				arrCommentItems.addAll(getBarberShopPingLunList.getResultList());
			}
		}
		adapter.notifyDataSetChanged();
		
		llComments.setVisibility(arrCommentItems.size() > 0 ? View.VISIBLE: View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The hidden right button and the comment text share one path: log in first, then open
		// CommentActivity for the loaded shop.
		case R.id.btn_right:
		case R.id.tv_comment:
			// Not logged in opens the login screen, and return skips the action entirely.
			if(!DataManager.isLogin()){
				LoginActivity.show(this, LoginActivity.TYPE_CUSTOMER);
				return;
			}
			if(getBarberShopDetailsInfo != null){
				// 跳转至评论界面
				CommentActivity.show(this, getBarberShopDetailsInfo.getBbToken());
			}else{
				App.showToast(R.string.comment_fail);
			}
			break;
		case R.id.tv_map:// 导航
			if(merchantItem != null){
				// The MerchantItem coordinates are turned into strings by appending "", while the
				// order's coordinates are passed as they are. With neither present (plain-token
				// launch), the tap does nothing.
				RoutePlanDemo.show(this, DataManager.getLocation(), DataManager.createLatLng(merchantItem.getLatitude() + "", merchantItem.getLongitude() + ""));
			}else if(orderDetailsInfo != null){
				// 修改预约时店的坐标在订单详情里
				RoutePlanDemo.show(this, DataManager.getLocation(), DataManager.createLatLng(orderDetailsInfo.getLatitude(), orderDetailsInfo.getLongitude()));
			}
			break;
			
		case R.id.tv_tel:// 拨打电话
			// The tag holds the raw phone number. It is set by either refreshUI, so the tap does
			// nothing until one of them has run.
			if (v.getTag() instanceof String) {
				MakePhoneCall.call(this, (String) v.getTag());
			}
			break;
			
		case R.id.tv_date:// 选择预约日期
			// tvDate's text is what checkInput tests and what both order requests send as
			// arrvialDateTimeStr.
			MyTimePicker.showPickerDlg(this, "", tvDate);
			break;
			
		case R.id.tv_appointment:// 预约-修改
			if(!DataManager.isLogin()){
				LoginActivity.show(this, LoginActivity.TYPE_CUSTOMER);// 跳转至登录界面
				return;
			}
			// Only the date is required. With no barber chosen, the confirmation shows an empty
			// barber name.
			if(checkInput()){
				switch (type) {
				case TYPE_NEW:// 首次预约
					// The request is sent only from the dialog's callback, so cancelling the
					// confirmation sends nothing.
					DialogSelector.showConfirmDialog(this, getString(R.string.confirm_appointment, tvName.getText().toString().trim(), barberItem == null ? "": barberItem.getName()), new DialogSelector.OnItemSelectListener() {
						
						@Override
						public void onItemSelected(int position) {
							generateOrder();// 生成订单
						}
					});
					break;
				case TYPE_MODIFY:// 修改预约
					DialogSelector.showConfirmDialog(this, getString(R.string.confirm_appointment_modify, tvName.getText().toString().trim(), barberItem == null ? "": barberItem.getName()), new DialogSelector.OnItemSelectListener() {
						
						@Override
						public void onItemSelected(int position) {
							updateOrder();// 修改预约
						}
					});
					break;
				}
				
			}
			break;
		case R.id.tv_more:// 评论列表更多
			if(getBarberShopDetailsInfo != null){
				CommentListActivity.show(this, getBarberShopDetailsInfo);
			}else{
				App.showToast(R.string.comment_fail);
			}
			break;
		}
	}
	
	/**
	 * 检查客户端输入
	 */
	private boolean checkInput(){
		// Example: after init in new mode tvDate is "", so this returns false and asks for a time.
		// In modify mode the order's date is already present and it passes.
		boolean ret = true;
		
		String dateStr = tvDate.getText().toString().trim();
		if(TextUtils.isEmpty(dateStr)){
			ret = false;
			App.showToast(R.string.please_choose_appointment_time);
		}
		
		return ret;
	}
	
	/**
	 * 预约
	 */
	private void generateOrder() {
		// On success, shows the booking toast, opens AppointmentDetailActivity with the returned
		// order token, and finishes this screen.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bbToken", bbToken == null ? "": bbToken);
		map.put("mobileCode", App.getDeviceNo());
		map.put("userToken", DataManager.getTokenUser());
		// Empty when no barber was picked.
		map.put("lfsToken", barberItem == null ? "": barberItem.getLfsToken());
		map.put("arrvialDateTimeStr", tvDate.getText().toString().trim());
		
		Task_Post.clearTask(task_Post_generateOrder);
		task_Post_generateOrder = new Task_Post(map , "yx/json/generateOrder.action", new Task_Post.OnPostEndListener() {

			@Override
			public void onPostEnd(String sResult) {
				dismissLoadingDlg();
				RE_generateOrder generateOrder = new RE_generateOrder();
				try{
					generateOrder = JSONArray.parseObject(sResult, RE_generateOrder.class);
					if(generateOrder.isSuccess()){
						App.showToast(R.string.appointment_success);// 预约成功，跳转至预约详情查看
						AppointmentDetailActivity.show(MerchantDetailActivity.this, generateOrder.getOrderToken());
						finish();
					}else{
						App.showToast(generateOrder.getResultMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
			}
		});
		task_Post_generateOrder.execute();
		displayLoadingDlg(R.string.loading);
	}
	
	/**
	 * 修改预约，修改时间和预约理发师
	 */
	private void updateOrder(){
		// Edits the time and barber of an existing order, and finishes on success.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", DataManager.getTokenUser());
		// If the user never picks a barber, the order's original lfsToken is sent unchanged.
		map.put("lfsToken", barberItem  == null ? lfsToken: barberItem.getLfsToken());
		map.put("arrvialDateTimeStr", tvDate.getText().toString().trim());
		// The order and shop tokens come from the order itself, not from the bbToken field.
		// Without an order both are sent empty.
		map.put("orderToken", orderDetailsInfo == null ? "" : orderDetailsInfo.getOrderToken());
		map.put("bbToken", orderDetailsInfo == null ? "" : orderDetailsInfo.getBbToken());
		
		Task_Post.clearTask(task_Post_updateOrder);
		task_Post_updateOrder = new Task_Post(map , "yx/json/updateOrder.action", new Task_Post.OnPostEndListener() {
			
			@Override
			public void onPostEnd(String sResult) {
				dismissLoadingDlg();
				Result result = new Result();
				try{
					result = JSONArray.parseObject(sResult, Result.class);
					if(result.isSuccess()){
						App.showToast(R.string.appointment_modify_success);
						finish();
					}else{
						App.showToast(result.getResultMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
			}
		});
		task_Post_updateOrder.execute();
		displayLoadingDlg(R.string.loading);
	}
	
	/**
	 * 根据理发店Token获取理发店详情
	 */
	private void getData(String bbToken) {
		// Sends the shop token with DataManager's stored longitude and latitude.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bbToken", bbToken);
		map.put("longitude", DataManager.longitude);
		map.put("latitude", DataManager.latitude);
		
		Task_Post.clearTask(task_Post_getBarberShopDetailsInfo);
		task_Post_getBarberShopDetailsInfo = new Task_Post(map , "yx/json/getBarberShopDetailsInfo.action", new Task_Post.OnPostEndListener() {

			@Override
			public void onPostEnd(String sResult) {
				dismissLoadingDlg();
				RE_getBarberShopDetailsInfo getBarberShopDetailsInfo = new RE_getBarberShopDetailsInfo();
				try{
					getBarberShopDetailsInfo = JSONArray.parseObject(sResult, RE_getBarberShopDetailsInfo.class);
					if(getBarberShopDetailsInfo.isSuccess()){
						// New mode fills every view from the reply. Modify mode only swaps in the
						// fresh barber list and reselects the order's barber, keeping the
						// order-derived name, address and date.
						if(type == Type.TYPE_NEW){
							refreshUI(getBarberShopDetailsInfo);
						}else{
							if(getBarberShopDetailsInfo != null){
								viewBarberList.setData(getBarberShopDetailsInfo.getLfsList());
								viewBarberList.setCurrentBarber(lfsToken);
							}
						}
					}else{
						App.showToast(getBarberShopDetailsInfo.getResultMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
			}
		});
		task_Post_getBarberShopDetailsInfo.execute();
		displayLoadingDlg(R.string.loading);
	}
	
	/**
	 * Saving the details here is what enables the comment and "more" buttons.
	 */
	protected void refreshUI(RE_getBarberShopDetailsInfo getBarberShopDetailsInfo) {
		if(getBarberShopDetailsInfo != null){
			this.getBarberShopDetailsInfo = getBarberShopDetailsInfo;// 保存理发店信息
			tvName.setText(getBarberShopDetailsInfo.getName());
			
			ivPark.setImageUrl(getBarberShopDetailsInfo.getPhotoUrl(), R.drawable.bg_image_park);
			ivPrice.setImageUrl(getBarberShopDetailsInfo.getPricePhotoUrl());
			
			tvAddress.setText(getString(R.string.txt_address,getBarberShopDetailsInfo.getAddress()));
			tvScore.setText(getString(R.string.txt_score, getBarberShopDetailsInfo.getScore()));
			tvDistance.setText(getString(R.string.text_distance, getBarberShopDetailsInfo.getJuli()));
			tvTel.setText(getString(R.string.txt_tel, getBarberShopDetailsInfo.getTelephone()));
			// The label shows formatted text, so the raw number is kept in the tag for the tv_tel
			// click.
			tvTel.setTag(getBarberShopDetailsInfo.getTelephone());
			
			ll_content.setVisibility(View.VISIBLE);
			
			viewBarberList.setData(getBarberShopDetailsInfo.getLfsList());
			
			// Given 3 and -1 after the texts are set.
			ColorfulTextView.addPartColorForTextView(this, tvScore, 3, -1, R.color.txt_red);
			ColorfulTextView.addPartColorForTextView(this, tvTel, 3, -1, R.color.txt_red);
		}else{
			ll_content.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The order carries no score, so that label is filled with an empty value, and no price image
	 * is set. The date comes from the order, which lets checkInput pass without picking a new one.
	 */
	protected void refreshUI(RE_getOrderDetailsInfo getOrderDetailsInfo) {
		if(getOrderDetailsInfo != null){
			tvName.setText(getOrderDetailsInfo.getBbName());
			
			ivPark.setImageUrl(getOrderDetailsInfo.getBbPhotoUrl(), R.drawable.bg_image_park);
			
			tvAddress.setText(getString(R.string.txt_address,getOrderDetailsInfo.getAddress()));
			tvScore.setText(getString(R.string.txt_score, ""));
			tvDistance.setText(getString(R.string.text_distance, getOrderDetailsInfo.getJuli()));
			tvTel.setText(getString(R.string.txt_tel, getOrderDetailsInfo.getTelephone()));
			tvTel.setTag(getOrderDetailsInfo.getTelephone());
			ll_content.setVisibility(View.VISIBLE);
			
			viewBarberList.setData(getOrderDetailsInfo.getLfsList());
			tvDate.setText(getOrderDetailsInfo.getArrvialDateTimeStr());
		}else{
			ll_content.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Fetches the comment list on each resume, so returning from CommentActivity or
		// CommentListActivity fetches it again.
		getData();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Every request kind is cleared, since any of them may still be pending when the screen
		// closes.
		Task_Post.clearTask(task_Post_getBarberShopDetailsInfo);
		Task_Post.clearTask(task_Post_getBarberShopPingLunList);
		Task_Post.clearTask(task_Post_generateOrder);
		Task_Post.clearTask(task_Post_updateOrder);
		super.onDestroy();
	}
	
	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, if an instance is already in the task, the activities above it
	 * are cleared. The Bundle key and the extra key match what init reads.
	 */
	public static void show(Context context, MerchantItem merchantItem){
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MerchantItem", merchantItem);
		intent.putExtra("MerchantItem", bundle);
		context.startActivity(intent);
	}
	
	public static void show(Context context, RE_getOrderDetailsInfo orderDetailsInfo){
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RE_getOrderDetailsInfo", orderDetailsInfo);
		intent.putExtra("RE_getOrderDetailsInfo", bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Plain-token launch: new-booking mode with no MerchantItem, so the map button has no
	 * coordinates until one is passed.
	 */
	public static void show(Context context, String bbToken){
		Intent intent = new Intent(context, MerchantDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(BBTOKEN, bbToken);
		context.startActivity(intent);
	}

}
