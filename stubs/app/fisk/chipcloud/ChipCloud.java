/*
 * Stand-in for the chip-cloud library (not served by any registry here): each chip is a label
 * added to the given layout, drawn in the configured colours and typeface. In single mode one
 * chip is checked at a time; a tap checks that chip and tells the listener, with userClick true.
 */
package fisk.chipcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChipCloud {

    /**
     * Only single mode exists in this stub; the library also offers other modes, such as multi.
     */
    public enum SelectMode {
        single
    }

    private final Context context;
    private final ViewGroup layout;
    private final ChipCloudConfig config;
    private final List<TextView> chips = new ArrayList<>();
    private ChipListener listener;

    public ChipCloud(Context context, ViewGroup layout, ChipCloudConfig config) {
        this.context = context;
        this.layout = layout;
        this.config = config;
    }

    public void addChip(String label) {
        final TextView chip = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        chip.setPadding(2 * padding, padding, 2 * padding, padding);
        chip.setText(label);
        if (config.typeface != null) {
            chip.setTypeface(config.typeface);
        }
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, padding, padding);
        chip.setLayoutParams(params);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check(chips.indexOf(chip), true);
            }
        });
        chips.add(chip);
        layout.addView(chip);
        paint(chip, false);
    }

    public void setChecked(int index) {
        check(index, false);
    }

    public void setListener(ChipListener listener) {
        this.listener = listener;
    }

    private void check(int index, boolean userClick) {
        for (int i = 0; i < chips.size(); i++) {
            paint(chips.get(i), i == index);
        }
        if (listener != null) {
            listener.chipCheckedChange(index, true, userClick);
        }
    }

    private void paint(TextView chip, boolean checked) {
        chip.setSelected(checked);
        chip.setBackgroundColor(checked ? config.checkedChipColor : config.uncheckedChipColor);
        chip.setTextColor(checked ? config.checkedTextColor : config.uncheckedTextColor);
    }
}
