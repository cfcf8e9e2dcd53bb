/*
 * Category filter whose selected entries are handled as one contiguous index range. It can find
 * the first and last selected positions in the inherited mSelected array, and it can replace the
 * whole selection with an inclusive range. Cloning copies the selection array.
 */
package com.fennovo.settings;

import java.util.Arrays;

import com.google.gson.JsonObject;

public class GroundFilter extends CategoryFilter {
    public GroundFilter(String name,
                        JsonObject jsonObject,
                        String language,
                        byte type) {
        super(name, jsonObject, language, type);
    }

    public GroundFilter(String name,
                        Category[] categories,
                        int[] categoryBits,
                        boolean[] selected,
                        byte type) {
        super(name, categories, categoryBits, selected, type);
    }

    /**
     * Scans from the front and returns -1 when nothing is selected or the array is empty.
     */
    public int getFirstSelectedIndex() {
        for (int i = 0; i < mSelected.length; i++) {
            if (mSelected[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans from the back, so for the selection [F,T,T,F] it returns 2, while
     * getFirstSelectedIndex returns 1.
     */
    public int getLastSelectedIndex() {
        for (int i = mSelected.length - 1; i >= 0; i--) {
            if (mSelected[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both bounds are inclusive and must lie in [0, length-1] with start <= end, or a
     * RuntimeException is thrown. For example, with length 5, start 1 and end 3 the selection
     * becomes [F,T,T,T,F].
     */
    public void setRangeSelected(int start, int end) {
        if (start > end) {
            throw new RuntimeException("Start index must be smaller or equal to the end index");
        }

        if (start >= 0 && start < mSelected.length) {
        } else {
            throw new RuntimeException("Start index must be inside array bounds index=" + start + " length=" + mSelected.length);
        }

        if (end >= 0 && end < mSelected.length) {
        } else {
            throw new RuntimeException("End index must be inside array bounds index=" + end + " length=" + mSelected.length);
        }

        // Every index passes through setSelected, including the ones being cleared, rather than
        // being written straight to the array.
        for (int i = 0; i < mSelected.length; i++) {
            if (i >= start && i <= end) {
                setSelected(i, true);
            } else {
                setSelected(i, false);
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own copy of mSelected, so changing the clone's selection leaves the
        // original alone. mCategories and mCategoryBits are passed as the same references.
        return new GroundFilter(mName, mCategories, mCategoryBits, Arrays.copyOf(mSelected, mSelected.length), mType);
    }
}
