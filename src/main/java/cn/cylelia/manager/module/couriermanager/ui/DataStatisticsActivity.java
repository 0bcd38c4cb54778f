/*
 * Monthly courier statistics screen: it builds a signed POST request for a month and a package
 * category, parses the JSON reply into DataStatisticsVO rows, lists them and sums each column into
 * the totals row. The month comes from the date pop-up and the category from the package pop-up;
 * both callbacks update the shared fields mTimeStr and mCategory and then refetch. When opened
 * with extra "fromtpe" set to 1 the screen is recoloured yellow, the package selector is hidden
 * and the fourth total is relabelled, so the category stays empty.
 */
package cn.cylelia.manager.module.couriermanager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.couriermanager.adapter.SelectPackageAdapter;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;
import cn.cylelia.manager.module.couriermanager.bean.DataStatisticsVO;
import cn.cylelia.manager.module.couriermanager.view.SelectDatePop;
import cn.cylelia.manager.module.couriermanager.view.SelectPackagePop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 数据统计
 * 
 */
public class DataStatisticsActivity extends BaseActivity implements View.OnClickListener, SelectPackagePop.OnPopListener, SelectDatePop.OnPopListener, LoadingView.LoadingCallback {

	private HeightFixedListView lv_data_statistics;
	private TextView tv_package, tv_date;
	private ImageView iv_package, iv_date;
	private RelativeLayout rela_package, rela_date;
	/**
	 * Replaced by a new adapter on every successful load rather than updated in place.
	 */
	private SelectPackageAdapter mSelectPackageAdapter;
	private LinearLayout ll_top_bg;
	private List<String> mList = new ArrayList<String>();
	private SelectPackagePop packagePop;
	private TextView tv_ruku, tv_tihuo, tv_storejuqian, tv_memberjuqian, tv_huanhuo, tv_four_key;
	private LoadingView loadingView;
	/**
	 * Month sent as timeStr, in the form year-month; also shown in tv_date.
	 */
	private String mTimeStr = "";
	/**
	 * Category sent to the server: "" for all packages, "1" or "0" for the other two pop-up
	 * entries.
	 */
	private String mCategory = "";
	private Random random = new SecureRandom();
	/**
	 * Builds the b_timestamp value; onCreate declares a local of the same name that shadows this
	 * field.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private int mFromType;// 1：小店
	private RelativeLayout titlbar_bg;// 标题栏背景
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatusBar(false);
		
		setContentView(R.layout.activity_data_statistics);
		
		// Read before init(), which uses it to choose the colours and hide the package selector.
		mFromType = getIntent().getIntExtra("fromtpe", 0);
		
		Date date = new Date();
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
		String yearStr = sdfYear.format(date);
		String monthStr = sdfMonth.format(date);
		
		// Parsing the numbers drops leading zeros, so a month formatted as "03" is stored as "3".
		mTimeStr = Integer.parseInt(yearStr) + "-" + Integer.parseInt(monthStr);
		
		init();
		// Runs after init() has already started the first request, so the package pop-up is built
		// only after loading has begun.
		initSelectPopData();
	}

	/**
	 * Fixed category choices for the package pop-up; each express_id is the value later sent as
	 * category.
	 */
	private void initSelectPopData() {
		
		List<CompanyVO> list_company = new ArrayList<CompanyVO>();
		CompanyVO all = new CompanyVO();
		all.express_id = "";
		all.express_name = "全部";
		CompanyVO zjdg = new CompanyVO();
		zjdg.express_id = "1";
		zjdg.express_name = "中捷包裹";
		CompanyVO notZjdg = new CompanyVO();
		notZjdg.express_id = "0";
		notZjdg.express_name = "非中捷包裹";
		list_company.add(all);
		list_company.add(zjdg);
		list_company.add(notZjdg);
		packagePop = new SelectPackagePop(mContext, list_company);
		
	}

