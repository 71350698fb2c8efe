/*
 * Collects static helpers: image downsampling, resizing and rewriting, dp-to-pixel conversion,
 * Base64 and URL encoding, weekday and month labels, text spans, device and package info, keyboard
 * and network checks, an MD5 hex digest, and intents for the dialer, printing and the Play Store.
 * The methods share no state; each reads only its arguments, the clock and system services. Many
 * swallow exceptions and return a fallback such as null, "", 0 or the input, while the two
 * app-version getters rethrow failures as RuntimeException.
 */
package com.galdavia.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galdavia.util.print.PDFPrintDocumentAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AppUtil {
    public static final String CURRENT_POSITION = "currentposition";
    public static double dividerDp = 10.0d;
    public static double dividerDpONE = 1.0d;

    /**
     * Works on the file named "<fileId>.jpg" in the given directory: decodes it at a power-of-two
     * sample size, re-encodes it as JPEG at quality 80 and writes the result over the same file.
     */
    public static File bitmapToFile(File file, Long fileId) {
        File imageFile = new File(file, fileId + ".jpg");
        try {
            imageFile.createNewFile();
        } catch (Exception ignored) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills options.outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // Keep doubling the sample size while both halved dimensions stay above 600px
        int sampleSize = 1;
        // For a 4000x3000 image, 2 gives 2000x1500 and 4 gives 1000x750, both kept; 8 gives
        // 500x375 and stops, so sampleSize ends at 4. If the bounds could not be read, outWidth is
        // -1 and the loop stops at 1.
        while (true) {
            int width = options.outWidth;
            int nextSampleSize = sampleSize * 2;
            if (width / nextSampleSize <= 600) {
                break;
            }
            int height = options.outHeight;
            if (height / nextSampleSize <= 600) {
                break;
            }
            sampleSize = nextSampleSize;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
        // If the full decode fails, the file is returned without being rewritten.
        if (bitmap == null) {
            return imageFile;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] jpegBytes = byteArrayOutputStream.toByteArray();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            fileOutputStream.write(jpegBytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException ignored) {
        }
        return imageFile;
    }

    /**
     * Scales dp by densityDpi / 160 and truncates toward zero: at 480 dpi, 10 dp gives 30 px, and
     * at 240 dpi, 1.5 dp gives 2 px.
     */
    public static int convertDpToPixel(double dp, Context context) {
        return (int) (dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sizes one byte array from file.length(), reads the file into it and encodes it as Base64
     * with NO_WRAP, so there are no line breaks. Null input or an IOException gives null.
     */
    public static String convertFileToBase64String(File file) {
        if (file == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[((int) file.length())];
            new FileInputStream(file).read(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the timestamp's weekday in the default time zone to a three-letter English label. When
     * isYesterday is true the label becomes "Y'Day" whatever the date, and a null timestamp gives
     * "N/A".
     */
    public static String convertFromTimeStampToDay(Long timeStamp, boolean isYesterday) {
        if (timeStamp == null) {
            return "N/A";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        String day = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = "Sun";
                break;
            case Calendar.MONDAY:
                day = "Mon";
                break;
            case Calendar.TUESDAY:
                day = "Tue";
                break;
            case Calendar.WEDNESDAY:
                day = "Wed";
                break;
            case Calendar.THURSDAY:
                day = "Thu";
                break;
            case Calendar.FRIDAY:
                day = "Fri";
                break;
            case Calendar.SATURDAY:
                day = "Sat";
                break;
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        if (isYesterday) {
            day = "Y'Day";
        }
        return day;
    }

    /**
     * Picks the largest power-of-two sample size that keeps both decoded sides at or above the
     * request, then decodes in RGB_565 at 2 bytes per pixel. For a 4000x3000 file and an 800x600
     * request, the loop moves from 1 to 2 to 4 and stops because 500 < 800, so the result is
     * 1000x750.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        while ((options.outWidth / sampleSize) / 2 >= reqWidth && (options.outHeight / sampleSize) / 2 >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // This must go back to false, or the second decodeFile would again read only bounds and
        // return null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes form-style URL encoding as UTF-8, turning "+" into a space. A malformed escape such
     * as "%zz" is logged and the input comes back unchanged.
     */
    public static String decodeUTF8String(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            SMALog.e(e);
            return value;
        }
    }

    /**
     * Applies form-style URL encoding with UTF-8, so a space becomes "+" and "é" becomes "%C3%A9".
     * On failure it logs and returns the input unchanged.
     */
    public static String encodeUTF8String(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            SMALog.e(e);
            return value;
        }
    }

    /**
     * Returns the current epoch milliseconds as a decimal string; the empty append adds nothing.
     */
    public static String getAPISecurityKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Reads versionCode from this app's own package info, wrapping any lookup failure in an
     * unchecked RuntimeException.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Puts a click span and a color span over the first occurrence of clickableText, with colorRes
     * resolved as a color resource through ContextCompat. For "Read our Terms" and "Terms", start
     * is 9 and end is 14. clickableText must occur in text, because indexOf's -1 would be a range
     * setSpan rejects.
     */
    public static SpannableString getClickableStyleSpan(Context context, ClickableSpan clickableSpan, String text, String clickableText, int colorRes) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(clickableText);
        int end = clickableText.length() + start;
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Colors the first occurrence of coloredText with a raw ARGB int rather than a resource id;
     * coloredText must occur in text, as with the clickable variant.
     */
    public static SpannableString getColorSpan(String text, String coloredText, String label, int color) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(coloredText);
        spannableString.setSpan(new ForegroundColorSpan(color), start, coloredText.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Calendar.MONTH is zero-based, so it matches getMonth's array index directly; any exception
     * is logged and gives "".
     */
    public static String getCurrentMonth(boolean isShort) {
        try {
            return getMonth(Calendar.getInstance().get(Calendar.MONTH), isShort);
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
            return "";
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Queries the content resolver and returns the DISPLAY_NAME column of the first row; a null
     * cursor gives "".
     */
    public static String getDisplayNameFile(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return "";
        }
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
    }

    /**
     * Treats the Uri's path as a local file path, creates the file if it is absent, reads its
     * bytes in 1 KB chunks into memory, writes them back to that same file and returns it. Errors
     * in either phase are printed and the File is still returned.
     */
    public static File getFileFromUri(Uri uri) {
        File file = new File(uri.getPath());
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            file.createNewFile();
            FileInputStream fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static ArrayList<String> getListFromCommaSeparatedValues(String values) {
        ArrayList<String> list = new ArrayList<>();
        if (values == null) {
            return list;
        }
        // Splits on commas, and also between an "am"/"pm" suffix and a following digit
        Collections.addAll(list, values.split("\\s*,\\s*|(?<=[ap]m)(?=\\d)"));
        return list;
    }

    /**
     * month is a zero-based index from 0 (January) to 11 (December); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonth(int month, boolean isShort) {
        String[] fullNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        String[] shortNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return isShort ? shortNames[month] : fullNames[month];
    }

    /**
     * Fits the bitmap inside a maxSize square while keeping its aspect ratio, so the longer side
     * becomes maxSize. For 1200x800 with 300, the ratio is 1.5 and the result is 300x200. Square
     * images take the else branch and get maxSize on both sides, and smaller bitmaps are scaled
     * up.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        int width;
        int height;
        if (ratio > 1.0f) {
            width = maxSize;
            height = (int) (maxSize / ratio);
        } else {
            height = maxSize;
            width = (int) (maxSize * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Bolds the first occurrence of boldText, which must occur in text for the span range to be
     * valid.
     */
    public static SpannableString getTextStyleSpan(String text, String boldText) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(boldText);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, boldText.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Uses the secure-settings ANDROID_ID and falls back to Build.SERIAL only when that lookup
     * returns null.
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? Build.SERIAL : androidId;
    }

    public static boolean hasKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Needs a focused view whose window token it can pass to the input method manager; without one
     * the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static final boolean isMobileNumberValid(String number) {
        // Accepts exactly ten ASCII digits: "9876543210" passes, while "98765 43210" fails on the
        // space and "+919876543210" fails on length and on the "+".
        return !TextUtils.isEmpty(number) && number.length() == 10 && number.matches("[0-9]+");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo;
        // True only when the context is non-null and the active network is connected or still
        // connecting; a missing active network counts as unavailable.
        return !(context == null || (activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Hashes the value wrapped in a fixed prefix and suffix, using the platform default charset
     * for the bytes, and renders the 16-byte MD5 digest as 32 lowercase hex characters. It returns
     * "" if MD5 is unavailable.
     */
    public static final String md5(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SALT_PREFIX_PLACEHOLDER" + value);
            sb.append("SALT_SUFFIX_PLACEHOLDER");
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(sb.toString().getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : instance.digest()) {
                // Masking with 255 turns the signed byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff"; the loop then pads single digits, so 10 becomes "a" and then
                // "0a".
                StringBuilder hexByte = new StringBuilder(Integer.toHexString(b & 255));
                while (hexByte.length() < 2) {
                    hexByte.insert(0, "0");
                }
                hex.append(hexByte.toString());
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void openDialer(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * Returns 0 for missing arguments, an API level below KitKat, a missing print service, a null
     * job or any exception; otherwise it returns the job's state as read right after print() is
     * called. 0 is not one of the PrintJobInfo state values, so callers can tell failure apart
     * from a real state.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int printDocument(Context context, String jobName, String fileUrl, String fileName) {
        try {
            if (context == null || TextUtils.isEmpty(jobName) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
                return 0;
            }
            // @TargetApi only suppresses the lint warning; this runtime check is what keeps
            // PrintManager from being used below KitKat.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Toast.makeText(context, "Printing not Supported for this Android version", Toast.LENGTH_SHORT).show();
                return 0;
            }
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            if (printManager != null) {
                PrintJob printJob = printManager.print(jobName, new PDFPrintDocumentAdapter(context, fileUrl, fileName), null);
                if (printJob == null) {
                    Toast.makeText(context, "Oops unable to print document", Toast.LENGTH_SHORT).show();
                    return 0;
                }
                return printJob.getInfo().getState();
            }
            Toast.makeText(context, "Printing not Supported for this Android version", Toast.LENGTH_SHORT).show();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void startGooglePlay(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ignored) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception ignored) {
        }
    }
}
