/*
 * Shows the stored reminders that belong to one PNR in a vertical list, or an empty-state view
 * when nothing is stored. onCreateView inflates the layout, loads the font and binds the views in
 * findViews before it calls init, which needs those views to exist. init decodes the reminder list
 * saved as JSON in preferences. It keeps the entries whose pnr1 equals the PNR of the first entry
 * in PNRStatusActivity.pnrStatusArrayList and hands them, with the font, to
 * AlarmHistoryListAdapter.
 */
package com.example.indianrailway.fargment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.PNRStatusActivity;
import com.example.indianrailway.adapter.AlarmHistoryListAdapter;
import com.example.indianrailway.model.AddReminderData;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlarmHistoryFragment extends Fragment {

    private Typeface typeface;
    private RecyclerView alarmHistory;
    android.support.v7.widget.LinearLayoutManager mLayoutManager;
    private RelativeLayout main;
    AlarmHistoryListAdapter alarmHistoryListAdapter;
    ArrayList<AddReminderData> addReminderDatas;
    ArrayList<AddReminderData> pnrReminderDatas;
    /**
     * Gson needs this TypeToken subclass to keep the element type List<AddReminderData> at run
     * time, so the JSON array is decoded into AddReminderData objects rather than generic maps.
     */
    final Type type = new AddReminderListType().getType();
    /**
     * Static so other classes can show or hide the empty state. It refers to the view of the most
     * recently created instance, while that view lasts.
     */
    public static LinearLayout noReminderView;
    private TextView txtHintNoAlarm;

    View view;
    public AlarmHistoryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_alarm_history, container,false);
        // Loaded on each view creation and passed to the adapter, which styles its rows with it.
        typeface=Typeface.createFromAsset(getActivity().getAssets(),"fonts/TitilliumWeb-Regular.ttf");
        findViews(view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The static view must not keep this fragment's views, and its activity, once they are
        // gone.
        noReminderView = null;
        super.onDestroyView();
    }

    private void findViews(View view) {
        main=view.findViewById(R.id.main);
        alarmHistory=view.findViewById(R.id.alarmHistory);
        noReminderView = view.findViewById(R.id.noReminderView);
        txtHintNoAlarm = view.findViewById(R.id.txtHintNoAlarm);

    }

    public  void init(){
        pnrReminderDatas = new ArrayList<>();
        // An empty stored string gives an empty list without asking Gson to decode anything.
        if (PrefUtils.getReminderListInfo(getActivity()).equals("")) {
            addReminderDatas = new ArrayList<>();
        } else {
            addReminderDatas = new Gson().fromJson(PrefUtils.getReminderListInfo(getActivity()), type);
        }
        // The RecyclerView only gets a layout manager and adapter on this branch; with no stored
        // entries it is left unset and only the empty view shows.
        if (addReminderDatas.size()>0) {
            noReminderView.setVisibility(View.GONE);
            for (int i = 0; i < addReminderDatas.size(); i++) {
                // Compares each stored reminder with the PNR at index 0 of that static list, so
                // the list must hold at least one entry here; for example, stored PNRs A, B, A
                // against list PNR A give two rows.
                if (addReminderDatas.get(i).getPnr1().equals(PNRStatusActivity.pnrStatusArrayList.get(0).getData().getPnr())) {
                    pnrReminderDatas.add(addReminderDatas.get(i));
                }
            }
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                alarmHistory.setItemAnimator(new DefaultItemAnimator());
                alarmHistory.setLayoutManager(mLayoutManager);
                alarmHistoryListAdapter = new AlarmHistoryListAdapter(getActivity(), pnrReminderDatas,typeface);
                alarmHistory.setAdapter(alarmHistoryListAdapter);
        }else{
            noReminderView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Its superclass signature carries List<AddReminderData>, which getType reads for the type
     * field.
     */
    class AddReminderListType extends TypeToken<List<AddReminderData>> {
    }
}
