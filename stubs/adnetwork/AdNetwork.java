package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for the outside ad network's SDK. There is no ad server here, so by default it
 * serves no ad; only a test's own call to setServing(true) makes it serve, and then an ad is a
 * plain placeholder: a banner is a strip at the bottom of the screen, an interstitial a full
 * screen that the user closes.
 */
public final class AdNetwork {
    private static boolean serving;

    private AdNetwork() {
    }

    public static void setServing(boolean serve) {
        serving = serve;
    }

    /** Returns whether a banner was shown. */
    public static boolean showBanner(Activity activity, int networkId) {
        if (!serving) return false;
        TextView banner = new TextView(activity);
        banner.setText("Ad " + networkId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.YELLOW);
        activity.addContentView(banner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 50 * (int) activity.getResources().getDisplayMetrics().density, Gravity.BOTTOM));
        return true;
    }

    /** Returns whether an interstitial was shown; onClosed runs when the user closes it. */
    public static boolean showInterstitial(Activity activity, int networkId, Runnable onClosed) {
        if (!serving) return false;
        Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setText("Close ad " + networkId);
        close.setBackgroundColor(Color.YELLOW);
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> ad.dismiss());
        ad.setContentView(close);
        ad.setOnDismissListener(d -> onClosed.run());
        ad.show();
        return true;
    }
}
