/*
 * Shows each train of a seat-availability search as a card in a RecyclerView, and lets the user
 * open booking, seat availability or the train's route from that card. Every row reads from the
 * first SeatAvailabilityData in the list, indexed by adapter position. Building a ViewHolder also
 * sets adapter-wide state, the bold typeface and the progress dialog, which binding and the route
 * request use later. A route tap shows the dialog and calls getRouteList, which posts with a fresh
 * AsyncHttpClient. The response handler compares its own client to the current one and checks
 * isResponseWanted, so only the latest uncancelled reply opens the route screen.
 */
package com.example.indianrailway.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.activity.SeatAvailabilityInside;
import com.example.indianrailway.activity.SeatBookActivity;
import com.example.indianrailway.activity.TrainRouteActivity;
import com.example.indianrailway.model.ClassList;
import com.example.indianrailway.model.Datum;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.model.SeatAvailabilityData;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fisk.chipcloud.ChipCloud;
import fisk.chipcloud.ChipCloudConfig;
import fisk.chipcloud.ChipListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.ViewHolder> {
    private static final String TAG = "TrainListAdapter";
    private LayoutInflater inflater;
    private Activity activity;//context
    /**
     * Only index 0 is read, and its getData() list gives one row per train, so this list must hold
     * at least one element.
     */
    private ArrayList<SeatAvailabilityData> data;
    /**
     * Shared by all rows, and each new ViewHolder replaces it, so the dialog that is shown and
     * dismissed is the one the last-built holder made.
     */
    private ProgressDialog progressDialog;
    /**
     * The client of the latest route request: getRouteList replaces it, and the response handler
     * compares against it.
     */
    private AsyncHttpClient client;
    /**
     * typeface is the regular face passed in; typefaceBold stays null until the first ViewHolder
     * is built, which happens before any bind reads it for the chip config.
     */
    private Typeface typeface,typefaceBold;
    /**
     * True lets a route response open the route screen; cancelling the progress dialog sets it
     * false so a late onSuccess is ignored. A response to an earlier request is ignored all the
     * same, as its handler's client is no longer the current one.
     */
    private boolean isResponseWanted=true;

    public TrainListAdapter(Activity context, ArrayList<SeatAvailabilityData> data, Typeface typeface) {
        super();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        this.data = data;
        this.typeface = typeface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_train_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Any exception during binding is caught and discarded at the bottom, so binding of that
        // row stops at the failing step.
        try{
        // Wraps the number in parentheses, e.g. 12345 shows as (12345).
        holder.txtTrainNumber.setText("("+data.get(0).getData().get(i).getTrainNumber()+")");
        holder.txtTrainName.setText(data.get(0).getData().get(i).getTrainName());
        holder.txtFrom.setText(data.get(0).getData().get(i).getFrom());
        holder.txtTo.setText(data.get(0).getData().get(i).getTo());

        holder.tvDay.setText(data.get(0).getData().get(i).getRunsday());
        // The starting fare is for class index 0, matching the chip checked by setChecked(0)
        // below; a train with no class shows none.
        holder.tvFare.setText(data.get(0).getData().get(i).getClassList().isEmpty() ? "" : activity.getResources().getString(R.string.txt_rs)+data.get(0).getData().get(i).getClassList().get(0).getFare());
        // Suffixes mark the times, e.g. 06:10 becomes 06:10(Dep) and the arrival 14:30 becomes
        // 14:30(Arr).
        holder.tvDepartureTime.setText(data.get(0).getData().get(i).getDepartureTime()+"(Dep)");
        holder.tvArrivalTime.setText(data.get(0).getData().get(i).getArrivalTime()+"(Arr)");
        holder.tvTravelTime.setText(data.get(0).getData().get(i).getTravelTime());

        // A recycled holder still holds the previous train's chips; clearing them first keeps
        // classes from piling up across binds.
        holder.flexbox.removeAllViews();
        // Single select mode allows one checked chip at a time; the colours tell the checked chip
        // from the unchecked ones.
        ChipCloud chipCloud = new ChipCloud(activity, holder.flexbox, new ChipCloudConfig()
                .selectMode(ChipCloud.SelectMode.single)
                .typeface(typefaceBold)
                .checkedChipColor(activity.getResources().getColor(R.color.class_selected))
                .checkedTextColor(activity.getResources().getColor(R.color.white))
                .uncheckedChipColor(activity.getResources().getColor(R.color.class_unselected))
                .uncheckedTextColor(activity.getResources().getColor(R.color.grey)));
        // Adds one chip per class in class-list order, so a chip's index equals its ClassList
        // index, which the listener relies on.
        for (int count = 0; count < data.get(0).getData().get(i).getClassList().size(); count++) {
            chipCloud.addChip(data.get(0).getData().get(i).getClassList().get(count).getTrainAvailableClasses());
        }
        chipCloud.setChecked(0);
        chipCloud.setListener(new ChipListener() {
            @Override
            public void chipCheckedChange(int index, boolean checked, boolean userClick) {
                // Only user taps change the fare; the setChecked(0) call above is not a user
                // click, and the fare set earlier already shows class 0.
                if (userClick) {
                    // index is the tapped chip, so the fare comes from the same position in the
                    // class list; Html.fromHtml renders the text as HTML.
                    holder.tvFare.setText(Html
                            .fromHtml("रु "+data.get(0).getData().get(i).getClassList()
                                    .get(index).getFare()));
                }
            }
        });
        holder. btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens booking with no extras, so nothing about this train is passed to it.
                Intent intent=new Intent(activity, SeatBookActivity.class);
                activity.startActivity(intent);
            }
        });
        holder. btnTrainRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears; no dialog is shown and no request is
                // sent.
                if (ConnectivityReceiver.isConnected()) {
                    // The dialog is shown before the request starts; onSuccess and onFailure
                    // dismiss it.
                    progressDialog.show();
                    getRouteList(data.get(0).getData().get(i).getTrainNumber());
                } else {
                    Toast.makeText(activity, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder. btnAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, SeatAvailabilityInside.class);
                // Passes the row position i, captured when the row was bound, as the only extra
                // under Constant.POSTION.
                intent.putExtra(Constant.POSTION, i);
                activity.startActivity(intent);
            }
        });
        } catch (Exception e){}
    }
    /**
     * Looks up the card's views once and styles them; its constructor also sets adapter fields
     * that every row shares.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout loutMain;
        private LinearLayout layoutShowClass;
        private CardView cardView;
        private TextView txtTrainNumber;
        private TextView txtTrainName;
        private TextView txtFrom;
        private TextView tvDepartureTime;
        private TextView txtTo;
        private TextView tvArrivalTime;
        private TextView txtTravelTime;
        private TextView tvTravelTime;
        private TextView txtDay;
        private TextView tvDay;
        private TextView txtClass;
        private TextView tvFare;
        private FlexboxLayout flexbox;
        private ImageView btnAvailability;
        private ImageView btnTrainRoute;
        private ImageView btnBook;

        public ViewHolder(View rootview) {
            super(rootview);

           loutMain = rootview.findViewById(R.id.lout_main);
            layoutShowClass = rootview.findViewById(R.id.layoutShowClass);
            cardView = rootview.findViewById(R.id.card_view);
            txtTrainNumber = rootview.findViewById(R.id.txtTrainNumber);
            txtTrainName = rootview.findViewById(R.id.txtTrainName);
            txtFrom = rootview.findViewById(R.id.txtFrom);
           tvDepartureTime = rootview.findViewById(R.id.tvDepartureTime);
            txtTo = rootview.findViewById(R.id.txtTo);
            tvArrivalTime = rootview.findViewById(R.id.tvArrivalTime);
            txtTravelTime = rootview.findViewById(R.id.txtTravelTime);
            tvTravelTime = rootview.findViewById(R.id.tvTravelTime);
            txtDay = rootview.findViewById(R.id.txtDay);
            tvDay = rootview.findViewById(R.id.tvDay);
            txtClass = rootview.findViewById(R.id.txtClass);
            tvFare = rootview.findViewById(R.id.tvFare);
            flexbox = rootview.findViewById(R.id.flexbox);
            btnAvailability = rootview.findViewById(R.id.btnAvailability);
            btnTrainRoute = rootview.findViewById(R.id.btnTrainRoute);
            btnBook = rootview.findViewById(R.id.btnBook);

            // Assigned to the adapter field each time a holder is built; the chip config in
            // onBindViewHolder reads it.
            typefaceBold = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/TitilliumWeb-Bold.ttf");
            // Sets the regular face on the whole tree first; the bold faces below must come after
            // it or they would be overwritten.
            setMyFontNormal(rootview.findViewById(R.id.lout_main));

            txtTrainName.setTypeface(typefaceBold);
            txtTrainNumber.setTypeface(typefaceBold);
            txtFrom.setTypeface(typefaceBold);
            txtTo.setTypeface(typefaceBold);
            txtTravelTime.setTypeface(typefaceBold);
            txtDay.setTypeface(typefaceBold);
            tvFare.setTypeface(typefaceBold);


            // Each holder makes a new dialog and overwrites the shared field. Cancelling it, e.g.
            // by back press, shortens the current client's connect timeout to 100 ms, marks
            // replies as unwanted and closes the dialog.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.loader));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel can only follow a route tap, whose getRouteList runs on the same
                    // thread right after show, so client is already set by then.
                    client.setConnectTimeout(100);
                    isResponseWanted=false;
                    progressDialog.dismiss();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null train list gives zero rows, but data itself must hold an element, since get(0)
        // runs first.
        return (null != data.get(0).getData() ? data.get(0).getData().size() : 0);
    }

    /**
     * Walks the view tree depth-first, recursing into each ViewGroup and giving each TextView leaf
     * the regular typeface; Button and EditText both extend TextView.
     */
    public void setMyFontNormal(ViewGroup viewTree) {
        View view = null;
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            view = viewTree.getChildAt(i);
            if (view instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof Button) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof EditText) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    public void getRouteList(String trainNum) {
        // ANDROID_ID identifies the device to the server as DeviceId.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        // Form fields for the route lookup: mode routebynumber, the device id, DeviceType 1 and
        // the train number as trnno.
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainNum);
        // A fresh client per request. It must be assigned before the handler is built below,
        // because the handler copies client when constructed to tell its own reply from later
        // ones.
        client = new AsyncHttpClient();
        // 30 * 1000 ms gives a 30 second timeout.
        client.setTimeout(30 * 1000);
        // Re-enabled so that a request made after a cancelled one can open the route screen.
        isResponseWanted=true;
        client.post(Constant.SEARCH_TRAIN, params, new TrainListAdapter.getRouteListResponseHandler());
    }

    /**
     * Handles the reply to one route request; requestClient identifies which request that was.
     */
    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Captured when getRouteList constructs the handler, just after it replaced client.
         */
        private final AsyncHttpClient requestClient = client;

        @Override
        public void onStart() {
            super.onStart();
            Log.e(TAG, "onStart: ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Log.e(TAG, "onFinish: ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Both checks must pass: a cancel clears isResponseWanted, and a newer request
                // replaces client. A skipped reply leaves the dialog as it is.
                if(isResponseWanted && requestClient == client) {
                    String jsonString = new String(responseBody);
                    Log.e("fare", "" + jsonString);
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getBoolean throws if "Status" is missing or not boolean; the catch below
                    // then tells the user. A false Status shows the server's Message.
                    Boolean status = jsonObject.getBoolean("Status");

                    if (status) {
                        // The parsed route replaces MainActivity.routeLists as a one-element list
                        // before the route screen starts.
                        MainActivity.routeLists = new ArrayList<>();
                        MainActivity.routeLists.add(new Gson().fromJson(jsonString, RouteList.class));
                        progressDialog.dismiss();
                        Intent intent = new Intent(activity, TrainRouteActivity.class);
                        activity.startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(activity, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Covers malformed JSON, a missing Message and a null body; the user then sees the
                // reply_error text.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: ");
            // Closes the dialog whether the failure came from the network, the timeout or the
            // server status, unless it is a later request's.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }
}
