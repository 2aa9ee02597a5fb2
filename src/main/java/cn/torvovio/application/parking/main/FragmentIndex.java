/*
 * Home screen fragment that shows merchants either as a paged, pull-to-refresh list or as markers
 * on a Baidu map, switching between the two through setType. List searches post the keyword, city
 * id, sort order, page index, page size and the coordinates held in DataManager to a search
 * endpoint. Each page is appended to arrMerchantItems, which the list adapter displays. Map
 * searches post only the coordinates, and initOverlay redraws all markers from the result. The map
 * and the location client are set up the first time the window gains focus, and the listener
 * writes the first fix back into DataManager so that later queries use it.
 */
package cn.torvovio.application.parking.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torvovio.application.parking.adapter.merchant.MerchantListAdapter;
import cn.torvovio.application.parking.api.API_Contant;
import cn.torvovio.application.parking.api.Task_Post;
import cn.torvovio.application.parking.app.App;
import cn.torvovio.application.parking.data.DataManager;
import cn.torvovio.application.parking.menu.MerchantDetailActivity;
import cn.torvovio.application.parking.model.CityInfo;
import cn.torvovio.application.parking.model.result.youxing.RE_searchBarberShopList;
import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.application.parking.utils.DialogSelector;
import cn.torvovio.application.youxing.R;
import cn.torvovio.framework.fragment.BaseFragment;
import cn.torvovio.framework.view.DragListView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class FragmentIndex extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	
	private Button btnUserInfo;// 用户头像
	private Button btnCollect;// 地图/列表切换
	private Button btnPosition;// 定位当前位置
	private TextView tvTitle;// 标题
	private Button btnMenu;// 菜单
	private Button btnChange;// 切换
	private Button btnClose;
	private LinearLayout llMsg;
	private TextView tvMsg;
	 
	
	private FrameLayout framList;
	
	private DragListView lvMerchants;
	
	private RadioGroup radioGroup;
	
	private TextView tvArea;
	private EditText et_search;
	
 
	private FragmentManager manager;
	private SupportMapFragment map;
	
	private BaiduMap mBaiduMap;

	/**
	 * Starts as null so that the setType call in init passes the inequality check and applies list
	 * mode.
	 */
	private Type type = null;
	/**
	 * Empty until the radio group check in init selects distance ordering, and then holds
	 * TYPE_DISTANCE or TYPE_SCORE.
	 */
	private String orderType = "";
	/**
	 * An empty value is sent when the "all areas" choice is selected; showCityList otherwise
	 * stores the chosen city's id.
	 */
	private String countryId = "";
	
	/**
	 * Guards the one-time map and location setup in onWindowFocusChanged so that repeated focus
	 * changes do not create a second location client.
	 */
	private boolean mapInitialized = false;
	
	/**
	 * Kept so that each new request can pass the previous request of the same kind to
	 * Task_Post.clearTask, and so that onDetach can clear both.
	 */
	private Task_Post task_Post_getBarberShopListForMap, task_Post_searchBarberShopList;
	
	public static final String TYPE_DISTANCE = "1", TYPE_SCORE = "2";
	
	public static final int PAGE_START = 0;
	
	/**
	 * pageIndex is the next page to request and only advances when a non-empty page arrives. For
	 * example, after page 0 returns items it becomes 1, and the next load-more asks for page 1.
	 */
	private int pageIndex = PAGE_START, pageSize = 10;
	
	/**
	 * Passed to the adapter in bindViews and only changed in place: it is cleared when a page-0
	 * response arrives and appended in refreshMerchantListSearch, and never reassigned.
	 */
	private List<MerchantItem> arrMerchantItems = new ArrayList<MerchantItem>();
	
	/**
	 * Replaced by each map result inside initOverlay.
	 */
	private List<MerchantItem> arrMerchantItemMaps = new ArrayList<MerchantItem>();
	
	private MerchantListAdapter adapter;
	
	/**
     * 设置类型
     * @param type
     */
    public void setType(Type type) {
    	// A null type or the current type does nothing, so a fetch only happens on a real change.
    	// Map mode hides the list frame and loads markers; list mode restarts paging at page 0 and
    	// searches.
    	if(type != null && this.type != type){
    		this.type = type;
    		switch (type) {
			case TYPE_SHOW_MAP:
				framList.setVisibility(View.GONE);
				btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_right_change_selector,0);
				getBarberShopListForMap();
				break;
			case TYPE_SHOW_LIST:
				framList.setVisibility(View.VISIBLE);
				btnCollect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_right_map_selector,0);
				resetPageStart();
				searchBarberShopList();
				break;

			default:
				break;
			}
    	}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_main;
	}

	@Override
	protected void findViews() {
		btnUserInfo = (Button) findViewById(R.id.btn_userinfo);
		// The view with id btn_right is kept as btnCollect and acts as the map/list toggle in
		// onClick.
		btnCollect = (Button) findViewById(R.id.btn_right);
		btnPosition = (Button) findViewById(R.id.btn_get_position);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnMenu = (Button) findViewById(R.id.btn_show_menu);
		btnChange = (Button) findViewById(R.id.btn_change_view);
		btnClose = (Button) findViewById(R.id.btn_close);
		llMsg = (LinearLayout) findViewById(R.id.ll_msg);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		
		framList = (FrameLayout) findViewById(R.id.fram_list);
		
		lvMerchants = (DragListView) findViewById(R.id.lv);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		tvArea = (TextView) findViewById(R.id.tv_area);
		
		et_search = (EditText) findViewById(R.id.et_search);
	}
	
	@Override
	protected void bindViews() {
		btnUserInfo.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnPosition.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		llMsg.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		
		// Must run after findViews, because the list view and the adapter's backing list are wired
		// together here.
		adapter = new MerchantListAdapter(getActivity(), arrMerchantItems);
		lvMerchants.setAdapter(adapter);
		
		lvMerchants.setOnItemClickListener(this);
		//设置分页和下拉刷新
		lvMerchants.enableAutoFetchMore(true);
		// A pull refresh restarts at page 0, while reaching the end loads the page in pageIndex;
		// both go through onRefreshLoadingMoreListener.
		lvMerchants.enableAutoPullRefresh(true);
		lvMerchants.setOnRefreshListener(onRefreshLoadingMoreListener);
		
		radioGroup.setOnCheckedChangeListener(this);
		et_search.setOnKeyListener(onKeyListener);
		
		// The watcher reloads the default list whenever the search box is emptied.
		et_search.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void init() {
		btnChange.setVisibility(View.GONE);
		manager = getChildFragmentManager();
		
		// The initial map status uses an overlook of -20 and zoom 15; onWindowFocusChanged later
		// sets zoom 14.
		MapStatus mapStatus =
                new MapStatus.Builder()
                        .overlook(-20)
                        .zoom(15)
                        .build();
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions()
                .mapStatus(mapStatus)
                .compassEnabled(false)
                .zoomControlsEnabled(false);
        map = SupportMapFragment.newInstance(baiduMapOptions);
		// The map fragment is added to the fram_map container, but its BaiduMap is only fetched
		// once the window has focus.
		manager.beginTransaction().add(R.id.fram_map, map, "map_fragment").commit();
		// This must be set before onWindowFocusChanged builds the MyLocationConfiguration from it.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		// This starts a list search with an empty orderType. The check that follows fires
		// onCheckedChanged if the radio was not already checked, which sets distance ordering and
		// searches again; that second search passes the first task to clearTask.
		setType(Type.TYPE_SHOW_LIST);
		radioGroup.check(R.id.radio_distance);
	}

	/**
    *  分页回到第一页
    */
   private void resetPageStart(){
   	pageIndex = PAGE_START;
   }
   
   @Override
   public void onAttach(Activity activity) {
   	super.onAttach(activity);
   }
   
   /**
    * 首次获得焦点时初始化地图和定位，并加载地图上的商家
    */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// mapInitialized is set only inside the map != null branch. Until the map fragment
			// exists, later focus gains retry this one-time setup.
			if (!mapInitialized) {
				if(map != null){
					// Reached only after the map fragment exists, and mBaiduMap stays null until
					// then, so map calls elsewhere depend on this having run.
					mBaiduMap = map.getBaiduMap();
					// 设置当前zoom值为14
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.zoomTo(14);
					mBaiduMap.setMapStatus(mapStatusUpdate);

					mapInitialized = true;
					// 定位初始化
					mBaiduMap.setMyLocationEnabled(true);
					// 定位图标
					mCurrentMarker = null;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
					// The client asks for a fix every 1000 ms with GPS on, in bd09ll coordinates,
					// and each fix is delivered to myListener.
					mLocClient = new LocationClient(getActivity());
					mLocClient.registerLocationListener(myListener);
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(true);// 打开gps

					option.setCoorType("bd09ll"); // 设置坐标类型
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.start();
					// The first marker fetch runs here with whatever coordinates DataManager holds
					// before any fix has arrived.
					getBarberShopListForMap();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			if (type == Type.TYPE_SHOW_MAP) {
				setType(Type.TYPE_SHOW_LIST);
			} else {
				setType(Type.TYPE_SHOW_MAP);
			}
			break;
		case R.id.btn_userinfo:
		case R.id.btn_show_menu:
			// The side menu only opens when the host is MainNewActivity; any other host ignores
			// the tap.
			if(getActivity() instanceof MainNewActivity){
				((MainNewActivity)getActivity()).showLeft();
			}
			break;
		case R.id.btn_get_position:
			if (mCurrentMode == MyLocationConfiguration.LocationMode.NORMAL) {
				mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			} else {
				mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			}
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			// The mode applied here is NORMAL. Restarting the client and setting isFirstLoc makes
			// the next fix recenter the map and rewrite DataManager's coordinates.
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
			mLocClient.start();
			isFirstLoc = true;
			break;
		case R.id.btn_close:
			if (llMsg != null) {
				llMsg.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_area:
			showCityList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示可选城市列表
	 */
	private void showCityList(){
		// When no cities are cached, DataManager.getCityList is asked to load them, but this
		// dialog is built from the list obtained before that call, possibly only the "all areas"
		// entry.
		List<CityInfo> cityInfos = DataManager.getArrCityInfos();
		if(cityInfos == null || cityInfos.size() == 0){
			DataManager.getCityList(null);
		}
		final List<CityInfo> arrCityInfos = cityInfos != null ? cityInfos : new ArrayList<CityInfo>();
		// Choice 0 is "all areas" and choice i+1 maps to city i. For example, with 3 cities there
		// are 4 choices, and picking position 2 selects arrCityInfos.get(1).
		final String[] choices = new String[arrCityInfos.size() + 1];
		choices[0] = getString(R.string.all_area);
		
		for(int i = 0; i < arrCityInfos.size(); i++){
			choices[i + 1] = arrCityInfos.get(i).getName();
		}
		DialogSelector.showSelectDlg(getActivity(), "", choices, new DialogSelector.OnItemSelectListener() {
			@Override
			public void onItemSelected(int position) {
				try {
					if(position == 0){
						tvArea.setText(choices[0]);
						countryId = "";	
					}else{
						CityInfo cityInfo = arrCityInfos.get(position - 1);
						tvArea.setText(cityInfo.getName());
						countryId = cityInfo.getId();
					}
					// Any area change restarts paging so that the page-0 response replaces the
					// list.
					resetPageStart();
					searchBarberShopList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 获取地图上显示的商家
	 */
	private void getBarberShopListForMap(){
		// The map request sends an empty keyword and no paging, so it ignores the search box, city
		// and sort order.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("systemToken", API_Contant.getSystemToken());
		paramsMap.put("keyWord", "");
		paramsMap.put("longitude", DataManager.longitude);
		paramsMap.put("latitude", DataManager.latitude);
		Task_Post.clearTask(task_Post_getBarberShopListForMap);
		task_Post_getBarberShopListForMap = new Task_Post(paramsMap, "yx/json/getBarberShopListForMap.action", new Task_Post.OnPostEndListener() {
			@Override
			public void onPostEnd(String sResult) {
				dismissLoadingDlg();
				RE_searchBarberShopList resultBean = new RE_searchBarberShopList();
				try {
					resultBean = JSONArray.parseObject(sResult, RE_searchBarberShopList.class);
					// Markers are redrawn only for a successful result with a non-null list;
					// otherwise the markers already on the map stay.
					if(resultBean.isSuccess() && resultBean.getResultList() != null){
						initOverlay(resultBean.getResultList());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
			}
		});
		task_Post_getBarberShopListForMap.execute();
		// The loading dialog is shown after execute and dismissed in onPostEnd.
		displayLoadingDlg(R.string.loading);
	}
	
	/**
	 * 按条件分页查询商家列表
	 */
	private void searchBarberShopList(){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("systemToken", API_Contant.getSystemToken());
		// The keyword is trimmed, so input made only of spaces searches as an empty keyword.
		paramsMap.put("keyWord", et_search.getText().toString().trim());
		paramsMap.put("countryId", countryId);
		paramsMap.put("orderType", orderType);
		// pageIndex and pageSize are sent as decimal strings, for example "0" and "10".
		paramsMap.put("pageIndex", ""+pageIndex);
		paramsMap.put("pageSize", ""+pageSize);
		paramsMap.put("longitude", DataManager.longitude);
		paramsMap.put("latitude", DataManager.latitude);
		Task_Post.clearTask(task_Post_searchBarberShopList);
		task_Post_searchBarberShopList = new Task_Post(paramsMap, "yx/json/searchBarberShopList.action", new Task_Post.OnPostEndListener() {
			@Override
			public void onPostEnd(String sResult) {
				lvMerchants.onRefreshComplete();
				lvMerchants.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_OVER);
				// A page-0 response drops the old items before appending, so refreshes and filter
				// changes replace the list, while later pages append. The clear happens before
				// parsing, so a failed page-0 response leaves the list empty.
				if(pageIndex == PAGE_START){
					arrMerchantItems.clear();
				}
				dismissLoadingDlg();
				RE_searchBarberShopList resultBean = new RE_searchBarberShopList();
				try {
					resultBean = JSONArray.parseObject(sResult, RE_searchBarberShopList.class);
					if(resultBean.isSuccess()){
						refreshMerchantListSearch(resultBean.getResultList());
					}else{
						App.showToast(resultBean.getResultMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Task_Post.showReadError(sResult);
				}
				adapter.notifyDataSetChanged();
			}
		});
		task_Post_searchBarberShopList.execute();
		displayLoadingDlg(R.string.loading);
		// The footer shows loading until onPostEnd resets it to LV_OVER.
		lvMerchants.updateLoadMoreViewState(DragListView.DListViewLoadingMore.LV_LOADING);
	}
	
	/**
     * 更新商家列表
     * @param arrMerchantItems
     */
    private void refreshMerchantListSearch(List<MerchantItem> arrMerchantItems) {
    	// A null or empty page leaves pageIndex unchanged and tells the list there is no more
    	// data. A non-empty page is appended and advances pageIndex by one.
    	if (arrMerchantItems != null && arrMerchantItems.size() > 0) {
    		this.arrMerchantItems.addAll(arrMerchantItems);
			pageIndex++;
			lvMerchants.onLoadMoreComplete(false);
		} else {
			lvMerchants.onLoadMoreComplete(true);// 没有数据了，数据加载完毕！
		}
		adapter.notifyDataSetChanged();
    }
	
	/**
	 * 截图用
	 * @param view
	 * @return
	 */
	private Bitmap captureWebViewVisibleSize(View view) {
		// The returned bitmap is the view's drawing cache itself, not a copy.
		view.setDrawingCacheEnabled(false);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	/**
	 * Return a Bitmap snapshot of the View, or null if the drawing cache
	 * could not be built.
	 */
	public static Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);

		// The cache flag and background colour are saved so that both the failure path and the
		// success path can restore them.
		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A non-zero previous colour means an existing cache was drawn over it, so the cache is
		// destroyed to force a rebuild on the transparent background.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(color);
			Log.e("FragmentIndex", "failed getViewBitmap(" + v + ")", new RuntimeException());
			return null;
		}
		// The cache is copied so the result survives destroyDrawingCache on the next line.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}
	
	/**
	 * 在地图上添加商家标记
	 */
	public void initOverlay(final List<MerchantItem> arrMerchantItems) {
		displayLoadingDlg(R.string.loading);
		// The Handler is created on the calling thread, so the runnable runs later on that
		// thread's looper rather than inside this call.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				FragmentIndex.this.arrMerchantItemMaps = arrMerchantItems;
				// 先清掉上次加的商家标记
				clearOverlay(null);
				for (MerchantItem merchantItem : arrMerchantItems) {
					if(merchantItem != null) {
						// Null items are skipped; each other item becomes one marker at its
						// converted position.
						LatLng latlng = DataManager.createLatLng(merchantItem.getLatitude(),
								merchantItem.getLongitude());
						// 添加商家位置
						OverlayOptions ooA = new MarkerOptions().position(latlng)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
								.zIndex(9).draggable(true);
						// After the loop, mMarkerA holds the last marker added.
						mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
						
						Bundle bundleName = mMarkerA.getExtraInfo();
		                if(bundleName == null) {
		        			bundleName = new Bundle();
		                }
		                
		                // 为marker增加商家信息
		        		bundleName.putSerializable("MerchantItem",
		        				merchantItem);
		        		mMarkerA.setExtraInfo(bundleName);
		        		
					}
					
				}
				// The click listeners are set only after markers exist, and this runs again with
				// each map result.
				addClickOnPosition();
				dismissLoadingDlg();
			}
		});
		
	}
	
	/**
	 * 初始化点击事件监听
	 */
	private void addClickOnPosition() {
 		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
 			public boolean onMarkerClick(final Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // If the item reads back as null, no window opens. Returning true marks the click
                // as handled in both cases.
                final MerchantItem info = (MerchantItem) extraInfo.getSerializable("MerchantItem");
                if (info != null) {
	                //创建地图商家弹窗
					PopViewMap popView = new PopViewMap(app);
	                
	                popView.setMerchantItem(info);
	                popView.setCallBack(popCallBack);
	                
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							
						}
					};
					LatLng ll=marker.getPosition();
	                // 创建InfoWindow
	                mInfoWindow = new InfoWindow(popView, ll, (int)( -27f*App.fDensity));
	                
	                // 显示InfoWindow
	                 mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Tapping the map or a point of interest hides any open merchant window.
				mBaiduMap.hideInfoWindow();
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();
			}
			

		});
 		  
	}
	 
	PopViewMap.CallBack popCallBack = new PopViewMap.CallBack() {
		
		@Override
		public void onDetail(MerchantItem merchantItem) {
			// The popup's detail action opens the same detail screen as a list row tap.
			MerchantDetailActivity.show(getActivity(), merchantItem);
		}
	};

	/**
	 * 清除地图上所有overlay，恢复为空白地图
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Null-checked because the map is only available after the first window focus.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
	}
	
	/**
	 * 重置overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}
	
	 BitmapDescriptor mCurrentMarker;
	// 定位相关
	LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	/**
	 * 定位SDK监听函数
	 */

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored.
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Only the first fix after start, or after the position button, recenters the map and
			// stores the coordinates in DataManager as strings. Later fixes only move the location
			// dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				DataManager.longitude = location.getLongitude() + "";
				DataManager.latitude = location.getLatitude() + "";
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private boolean isFirstLoc = true;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * 首页显示类型
	 */
	public static enum Type {
		TYPE_SHOW_MAP, TYPE_SHOW_LIST;
	}
	
	private Marker mMarkerA ;
	private Marker mMarkerB ;
	private Marker mMarkerC ;
	private Marker mMarkerD ;
	private InfoWindow mInfoWindow;
	
	/**
	 * 下拉刷新和加载更多的监听
	 */
	private DragListView.OnRefreshLoadingMoreListener onRefreshLoadingMoreListener = new DragListView.OnRefreshLoadingMoreListener() {

		@Override
		public void onRefresh() {
			// A refresh restarts at page 0, while load-more continues from the current pageIndex.
			FragmentIndex.this.resetPageStart();
			searchBarberShopList();
		}

		@Override
		public void onLoadMore() {
			FragmentIndex.this.searchBarberShopList();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose item is not a MerchantItem are ignored.
		Object object = parent.getItemAtPosition(position);
		if (object instanceof MerchantItem) {
			MerchantDetailActivity.show(getActivity(),
					(MerchantItem) object);
		}
	}
	
	@Override
	public void onDetach() {
		// Both requests go to clearTask and the location client stops before detaching, because
		// their callbacks touch this fragment's views and activity.
		Task_Post.clearTask(task_Post_getBarberShopListForMap);
		Task_Post.clearTask(task_Post_searchBarberShopList);
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDetach();
	}

	/*
	 * 以下是搜尋輸入框的處理
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only emptying the box reloads the list; typed text waits for the Enter key.
			if(TextUtils.isEmpty(s)){//如果当前输入框的输入值为空，则请求默认的商家列表
				FragmentIndex.this.resetPageStart();
				FragmentIndex.this.searchBarberShopList();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	android.view.View.OnKeyListener onKeyListener = new android.view.View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			// The key action is not checked, so pressing and releasing Enter may each start a
			// search, and the later call passes the earlier task to clearTask. Returning false
			// lets the EditText still handle the key.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				FragmentIndex.this.resetPageStart();
				FragmentIndex.this.searchBarberShopList();
			}			
			return false;
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Changing the sort order restarts paging so that the page-0 response replaces the list
		// with the new ordering.
		switch (checkedId) {
		case R.id.radio_distance:
			orderType = TYPE_DISTANCE;
			resetPageStart();
			searchBarberShopList();
			break;
		case R.id.radio_score:
			orderType = TYPE_SCORE;
			resetPageStart();
			searchBarberShopList();
			break;

		default:
			break;
		}
		
	}
	
}
