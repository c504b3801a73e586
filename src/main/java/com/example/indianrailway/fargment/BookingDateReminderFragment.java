/*
 * Lets the user pick a reservation quota, a journey date, a reminder date and a time, then saves
 * the choice as a BookReminderData entry and schedules a wake-up alarm for it. onCreateView fills
 * the quota spinner from Constant.seatAvailquota and sets both dates to today. The two date
 * dialogs and the time dialog overwrite the fields jurnyDate, reminderDate, reminderHour and
 * reminderMinute, which setReminder reads later. setReminder appends the entry to the JSON list
 * kept in preferences and registers a broadcast to ReminderReciver that carries the entry's id.
 * Dates are held as unpadded day-month-year strings, each with a short weekday name from
 * getdayFromDateSmall.
 */
package com.example.indianrailway.fargment;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.model.BookReminderData;
import com.example.indianrailway.service.ReminderReciver;
import com.example.indianrailway.utils.Constant;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingDateReminderFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private static final String TAG = "BookingDateReminderFrag";
    private View rootView;
    /**
     * Regular font for most text; bold only for the three section labels set in findViews.
     */
    private Typeface normalFont, boldFont;
    private LinearLayout loutMain;
    private TextView txtReservationType;
    private Spinner spinnerReservationType;
    private TextView txtJournyDate;
    private RelativeLayout getDate;
    private TextView tvJournyDate;
    private TextView txtTrainReachStation;
    private RelativeLayout getDestinationDate;
    private TextView tvJournyReminderDate;
    private TextView tvReminderTime;
    private Button btnSetReminder;
    /**
     * Scratch fields written by both date dialogs, so they hold whichever date was picked last;
     * only jurnyDate and reminderDate keep the two choices apart.
     */
    private String day;
    private String month;
    private String year;
    /**
     * Dates built as day-month-year with hyphens and no zero padding, so the 5th of March starts
     * "5-3-"; the matching weekday names sit in jurnyDay and reminderDay.
     */
    private String jurnyDate;
    private String jurnyDay;
    private String reminderDate;
    private String reminderDay;
    /**
     * The time picked in the time dialog; reminderHour stays -1 until one is picked.
     */
    private int reminderHour = -1;
    private int reminderMinute;
    Calendar calander;
    SimpleDateFormat simpleDateFormat;
    /**
     * Gson reads List<BookReminderData> from this TypeToken so the saved array decodes into
     * BookReminderData objects.
     */
    final Type type = new BookReminderListType().getType();
    private ArrayList<BookReminderData> bookReminderDataArrayList;


    public BookingDateReminderFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_date_reminder, container, false);
        normalFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        findViews(rootView);
        // The closed spinner and its drop-down rows are styled alike: regular font, grey and text
        // size 15 in scaled pixels.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, Constant.seatAvailquota) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(normalFont);
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(normalFont);
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };
        spinnerReservationType.setAdapter(adapter);
        Calendar cal = Calendar.getInstance();
        day = String.valueOf(cal.get(Calendar.DATE));
        // Calendar.MONTH counts from 0, hence the +1 so the stored month runs from 1 to 12.
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        year = String.valueOf(cal.get(Calendar.YEAR));
        // Both dates default to today, so a reminder saved without opening either date dialog uses
        // today for the journey and the reminder.
        jurnyDay = getdayFromDateSmall(day + "-" + month + "-" + year);
        reminderDay = getdayFromDateSmall(day + "-" + month + "-" + year);
        reminderDate = day + "-" + month + "-" + year;
        jurnyDate = day + "-" + month + "-" + year;
        tvJournyDate.setText(jurnyDay + " , " + jurnyDate);
        tvJournyReminderDate.setText(jurnyDay + " , " + jurnyDate);
        return rootView;
    }

    private void findViews(View rootView) {
        loutMain = rootView.findViewById(R.id.lout_main);
        txtReservationType = rootView.findViewById(R.id.txtReservationType);
        spinnerReservationType = rootView.findViewById(R.id.spinnerReservationType);
        txtJournyDate = rootView.findViewById(R.id.txtJournyDate);
        getDate = rootView.findViewById(R.id.getDate);
        tvJournyDate = rootView.findViewById(R.id.tvJournyDate);
        txtTrainReachStation = rootView.findViewById(R.id.txtTrainReachStation);
        getDestinationDate = rootView.findViewById(R.id.getDestinationDate);
        tvJournyReminderDate = rootView.findViewById(R.id.tvJournyReminderDate);
        tvReminderTime = rootView.findViewById(R.id.tvReminderTime);
        btnSetReminder = rootView.findViewById(R.id.btnSetReminder);
        // The fragment listens to all four clickable views and tells them apart by id in onClick.
        btnSetReminder.setOnClickListener(this);
        getDate.setOnClickListener(this);
        tvJournyReminderDate.setOnClickListener(this);
        tvReminderTime.setOnClickListener(this);
        // Must run before the three bold labels are set below, because this recursive pass gives
        // every TextView the regular font and would otherwise overwrite the bold ones.
        setMyFontNormal(rootView.findViewById(R.id.lout_main));
        txtTrainReachStation.setTypeface(boldFont);
        txtJournyDate.setTypeface(boldFont);
        txtReservationType.setTypeface(boldFont);


    }

    /**
     * Walks the view tree depth-first, descending into each ViewGroup and giving each leaf
     * TextView it reaches the regular font.
     */
    public void setMyFontNormal(final ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(normalFont);
            } else if (child instanceof Button) {
                ((TextView) child).setTypeface(normalFont);
            } else if (child instanceof EditText) {
                ((TextView) child).setTypeface(normalFont);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view not listed here do nothing.
        switch (view.getId()) {
            case R.id.getDate:
                getDateDialog();
                break;
            case R.id.tvJournyReminderDate:
                getReminderDateDialog();
                break;
            case R.id.tvReminderTime:
                getTimeDialog();
                break;
            case R.id.btnSetReminder:
                setReminder();
                break;
        }
    }

    /**
     * Opens at the current time in 24-hour mode and shows the choice unpadded, for example 9:05
     * shows as "9:5". setReminder stores and schedules the time picked here.
     */
    private void getTimeDialog() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                tvReminderTime.setText(selectedHour + ":" + selectedMinute);
                reminderHour = selectedHour;
                reminderMinute = selectedMinute;
            }
        }, hour, minute, true);// 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    private void setReminder() {
        // The saved list is read again on every call, so entries saved since the screen opened are
        // kept when the list is written back.
        bookReminderDataArrayList = new ArrayList<>();
        if (PrefUtils.getBookingReminderListInfo(getActivity()).equals("")) {
            bookReminderDataArrayList = new ArrayList<>();
        } else {
            bookReminderDataArrayList = new Gson().fromJson(PrefUtils.getBookingReminderListInfo(getActivity()), type);
        }
        // The new entry's id, one more than the last stored one's, serves as both the Reminder_ID
        // extra and the PendingIntent request code, and stays when earlier entries are deleted.
        // Each stored entry therefore keeps its own alarm. A repeated code would replace the
        // pending alarm because of FLAG_CANCEL_CURRENT.
        int reminderId = bookReminderDataArrayList.isEmpty() ? 0 : bookReminderDataArrayList.get(bookReminderDataArrayList.size() - 1).getId() + 1;
        calander = Calendar.getInstance();
        // The picked time, or the current time when none was picked, for example "14:07".
        if (reminderHour >= 0) {
            calander.set(Calendar.HOUR_OF_DAY, reminderHour);
            calander.set(Calendar.MINUTE, reminderMinute);
        }
        // HH:mm gives a zero-padded 24-hour time, unlike the dialog's label, so a pick of 9:05 is
        // stored as "09:05".
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(calander.getTime());
        BookReminderData bookReminderData = new BookReminderData();
        bookReminderData.setId(reminderId);
        bookReminderData.setReservationType("" + spinnerReservationType.getSelectedItem());
        bookReminderData.setJournyDate(jurnyDate);
        bookReminderData.setJournyday(jurnyDay);
        bookReminderData.setReminderDate(reminderDate);
        bookReminderData.setReminderday(reminderDay);
        bookReminderData.setReminderTime(time);
        Date date = null;
        try {
            // Joins the reminder date and time and parses them in the default time zone; an
            // unpadded day or month such as 5 still matches dd or MM, because SimpleDateFormat
            // ignores the letter count when parsing numbers that are separated by hyphens.
            date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(reminderDate+" "+time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The alarm time comes only from the reminder date and time; the journey date is stored
        // but plays no part in when it fires.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The entry is saved before the alarm is registered, and both use the same reminderId.
        bookReminderDataArrayList.add(bookReminderData);
        PrefUtils.setBookReminderListInfo(getActivity(), new Gson().toJson(bookReminderDataArrayList));
        AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // The intent carries only the entry id, not the entry's fields.
        Intent intent = new Intent(getActivity(), ReminderReciver.class);
        intent.putExtra(Constant.EXTRA_REMINDER_ID, reminderId);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(getActivity(), reminderId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP takes wall-clock time in milliseconds and wakes the device when the alarm
        // fires.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                pendingIntent);
        Toast.makeText(getActivity(),"Reminder Added",Toast.LENGTH_SHORT).show();

    }

    private void getDateDialog() {
        // Opens on today's date; the picker is then limited to today through 60 days ahead.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                // Only the journey date and its weekday change here; the reminder date keeps its
                // own value.
                day = String.valueOf(dayOfMonth);
                month = String.valueOf((monthOfYear + 1));
                year = String.valueOf(years);
                jurnyDay = getdayFromDateSmall(day + "-" + month + "-" + year);
                jurnyDate = day + "-" + month + "-" + year;
                tvJournyDate.setText(jurnyDay + " , " + jurnyDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        // Sixty days in milliseconds is 60 × 24 × 60 × 60 × 1000 = 5,184,000,000, beyond int
        // range, hence the long literals.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + (60L * 24L * 60L * 60L * 1000L));
        datePickerDialog.show();
    }

    private void getReminderDateDialog() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                // Same as the journey dialog, but it updates only the reminder date and weekday,
                // which setReminder later parses together with the time.
                day = String.valueOf(dayOfMonth);
                month = String.valueOf((monthOfYear + 1));
                year = String.valueOf(years);
                reminderDay = getdayFromDateSmall(day + "-" + month + "-" + year);
                reminderDate = day + "-" + month + "-" + year;
                tvJournyReminderDate.setText(reminderDay + " , " + reminderDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + (60L * 24L * 60L * 60L * 1000L));
        datePickerDialog.show();
    }

    /**
     * Parses a day-month-year string such as one built by the dialogs and returns the abbreviated
     * weekday name in the default locale, for example "Mon" in English.
     */
    public String getdayFromDateSmall(String currentdate) {

        String day = "";
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = inFormat.parse(currentdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Format output format
        SimpleDateFormat outFormat = new SimpleDateFormat("EEE");
        day = outFormat.format(date);

        return day;
    }

    /**
     * Supplies List<BookReminderData> to Gson through its superclass signature.
     */
    class BookReminderListType extends TypeToken<List<BookReminderData>> {
    }
}
