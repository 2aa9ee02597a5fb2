/*
 * Compound view that inflates view_pop_view_map into itself and shows a MerchantItem, showing only
 * the merchant's name. It keeps the item last given to setMerchantItem (an empty MerchantItem
 * until then), and tapping the left area passes that item to CallBack.onDetail. The navigation and
 * collect buttons share the same listener.
 */
package cn.torvovio.application.parking.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torvovio.application.parking.model.youxing.MerchantItem;
import cn.torvovio.application.youxing.R;

public class PopViewMap extends LinearLayout {
    private MerchantItem merchantItem = new MerchantItem();

    private Context context;

    private TextView tvName;
    private TextView tvCheweiLeft;
    private TextView tvPrice;
    private Button btnNavi;
    private Button btnCollect;
    private LinearLayout llLeft;

    public PopViewMap(Context context) {
        // The one-argument form passes a null AttributeSet, so both constructors run the same
        // initViews setup.
        super(context, null);
        initViews(context);
    }

    public PopViewMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // The layout is inflated with this view as parent, so the findViewById calls after it find
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_pop_view_map, this);

        tvName = (TextView) findViewById(R.id.tv_park_name);
        tvCheweiLeft = (TextView) findViewById(R.id.tv_chewei_left);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnNavi = (Button) findViewById(R.id.btn_navi);
        btnCollect = (Button) findViewById(R.id.btn_collect);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        btnNavi.setOnClickListener(onClickListener);
        btnCollect.setOnClickListener(onClickListener);
        llLeft.setOnClickListener(onClickListener);
        // Renders the default empty MerchantItem so the view has contents before setMerchantItem
        // is called.
        refreshUI(merchantItem);
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_left:
                    // Taps before setCallBack are ignored; the item passed is whichever one the
                    // view is showing now.
                    if (callBack != null) callBack.onDetail(merchantItem);
                    break;
                default:
                    break;
            }
        }
    };

    public void setMerchantItem(MerchantItem merchantItem) {
        this.merchantItem = merchantItem;
        refreshUI(merchantItem);
    }

    private void refreshUI(MerchantItem merchantItem) {
        this.merchantItem = merchantItem;
        // A null item is stored but leaves the earlier name on screen, and a later tap then
        // reports null to the callback.
        if (merchantItem != null) {
            tvName.setText(merchantItem.getName());
        }
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        public void onDetail(MerchantItem merchantItem);
    }
}
