/*
 * Lists one journal's issues for a single month, with a footer that shows the current month and
 * links to the months before and after. The shared calendar is the state every step reads:
 * loadBriefs derives the month's first and last dates from it, and updateTitle and
 * updateNavigation label from it. A date from the intent or from the month picker goes through
 * setCalendarDate, updateTitle and loadBriefs in that order, and showBriefs fills or refreshes the
 * list. Tapping an issue opens it in DailyActivity.
 */
package com.sylatia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylatia.R;
import com.sylatia.activity.adapter.BriefAdapter;
import com.sylatia.async.NetworkTask;
import com.sylatia.model.Collection;
import com.sylatia.util.DateFormatter;
import com.sylatia.util.PrefsUtil;
import com.sylatia.view.dialog.MonthPickerDialog;

import java.util.Calendar;
import java.util.List;

public class DailyBriefActivity extends Activity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	Context context;

	private ImageView backButton;

	private TextView currentMonthText;
	private TextView prevMonthText;
	private TextView nextMonthText;
	private TextView monthTitle;
	private LinearLayout monthTitleLayout;
	private ListView briefList;
	private BriefAdapter adapter = null;

	/**
	 * Month being shown; setCalendarDate sets it and updateNavigation moves it only temporarily.
	 */
	Calendar calendar = Calendar.getInstance();
	String journalUuid;

	private void initViews() {
		this.backButton = ((ImageView) findViewById(R.id.img_back));
		this.monthTitleLayout = ((LinearLayout) findViewById(R.id.llay_title_month));
		this.monthTitle = ((TextView) findViewById(R.id.txt_title_month));
		this.monthTitle.setText(R.string.empty);

		this.briefList = ((ListView) findViewById(R.id.list_daily_briefs));

		View footerView = View.inflate(this, R.layout.view_daily_brief_footer,
				null);
		this.currentMonthText = ((TextView) footerView
				.findViewById(R.id.txt_current));
		this.prevMonthText = ((TextView) footerView
				.findViewById(R.id.txt_prev));
		this.nextMonthText = ((TextView) footerView
				.findViewById(R.id.txt_next));

		// The footer becomes the last list row, at position getCount(), which onItemClick filters
		// out.
		this.briefList.addFooterView(footerView);
	}

	private void setCalendarDate(String currentDate) {
		// Only the year and month are kept from the date text; the day is dropped, and the month
		// is stored 0-based.
		int year = Integer.parseInt(DateFormatter.convertDate("yyyy",
				"yyyy-MM-dd", currentDate));
		int month = Integer.parseInt(DateFormatter.convertDate("MM",
				"yyyy-MM-dd", currentDate));

		// Day 1 keeps a month change from rolling over into the next month.
		this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, month - 1);
		this.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.calendar.set(Calendar.MINUTE, 0);
		this.calendar.set(Calendar.SECOND, 0);
		this.calendar.set(Calendar.MILLISECOND, 0);
	}

	final void showBriefs(List briefs) {
		// The adapter is made on the first result only; later results reuse it and just notify it
		// of the new items.
		if (this.adapter == null) {
			this.adapter = new BriefAdapter(this.context);
			this.adapter.setItems(briefs);
			this.briefList.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(briefs);
			this.adapter.notifyDataSetChanged();
		}

		updateNavigation();
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.monthTitleLayout.setOnClickListener(this);
		this.briefList.setOnItemClickListener(this);
	}

	private void loadArguments() {
		this.journalUuid = getIntent().getStringExtra("journal_uuid");
		String time = getIntent().getStringExtra("time");
		setCalendarDate(time);
		updateTitle();
		loadBriefs();
	}

	final void loadBriefs() {
		// Reads the client token saved under the xl_client_token preference key.
		String client_token = PrefsUtil.getString(
				this, "xl_client_token");
		String startDate = getMonthStartDate();
		String endDate = getMonthEndDate();

		// Asks for all issues from the first to the last day of the shown month.
		NetworkTask task = new DailyBriefLoadTask(this,
				client_token, startDate, endDate);
		task.setCallback(new DailyBriefCallback(this, task));
		task.execute(new Void[0]);
	}

	private String getMonthStartDate() {
		return DateFormatter.formatCalendar("yyyy-MM-01", this.calendar);
	}

	private String getMonthEndDate() {
		// The day count enters the pattern as literal digits: a 30-day month gives yyyy-MM-30, and
		// getActualMaximum gives 29 for a leap-year February.
		return DateFormatter.formatCalendar("yyyy-MM-"
				+ this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
				this.calendar);
	}

	final void updateTitle() {
		this.monthTitle.setText(DateFormatter.formatCalendar("yyyy年MM月",
				this.calendar));
	}

	/**
	 * Shifts the shared calendar back one month, forward two, then back one, labelling the
	 * previous and next month on the way, so it ends on the month it started on; loadBriefs and
	 * the title depend on that.
	 */
	private void updateNavigation() {
		this.currentMonthText.setText(DateFormatter.formatCalendar("MM月",
				this.calendar));

		this.calendar.add(Calendar.MONTH, -1);

		this.prevMonthText.setText(DateFormatter.formatCalendar("MM月>>",
				this.calendar));
		this.calendar.add(Calendar.MONTH, 1);
		this.prevMonthText.setOnClickListener(new DailyBriefPrevListener(this));

		this.calendar.add(Calendar.MONTH, 1);
		this.nextMonthText.setText(DateFormatter.formatCalendar("<<MM月",
				this.calendar));
		this.nextMonthText.setOnClickListener(new DailyBriefNextListener(this));

		Calendar today = Calendar.getInstance();
		// The calendar now holds midnight on day 1 of the next month; if that instant is not yet
		// past, the next month has not begun and its link is hidden.
		if (this.calendar.getTimeInMillis() >= today.getTimeInMillis()) {
			this.nextMonthText.setVisibility(View.INVISIBLE);
		} else {
			this.nextMonthText.setVisibility(View.VISIBLE);
		}
		this.calendar.add(Calendar.MONTH, -1);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
			case R.id.llay_title_month:
				// This activity, which implements OnDateSetListener, is passed as the listener, so
				// a chosen month comes back through onDateSet; the month is 0-based and day 1 is
				// preset.
				MonthPickerDialog dialog = new MonthPickerDialog(this,
						this, this.calendar.get(Calendar.YEAR),
						this.calendar.get(Calendar.MONTH), 1);
				dialog.show();

				// 互动统计
				StatService.onEvent(this, "daily_brief_title", this.journalUuid);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_daily_brief);

		initViews();
		bindListeners();
		loadArguments();

		// 互动统计
		StatService.onEvent(this, "daily_brief_view", this.journalUuid);
	}

	public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth) {
		
		// Builds year-month-day text with a 1-based month and no zero padding: monthOfYear 2 and
		// day 5 give year-3-5, which setCalendarDate turns back into month index 2.
		String month = String.valueOf(monthOfYear + 1);
		String day = String.valueOf(dayOfMonth);
		String date = year + "-" + month + "-" + day;
		setCalendarDate(date);
		updateTitle();
		loadBriefs();
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Rejects taps on the footer row, whose position equals the item count, and taps on an
		// empty list.
		if ((this.adapter.getCount() == 0) || (position >= this.adapter.getCount())) {
			return;
		}

		Collection selected = (Collection) this.adapter.getItem(position);
		Intent intent = new Intent();
		
		intent.putExtra("daily_uuid", selected.getUuid());
		intent.putExtra("journal_uuid", journalUuid);
		intent.setClass(this.context, DailyActivity.class);
		startActivity(intent);

		// 互动统计
		StatService.onEvent(this, "daily_brief_item", this.journalUuid);
	}

	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(this, "日报列表页"); // Statistics
	}

	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, "日报列表页"); // Statistics
	}
}
