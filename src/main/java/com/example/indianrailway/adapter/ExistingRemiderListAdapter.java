/*
 * Shows the saved booking reminders as cards and lets the user delete one after a confirmation
 * dialog. Each row shows the reservation type, the journey day and date, the reminder day and
 * date, and the alarm time, and the delete icon's listener captures the row's position at bind
 * time. Confirming a delete cancels that reminder's alarm, removes the entry from both the
 * adapter's list and the list stored as JSON through PrefUtils, writes the stored list back and
 * redraws. When the last row goes, the fragment's no-reminder view is made visible.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.fargment.ExistingReminderFragment;
import com.example.indianrailway.model.BookReminderData;
import com.example.indianrailway.utils.AlarmReceiver;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public  class ExistingRemiderListAdapter extends RecyclerView.Adapter<ExistingRemiderListAdapter.ViewHolder> {

    private static final String TAG = "ExistingRemiderListAdap";
    private ArrayList<BookReminderData> datas;
    private Activity mContext;
    private Typeface boldFont;
    /**
     * normalFont and boldFont are both loaded from assets in the constructor; normalFont goes to
     * every text view in a row and boldFont only to the labels picked out in the ViewHolder.
     */
    public Typeface normalFont;
    /**
     * Gson needs this token to rebuild the generic List<BookReminderData>, because Java erases the
     * element type at runtime.
     */
    final Type type = new TypeToken<List<BookReminderData>>(){}.getType();
    /**
     * Rebuilt from the stored JSON on every confirmed delete before it is used, so its earlier
     * contents are never read.
     */
    ArrayList<BookReminderData> addReminderDatas;

    public ExistingRemiderListAdapter(FragmentActivity activity, ArrayList<BookReminderData> dataArrayList) {
        this.datas=dataArrayList;
        mContext=activity;
        normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.existing_reminder_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override

    public void onBindViewHolder(ExistingRemiderListAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.tvType.setText(datas.get(position).getReservationType());
        viewHolder.tvJournyDate.setText(datas.get(position).getJournyday()+ ", " + datas.get(position).getJournyDate());
        viewHolder.tvRemiderDate.setText(datas.get(position).getReminderday() + ", " + datas.get(position).getReminderDate());
        // The alarm line joins reminder day, date and time with no space after the comma, unlike
        // the two lines above: a day Mon, date D and time T show as Mon,D T.
        viewHolder.tvAlarmTime.setText(datas.get(position).getReminderday() + "," + datas.get(position).getReminderDate()+" " + datas.get(position).getReminderTime());
      // The listener is rebuilt on every bind, and notifyDataSetChanged after a delete rebinds all
      // rows, so the captured position is refreshed after each removal.
      viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
              builder.setMessage("Are you sure?");
              builder.setCancelable(true);

              // Delete runs DeleteConfirmListener; Cancel, and tapping outside, which
              // setCancelable(true) allows, only close the dialog.
              builder.setPositiveButton("Delete", new DeleteConfirmListener());
              builder.setNegativeButton("Cancel", new CancelListener());

              builder.create().show();
          }
          class DeleteConfirmListener implements DialogInterface.OnClickListener {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  // If the stored reminder string is empty the confirmation does nothing: no alarm
                  // is cancelled and no row is removed.
                  if(!PrefUtils.getBookingReminderListInfo(mContext).equals("")) {
                      AlarmReceiver alarmReceiver = new AlarmReceiver();
                      // The order matters. Cancel the alarm of this row's reminder, drop the same
                      // index from both lists, then save. Removing the index from only one list
                      // would shift every later delete onto the wrong reminder.
                      addReminderDatas = new Gson().fromJson(PrefUtils.getBookingReminderListInfo(mContext), type);
                      // The reminder's own id, not the row position, is passed to cancelAlarm.
                      alarmReceiver.cancelAlarm(mContext, datas.get(position).getId());
                      datas.remove(position);
                      addReminderDatas.remove(position);

                      PrefUtils.setBookReminderListInfo(mContext, new Gson().toJson(addReminderDatas));
                      notifyDataSetChanged();
                      // noReminderView is a static field of the fragment class, reached here
                      // without any fragment reference.
                      if(datas.size()<=0){
                          ExistingReminderFragment.noReminderView.setVisibility(View.VISIBLE);
                      }
                  }
              }
          }
          class CancelListener implements DialogInterface.OnClickListener {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                  // Cancelling only closes the dialog; the list and the stored reminders stay as
                  // they were.
                  dialog.cancel();
              }
          }
      });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView tvType;
        private TextView txtJourny;
        private TextView txtReminder;
        private TextView tvJournyDate;
        private TextView tvRemiderDate;
        private TextView tvAlarmTime;
        private ImageView ivDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            tvType = itemView.findViewById(R.id.tvType);
            txtJourny = itemView.findViewById(R.id.txtJourny);
            txtReminder = itemView.findViewById(R.id.txtReminder);
            tvJournyDate = itemView.findViewById(R.id.tvJournyDate);
            tvRemiderDate = itemView.findViewById(R.id.tvRemiderDate);
            tvAlarmTime = itemView.findViewById(R.id.tvAlarmTime);
            ivDelete=itemView.findViewById(R.id.ivDelete);
            // The normal font covers the whole card first; the four bold labels are set afterwards
            // so the recursive pass does not overwrite them.
            setMyFontNormal(itemView.findViewById(R.id.lout_main));

            tvType.setTypeface(boldFont);
            tvAlarmTime.setTypeface(boldFont);
            txtJourny.setTypeface(boldFont);
            txtReminder.setTypeface(boldFont);
        }
    }
    /**
     * Recurses through every nested ViewGroup and sets normalFont on each TextView leaf, which
     * includes Buttons and EditTexts since both extend TextView.
     */
    public void setMyFontNormal(ViewGroup viewTree) {

        View view;
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            view = viewTree.getChildAt(i);
            if (view instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(normalFont);
            } else if (view instanceof Button) {
                ((TextView) view).setTypeface(normalFont);
            } else if (view instanceof EditText) {
                ((TextView) view).setTypeface(normalFont);
            }
        }
    }


}
