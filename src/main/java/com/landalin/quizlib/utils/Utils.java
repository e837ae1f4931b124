/*
 * Stateless helpers used across the quiz: shuffled index lists, the letter alphabet, a two-pass
 * box blur, connectivity and button visibility helpers, a random praise string and the JSON level
 * loader.
 */
package com.landalin.quizlib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.landalin.quizlib.R;
import com.landalin.quizlib.data.Data;
import com.landalin.quizlib.view.AnimatedButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;

public class Utils {

    /** 0 to count - 1, shuffled. */
    public static List<Integer> getRandonIndexes(int count) {
        // A count of 0 or less gives an empty list; a count of 3 might give [2, 0, 1].
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < count; i++) indexes.add(i);
        Collections.shuffle(indexes);
        return indexes;
    }

    /** The upper-case alphabet of the device's language: Cyrillic for Russian, else Latin. */
    public static char[] getABC() {
        // Only the language code is checked, so every Russian locale, whatever its region, gets
        // the 33 Cyrillic letters.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
            return "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ".toCharArray();
        }
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    /** A copy of the bitmap blurred over the given radius in pixels; radius 0 gives it back. */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // A negative radius also returns the same Bitmap object, not a copy.
        if (radius <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and turns the picture, so the second pass blurs the columns.
        pixels = blurRows(blurRows(pixels, width, height, radius), height, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Box-blurs each row and writes the result transposed: pixel (x, y) lands at x * height + y,
     * so the output is a picture height pixels wide. Each of the four 8-bit channels is averaged
     * separately, so alpha is blurred too.
     */
    private static int[] blurRows(int[] pixels, int width, int height, int radius) {
        int[] turned = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sum = new int[4];
                // The window is clamped at the edges, so edge pixels average fewer neighbours:
                // with width 5 and radius 2, x = 0 averages pixels 0 to 2 (three of them), while x
                // = 2 averages pixels 0 to 4 (five).
                int from = Math.max(0, x - radius), to = Math.min(width - 1, x + radius);
                for (int k = from; k <= to; k++) {
                    int color = pixels[y * width + k];
                    // c = 0 to 3 picks blue, green, red and alpha from the packed ARGB int; a sum
                    // is at most 255 times the window length.
                    for (int c = 0; c < 4; c++) sum[c] += (color >>> (c * 8)) & 0xFF;
                }
                int color = 0;
                for (int c = 0; c < 4; c++) color |= (sum[c] / (to - from + 1)) << (c * 8);
                turned[x * height + y] = color;
            }
        }
        return turned;
    }

    public static boolean isConnected(Application application) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no default network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /** Hides the shown buttons; gone ones stay gone. */
    public static void invisButtons(AnimatedButton... buttons) {
        for (AnimatedButton button : buttons) {
            // INVISIBLE keeps the button's space in the layout, so hidden buttons still hold their
            // place.
            if (button.getVisibility() == View.VISIBLE) button.setVisibility(View.INVISIBLE);
        }
    }

    /** Pops in the buttons that are not gone, one after another. */
    public static void showButtons(AnimatedButton... buttons) {
        int delay = 0;
        for (AnimatedButton button : buttons) {
            if (button.getVisibility() != View.GONE) {
                button.showDelay(delay);
                // Only buttons that are not gone advance the stagger: for A visible, B gone and C
                // invisible, A starts at 0 ms and C at 150 ms.
                delay += 150;
            }
        }
    }

    /** A praise for a solved level. */
    public static String getTitle(Activity activity) {
        String[] titles = activity.getResources().getStringArray(R.array.praise_array);
        // An empty praise array makes nextInt(0) throw IllegalArgumentException.
        return titles[new Random().nextInt(titles.length)];
    }

    /** The level list in the JSON asset name + ".json": an array of objects with Data's fields. */
    public static List<Data> getGameData(Activity activity, String name) {
        List<Data> list = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(name + ".json")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty asset
            // makes it throw NoSuchElementException, which the catch below does not cover.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Data data = new Data();
                data.name = item.optString("name", null);
                data.photo = item.optString("photo", null);
                data.question = item.optString("question", null);
                data.link = item.optString("link", null);
                list.add(data);
            }
        } catch (IOException | JSONException e) {
            // Read and parse failures become an unchecked exception naming the asset, so callers
            // need no catch.
            throw new IllegalStateException("Cannot read the asset " + name, e);
        }
        return list;
    }
}
