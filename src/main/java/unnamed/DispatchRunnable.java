/*
 * Packages one deferred action as a Runnable: the constructor fixes a kind and a target, and run()
 * casts the target to the type that kind expects and performs that action on each call. Most kinds
 * hand the target to a static helper of a platform or plugin class; a few carry their own logic,
 * such as reporting network state, showing a loaded ad, or answering a channel call as not
 * implemented.
 */
package unnamed;

import android.app.Activity;
import android.net.ConnectivityManager;

import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.webkit.WebViewCompat;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;

import com.facebook.ads.RewardedInterstitialAd;
import com.fluttercandies.image_editor.core.ResultHandler;
import com.google.common.util.concurrent.Uninterruptibles;

import dev.fluttercommunity.plus.connectivity.Connectivity;
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager;

import kotlin.jvm.functions.Function0;

// Runs one of several deferred actions on the target, chosen by kind.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(); 0 to 17 are matched explicitly and every other value, negatives
     * included, takes the default branch.
     */
    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to, or run() throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityCompat.a((Activity) this.target);
                return;
            case 1:
                AndroidWebkitLibraryPigeonInstanceManager.a((AndroidWebkitLibraryPigeonInstanceManager) this.target);
                return;
            case 2:
                Carousel.a((Carousel) this.target);
                return;
            case 3:
                ComponentDialog.b((ComponentDialog) this.target);
                return;
            case 4:
                // Reads the capabilities of the currently active network and posts whatever
                // Connectivity.a builds from them to the receiver's event sink.
                ConnectivityBroadcastReceiver connectivityBroadcastReceiver = (ConnectivityBroadcastReceiver) this.target;
                EventChannel.EventSink eventSink = connectivityBroadcastReceiver.b;
                ConnectivityManager connectivityManager = connectivityBroadcastReceiver.a.a;
                eventSink.success(Connectivity.a(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
                return;
            case 5:
                ExtensionWindowBackendApi0.a((Consumer) this.target);
                return;
            case 6:
                RewardedInterstitialController controller = (RewardedInterstitialController) this.target;
                RewardedInterstitialAd rewardedInterstitialAd = controller.rewardedInterstitialAd;
                // Shows the ad only when one exists, has finished loading and has not been
                // invalidated; in any other state the call does nothing.
                if (rewardedInterstitialAd != null && rewardedInterstitialAd.isAdLoaded() && !controller.rewardedInterstitialAd.isAdInvalidated()) {
                    RewardedInterstitialAd.RewardedInterstitialShowAdConfig build = controller.rewardedInterstitialAd.buildShowAdConfig().build();
                    controller.rewardedInterstitialAd.show(build);
                    return;
                }
                return;
            // Tells the Flutter caller that the method has no implementation.
            case 7:
                ((MethodChannel.Result) this.target).notImplemented();
                return;
            case 8:
                Fragment.a((Fragment) this.target);
                return;
            case 9:
                FullyDrawnReporter.a((FullyDrawnReporter) this.target);
                return;
            case 10:
                CompletionTask task = (CompletionTask) this.target;
                // Dereferences the task up front, so a null target fails before any waiting.
                task.getClass();
                try {
                    // Blocks until the future completes, carrying on through interrupts; any
                    // failure, cancellation or other throwable is swallowed, so the callback below
                    // runs whatever the outcome.
                    Uninterruptibles.getUninterruptibly(task.future);
                } catch (Throwable unused) {
                }
                task.callback.execute();
                return;
            case 11:
                PlatformViewsController.b((PlatformViewsController) this.target);
                return;
            case 12:
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) this.target);
                return;
            case 13:
                MethodChannel.Result result = ((ResultHandler) this.target).a;
                // A handler without a pending result is skipped silently.
                if (result != null) {
                    result.notImplemented();
                    return;
                }
                return;
            case 14:
                ViewKt.a((Function0) this.target);
                return;
            case 15:
                WebViewCompat.a((WebViewCompat.WebViewStartUpCallback) this.target);
                return;
            case 16:
                WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback) this.target);
                return;
            case 17:
                WindowAreaControllerImpl.a((WindowAreaSessionCallback) this.target);
                return;
            // Reached by kind 18 and by any value not listed above.
            default:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target);
                return;
        }
    }
}