	/**
	 * Binds the views, applies the store styling when mFromType is 1, shows the current month and
	 * starts the first load.
	 */
	private void init() {
		titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		titleTV.setText(getString(R.string.data_statistics_title));
		ll_top_bg = (LinearLayout) findViewById(R.id.ll_data_statistics_top_bg);
		rela_package = (RelativeLayout) findViewById(R.id.rela_ds_choose_package);
		tv_package = (TextView) findViewById(R.id.tv_ds_choose_package);
		rela_date = (RelativeLayout) findViewById(R.id.rela_ds_choose_date);
		iv_package = (ImageView) findViewById(R.id.iv_ds_choose_package);
		iv_date = (ImageView) findViewById(R.id.iv_ds_choose_date);
		tv_date = (TextView) findViewById(R.id.tv_ds_choose_date);
		rela_package.setOnClickListener(this);
		rela_date.setOnClickListener(this);
		iv_package.setImageResource(R.drawable.ic_data_statistics_right_down);
		lv_data_statistics = (HeightFixedListView) findViewById(R.id.lv_data_statistics);
		loadingView = (LoadingView) findViewById(R.id.loadingview_data_statistics);
		loadingView.setLoadCallback(this);
		tv_ruku = (TextView) findViewById(R.id.tv_data_statistics_ruku);
		tv_tihuo = (TextView) findViewById(R.id.tv_data_statistics_tihuo);
		tv_storejuqian = (TextView) findViewById(R.id.tv_data_statistics_storejuqian);
		tv_memberjuqian = (TextView) findViewById(R.id.tv_data_statistics_memberjuqian);
		tv_huanhuo = (TextView) findViewById(R.id.tv_data_statistics_huanhuo);
		tv_four_key = (TextView) findViewById(R.id.tv_data_statistics_four_key);
		
		if (1 == mFromType) {
			titlbar_bg.setBackgroundColor(mContext.getResources().getColor(R.color.base_yellow_color));
			ll_top_bg.setBackgroundResource(R.drawable.courier_manager_content_top_yellow_bg);
			rela_package.setVisibility(View.INVISIBLE);
			tv_four_key.setText("小店拒签");
		}
		
		tv_date.setText(mTimeStr);
		
		// The initial load uses the empty category, meaning all packages.
		getExpressStatisticalData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.rela_ds_choose_package:
			iv_package.setImageResource(R.drawable.ic_data_statistics_right_up);
			// The listener is attached on every click, and the arrow icon is reset only when a
			// package is chosen.
			packagePop.setOnPopListener(this);
			packagePop.showPopupWindow(rela_package);
			break;
		case R.id.rela_ds_choose_date:
			iv_date.setImageResource(R.drawable.ic_data_statistics_right_up);
			// A new date pop-up is created on each click, unlike the package pop-up, which is
			// reused.
			SelectDatePop selectDatePop = new SelectDatePop(mContext);
			selectDatePop.setOnPopListener(this);
			selectDatePop.showPopupWindow(rela_date);
			break;
		}
	}

	/**
	 * The chosen company's express_id becomes the category, and the statistics are refetched for
	 * the current month.
	 */
	@Override
	public void onPackageClick(CompanyVO companyVO) {
		iv_package.setImageResource(R.drawable.ic_data_statistics_right_down);
		tv_package.setText(companyVO.express_name);
		mCategory = companyVO.express_id;
		getExpressStatisticalData(true);
	}

	/**
	 * An empty year leaves the label and month unchanged and skips the request; the arrow icon is
	 * reset either way.
	 */
	@Override
	public void onPopClick(String year, String month) {
		if (!TextUtils.isEmpty(year)) {
			tv_date.setText(year + "-" + month);
		}
		iv_date.setImageResource(R.drawable.ic_data_statistics_right_down);
		if (TextUtils.isEmpty(year)) {
			return;
		}
		
		mTimeStr = year + "-" + month;
		
		getExpressStatisticalData(true);
	}

	/**
	 * A null list marks the load as failed; otherwise the rows go to the list adapter and each
	 * column is summed into the totals row.
	 */
	private void handleData(List<DataStatisticsVO> data) {
		if (data == null) {
			loadingView.loadFailed();
			return;
		}

		if (data.size() >= 0) {
			mSelectPackageAdapter = new SelectPackageAdapter(mContext, data);
			lv_data_statistics.setAdapter(mSelectPackageAdapter);

			int ruku_count = 0;
			int tihuo_count = 0;
			int storejuqian_count = 0;
			int memberjuqian_count = 0;
			int huanhuo_count = 0;

			// Every field is parsed as an int, so a null or non-numeric value throws; the
			// exception reaches the catch in onSuccess, which marks the load as failed. For
			// example, rows with Ruku "3" and "5" show 8.
			for (int i = 0; i < data.size(); i++) {
				ruku_count += Integer.parseInt(data.get(i).Ruku);
				tihuo_count += Integer.parseInt(data.get(i).TiHuo);
				storejuqian_count += Integer.parseInt(data.get(i).StoreJuQian);
				memberjuqian_count += Integer.parseInt(data.get(i).MemberJuQian);
				huanhuo_count += Integer.parseInt(data.get(i).TuiHuan);
			}

			tv_ruku.setText(String.valueOf(ruku_count));
			tv_tihuo.setText(String.valueOf(tihuo_count));
			tv_storejuqian.setText(String.valueOf(storejuqian_count));
			tv_memberjuqian.setText(String.valueOf(memberjuqian_count));
			tv_huanhuo.setText(String.valueOf(huanhuo_count));

		}

		loadingView.loadSuccess();
	}

	/**
	 * Signs the request and posts it; isLoad controls whether the loading view is shown when the
	 * request starts, and every call in this class passes true.
	 */
	private void getExpressStatisticalData(final boolean isLoad) {
		String b_app_id = "YOUR_APP_ID";
		String b_app_key = "YOUR_APP_KEY";
		String version = AppConfig.APP_VERSION;
		// The nonce is a single digit from 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		String b_device_id = DeviceUtil.DEVICE_ID;
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		// The token saved by the previous reply, or empty if none has been saved yet.
		String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
		// 排序
		List<String> array = new ArrayList<String>();
		array.add("b_app_id");
		array.add("b_token_id");
		array.add("b_timestamp");
		array.add("b_nonce");
		array.add("b_version");
		array.add("b_device_id");
		array.add("b_app_key");
		array.add("timeStr");
		array.add("category");
		
		// The signature string follows the key order that SortUtil.listSort returns, so the server
		// must join the keys in the same order.
		List<String> list = SortUtil.listSort(array);
		StringBuilder builder = new StringBuilder();

		// Each key becomes name_value followed by "&". App id, app key, version and device id are
		// signed but never sent as body parameters.
		for (String value : list) {
			if (value.equals("b_app_id")) {
				builder.append("b_app_id_" + b_app_id + "&");
			} else if (value.equals("b_token_id")) {
				builder.append("b_token_id_" + token_id + "&");
			} else if (value.equals("b_timestamp")) {
				builder.append("b_timestamp_" + b_timestamp + "&");
			} else if (value.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (value.equals("b_version")) {
				builder.append("b_version_" + version + "&");
			} else if (value.equals("b_device_id")) {
				builder.append("b_device_id_" + b_device_id + "&");
			} else if (value.equals("b_app_key")) {
				builder.append("b_app_key_" + b_app_key + "&");
			} else if (value.equals("timeStr")) {
				builder.append("timeStr_" + mTimeStr + "&");
			} else if (value.equals("category")) {
				builder.append("category_" + mCategory + "&");
			}
		}

		// Drops the final "&".
		String signSource = builder.toString().substring(0, builder.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", token_id);
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		// b_sign is the MD5 of the joined string, so the body values must match the ones that were
		// signed.
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("timeStr", mTimeStr);
		params.addBodyParameter("category", mCategory);

		HttpClientUtils.getExpressStatistical(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isLoad) {
					loadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// The data field is itself a JSON array string that is parsed into rows.
					List<DataStatisticsVO> data = JSON.parseArray(response.data, DataStatisticsVO.class);
					handleData(data);
					// The token from the reply is stored for the next signed request only after
					// handleData returns without throwing.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					loadingView.loadFailed();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingView.loadFailed();
			}
		});
	}

	/**
	 * Reload taps on the loading view do nothing.
	 */
	@Override
	public void onClickReload() {

	}
}
