/*
 * Stand-in for the chip-cloud library's settings (not served by any registry here): the look of
 * the chips and how many may be checked.
 */
package fisk.chipcloud;

import android.graphics.Typeface;

public class ChipCloudConfig {
    ChipCloud.SelectMode selectMode;
    Typeface typeface;
    int checkedChipColor;
    int checkedTextColor;
    int uncheckedChipColor;
    int uncheckedTextColor;

    public ChipCloudConfig selectMode(ChipCloud.SelectMode selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public ChipCloudConfig typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ChipCloudConfig checkedChipColor(int color) {
        this.checkedChipColor = color;
        return this;
    }

    public ChipCloudConfig checkedTextColor(int color) {
        this.checkedTextColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedChipColor(int color) {
        this.uncheckedChipColor = color;
        return this;
    }

    public ChipCloudConfig uncheckedTextColor(int color) {
        this.uncheckedTextColor = color;
        return this;
    }
}
