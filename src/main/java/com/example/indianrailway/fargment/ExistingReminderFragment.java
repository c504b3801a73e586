/*
 * Lists every booking reminder saved in preferences, or shows an empty-state view when none is
 * saved. onCreateView decodes the stored JSON list with Gson and, when it has entries, binds it to
 * ExistingRemiderListAdapter in a vertical RecyclerView, then applies the regular font across the
 * layout. The list is read only in onCreateView, so reminders saved elsewhere appear here the next
 * time the view is created.
 */
package com.example.indianrailway.fargment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.ExistingRemiderListAdapter;
import com.example.indianrailway.model.BookReminderData;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExistingReminderFragment extends android.support.v4.app.Fragment {
    private View rootView;
    private Typeface normalFont,boldFont;
    private RelativeLayout loutMain;
    private RecyclerView reminderList;
    private android.support.v7.widget.LinearLayoutManager mLayoutManager;
    private ExistingRemiderListAdapter remiderListAdapter;
    /**
     * Gson reads List<BookReminderData> from this TypeToken so each array element decodes into a
     * BookReminderData.
     */
    final Type type = new BookReminderListType().getType();
    private ArrayList<BookReminderData> bookReminderDataArrayList;
    /**
     * Static so other classes can toggle the empty state. It refers to the view of the most
     * recently created instance, while that view lasts.
     */
    public static LinearLayout noReminderView;

    public ExistingReminderFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_existing_reminder, container, false);
        loutMain=rootView.findViewById(R.id.lout_main);
        normalFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        reminderList = rootView.findViewById(R.id.recycler_view);
        noReminderView = rootView.findViewById(R.id.noReminderView);
        bookReminderDataArrayList = new ArrayList<>();
            // Gson returns null for empty input, which the null check below turns into the empty
            // view.
            bookReminderDataArrayList = new Gson().fromJson(PrefUtils.getBookingReminderListInfo(getActivity()), type);
            if(bookReminderDataArrayList!=null){
                // A saved but empty array "[]" decodes to an empty list and also shows the empty
                // view.
                if(bookReminderDataArrayList.size()>0){
                    noReminderView.setVisibility(View.GONE);
                    // Set up only when entries exist; otherwise the RecyclerView is left without a
                    // layout manager or adapter.
                    mLayoutManager = new LinearLayoutManager(getActivity());
                    reminderList.setItemAnimator(new DefaultItemAnimator());
                    reminderList.setLayoutManager(mLayoutManager);
                    remiderListAdapter = new ExistingRemiderListAdapter(getActivity(), bookReminderDataArrayList);
                    reminderList.setAdapter(remiderListAdapter);
                }else{
                    noReminderView.setVisibility(View.VISIBLE);
                }
            }else{
                noReminderView.setVisibility(View.VISIBLE);
            }

        // Sets the regular font on every TextView in the layout under lout_main at this point.
        setMyFontNormal(rootView.findViewById(R.id.lout_main));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The static view must not keep this fragment's views, and its activity, once they are
        // gone.
        noReminderView = null;
        super.onDestroyView();
    }
    /**
     * Recurses depth-first into each ViewGroup and sets the regular font on each leaf TextView it
     * reaches.
     */
    public void setMyFontNormal(final ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(normalFont);
            } else if(child instanceof Button){
                ((TextView) child).setTypeface(normalFont);
            }else if(child instanceof EditText){
                ((TextView) child).setTypeface(normalFont);
            }
        }
    }
    /**
     * Its superclass signature carries List<BookReminderData>, which getType reads for the type
     * field.
     */
    class BookReminderListType extends TypeToken<List<BookReminderData>> {
    }
}
