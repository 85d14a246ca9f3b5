/*
 * Static helpers with no shared state: decimal formatting of amounts, phone and category checks,
 * an input filter that keeps a text field to a valid amount, dp-to-pixel conversion, and saving a
 * bitmap to external storage. formatPriceText and formatPrice both go through formatDouble, so
 * every amount rounds the same way.
 */
package com.sellatec.smartorder.paid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Helpers for amounts, input checks and the odd job the screens share.
 */
public class PriceUtils {

    /** A mobile number (11 digits from 1) or a landline with area code, e.g. 010-12345678. */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");

    /** A non-negative amount with at most two decimals, also while it is being typed ("12."). */
    private static final Pattern PRICE_INPUT = Pattern.compile("^(\\d+(\\.\\d{0,2})?)?$");

    /** Rounds half up to the given number of decimals: 46 with 2 gives "46.00". */
    public static String formatDouble(double value, int scale) {
        // Going through Double.toString keeps the shortest decimal form. For example, 2.675
        // becomes "2.675" and rounds to "2.68", whereas new BigDecimal(2.675) would hold
        // 2.67499... and give "2.67". NaN or infinity throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /** An amount in yuan with two decimals, e.g. 33.5 gives "33.50". */
    public static String formatPrice(double price) {
        return formatDouble(price, 2);
    }

    /** The same for an amount held as text; text that is not a number is returned as it is. */
    public static String formatPriceText(String price) {
        if (price == null) {
            return "";
        }
        try {
            // parseDouble ignores surrounding spaces, so " 12.5 " gives "12.50". Text such as
            // "NaN" parses but then fails in formatDouble, and the same catch returns it
            // unchanged.
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isPhoneNumber(String phone) {
        // Surrounding spaces are trimmed before matching, and null is never a phone number.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Whether a meal's tag_id names the given category id. */
    public static boolean isSameTag(String categoryId, String tagId) {
        return categoryId != null && tagId != null && categoryId.trim().equals(tagId.trim());
    }

    /**
     * Whether an order of this status counts in a day's total: every order except cancelled ones
     * (status 0, which a missing status also reads as).
     */
    public static boolean isCountedStatus(int status) {
        // Negative statuses are not counted either.
        return status > 0;
    }

    /** Lets the field take only an amount: digits and at most two decimals. */
    public static void setPriceFilter(EditText editText) {
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // maximum length, is dropped.
        editText.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // Rebuilds the whole text as it would read after this edit: the part before
                // dstart, the new characters, and the part after dend.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                // Returning null keeps the edit and returning "" drops all of it. On "12.3",
                // typing 4 gives "12.34" and is kept; typing 5 after that would give "12.345" and
                // is refused. Clearing the field matches the empty alternative and is allowed.
                return PRICE_INPUT.matcher(result).matches() ? null : "";
            }
        } });
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Saves the bitmap as a PNG named fileName in the sign folder of external storage and
     * returns the file's path.
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "sign");
        // The folder is created on first use. A file with the same name is overwritten, because
        // FileOutputStream truncates it.
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e("saveBitmap", "saveBitmap-->" + e.toString());
        } finally {
            // The stream is closed in finally, so it is released even when flush fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("saveBitmap", "saveBitmap-->" + e.toString());
                }
            }
        }
        return file.getAbsolutePath();
    }
}
