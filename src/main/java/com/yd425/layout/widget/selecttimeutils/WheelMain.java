package com.yd425.layout.widget.selecttimeutils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.yd425.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.yd425.layout.widget.selectzoneutils.WheelView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮（布局中 id 为 year、month、day 的 WheelView）组成的日期选择。
 * 年份从 1900 到今年；日的条数随年、月变化。
 */
public class WheelMain {
	private static final int START_YEAR = 1900;

	private View view;
	private Context context;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	/** 屏幕高度（px），用来决定滚轮文字大小 */
	public int screenheight;
	private int textSize = 18;

	public WheelMain(View view, Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.view = view;
		this.context = context;
	}

	/**
	 * @param year  年
	 * @param month 月，从 0 开始
	 * @param day   日，从 1 开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		if (screenheight > 0) {
			// Text 3% of the screen height, given to the adapters in sp.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Used only if screenheight was set before this call; otherwise 18. For example 1920
			// px at density 3 gives 57.6 / 3 = 19.2, which becomes 19 sp. The minimum is 14.
			textSize = Math.max(14, Math.round(screenheight * 3 / 100f / dm.density));
		}
		// A year later than this year extends the list, so the wheel index year - 1900 stays in
		// range.
		int endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
		String[] years = new String[endYear - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			// Index i stands for year 1900+i; updateDays and getTime reverse it the same way.
			years[i] = (START_YEAR + i) + "年";
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = (i + 1) + "月";
		}

		ReflectResource res = ReflectResource.getInstance(context);
		wvYear = (WheelView) res.getWidgetView(view, "year");
		wvMonth = (WheelView) res.getWidgetView(view, "month");
		wvDay = (WheelView) res.getWidgetView(view, "day");

		wvYear.setViewAdapter(createAdapter(years));
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setViewAdapter(createAdapter(months));
		wvMonth.setCurrentItem(month);
		// Year and month must be selected before this, because the day count is read from those
		// two wheels.
		updateDays();
		wvDay.setCurrentItem(day - 1);

		OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Added after the initial selection; any later year or month change rebuilds the day
		// wheel.
		wvYear.addChangingListener(dayUpdater);
		wvMonth.addChangingListener(dayUpdater);
	}

	private ArrayWheelAdapter<String> createAdapter(String[] items) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
		adapter.setTextSize(textSize);
		return adapter;
	}

	/** 按当前年、月重建日的滚轮，选中的日不超过该月天数 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Clear drops the current time fields. The month index is 0-based like the wheel: February
		// 2000 has 29 days, February 1900 has 28.
		calendar.clear();
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDay];
		for (int i = 0; i < maxDay; i++) {
			days[i] = (i + 1) + "日";
		}
		// The selected day is kept but clamped. For example 31 March moved to February 2001
		// becomes index 27, the 28th.
		int selected = Math.min(wvDay.getCurrentItem(), maxDay - 1);
		wvDay.setViewAdapter(createAdapter(days));
		wvDay.setCurrentItem(selected);
	}

	/**
	 * @return "年-月-日"，月从 1 开始，如 "1999-9-9"
	 */
	public String getTime() {
		return (START_YEAR + wvYear.getCurrentItem()) + "-" + (wvMonth.getCurrentItem() + 1) + "-"
				+ (wvDay.getCurrentItem() + 1);
	}
}
