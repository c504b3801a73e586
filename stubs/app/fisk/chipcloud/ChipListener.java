/*
 * Stand-in for the chip-cloud library's listener (not served by any registry here).
 */
package fisk.chipcloud;

public interface ChipListener {
    void chipCheckedChange(int index, boolean checked, boolean userClick);
}
