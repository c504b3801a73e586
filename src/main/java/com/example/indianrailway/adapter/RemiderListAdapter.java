/*
 * Shows reminder lead-time options, one row per label, and turns a tapped option into a scheduled
 * reminder for the first PNR in the list. A tap reloads the saved reminder list from PrefUtils as
 * JSON and skips the option if an equal entry is already stored. Otherwise it subtracts the
 * label's amount from the boarding date and time. When the result is still in the future, it saves
 * the list back and asks AlarmReceiver to set an alarm. The Gson type token and the AlarmReceiver
 * are created once per adapter and reused on every tap.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.model.AddReminderData;
import com.example.indianrailway.model.PNRStatus;
import com.example.indianrailway.utils.AlarmReceiver;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemiderListAdapter extends RecyclerView.Adapter<RemiderListAdapter.ViewHolder> {
    private static final String TAG = "RemiderListAdapter";
    private ArrayList<PNRStatus> pnrData;
    private String data[];
    private Activity mContext;
    public Typeface typefaceNormal;
    AlarmReceiver alarmReceiver;
    ArrayList<AddReminderData> addReminderDatas;
    /**
     * Gson needs the full List<AddReminderData> type to rebuild elements from JSON; the TypeToken
     * subclass keeps that generic argument, which List.class alone would lose to erasure.
     */
    final Type type = new ReminderTypeToken().getType();

    class ReminderTypeToken extends TypeToken<List<AddReminderData>> {
    }

    /**
     * The typeface is loaded here so every ViewHolder created later can apply it; remiderOption
     * supplies the row labels, and pnrStatusArrayList must hold at least one entry before a row is
     * tapped.
     */
    public RemiderListAdapter(FragmentActivity activity, String[] remiderOption, ArrayList<PNRStatus> pnrStatusArrayList) {
        data = remiderOption;
        pnrData = pnrStatusArrayList;
        mContext = activity;
        typefaceNormal = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        alarmReceiver = new AlarmReceiver();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.loader));
        progressDialog.setCancelable(false);
    }


    @Override
    public RemiderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemiderListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RemiderListAdapter.ViewHolder holder, final int position) {
        holder.title.setText(data[position]);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored string means nothing is saved yet, so a fresh list is used;
                // otherwise the JSON is parsed again on each tap, so an entry added but not saved
                // by an earlier tap is dropped.
                if (PrefUtils.getReminderListInfo(mContext).equals("")) {
                    addReminderDatas = new ArrayList<>();
                } else {
                    addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(mContext), type);
                }

                AddReminderData addReminderData = new AddReminderData();
                addReminderData.setId(position);
                addReminderData.setPnr1(pnrData.get(0).getData().getPnr());
                // contains compares with AddReminderData.equals, so the tap does nothing when a
                // stored reminder equals this one as that class compares the id and pnr1 set
                // above.
                if (!addReminderDatas.contains(addReminderData)) {
                    Calendar calendar = null;
                    try {
                        // The date and time are joined into "dd-MM-yyyy HH:mm". A parse failure
                        // jumps to the catch block, and no reminder is created; the user is told.
                        Date boardingDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(pnrData.get(0).getData().getBoardingDate() + " " + pnrData.get(0).getData().getBoardingTime());

                        calendar = Calendar.getInstance();
                        calendar.setTime(boardingDate);
                        // The label's first word is the amount: "30 Minutes" moves a 10:00
                        // boarding back to 09:30 and "2 Hours" to 08:00; a label with none of the
                        // unit words leaves the boarding time unchanged, and a non-numeric first
                        // word throws NumberFormatException into the catch below.
                        String[] strings = data[position].split(" ");
                        if (data[position].contains("Minutes")) {
                            calendar.add(Calendar.MINUTE, -Integer.parseInt(strings[0]));
                        } else if (data[position].contains("Hour") || data[position].contains("Hours")) {
                            calendar.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(strings[0]));
                        } else if (data[position].contains("Day") || data[position].contains("Days")) {
                            calendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(strings[0]));
                        }
                        // Calendar.MONTH is zero-based, hence the +1; no part is zero-padded, so a
                        // reminder at 08:05 is stored with time "8:5".
                        addReminderData.setDate(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
                        addReminderData.setOnOff(true);
                        addReminderData.setTime(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        addReminderData.setPnrData(pnrData.get(0).getData());
                        addReminderDatas.add(addReminderData);

                        Calendar now = Calendar.getInstance();
                        Log.e("current time", "" + now.getTimeInMillis());
                        // A reminder time already in the past is added only to the in-memory list;
                        // it is neither saved nor scheduled, and no message is shown.
                        if (calendar.getTimeInMillis() > now.getTimeInMillis()) {
                            // Alarm need to be create.
                            PrefUtils.setReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                            alarmReceiver.setAlarm(mContext, calendar, pnrData.get(0).getData().getPnr(), position);
                            Toast.makeText(mContext, "Reminder created.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "onClick: ", e);
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "Reminder could not be created.", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }


    /**
     * Schedules a repeating RTC_WAKEUP alarm that starts immediately and repeats every 1000 * 60 *
     * 10 = 600000 ms, which is ten minutes, sending the PendingIntent built just above.
     */
    public void setAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, pi); // Millisec * Second * Minute
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            // typefaceNormal is already loaded at this point because the adapter constructor
            // always runs before any holder is created.
            this.title.setTypeface(typefaceNormal);
        }
    }

    private ProgressDialog progressDialog;

}
