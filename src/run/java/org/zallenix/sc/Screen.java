/*
 * Helpers the Start runners share to drive and print a Robolectric screen. waitFor pumps the main
 * looper until a condition holds or 10 s pass. shownDialog gives the latest dialog only while it
 * is showing. print walks the activity's view tree and that dialog's through texts, then adds the
 * latest toast.
 */
package org.zallenix.sc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the starts print of the screen, and their wait for the app's answers.
 */
final class Screen {
    private Screen() {
    }

    /**
     * Runs the main looper until done holds (answers from the server arrive on it), at most 10 s.
     */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever has been posted to the main looper, such as the server's
            // answers, so done is checked only after those callbacks have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and ends the wait without the timeout error.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and later dismissed can still be the latest one, so isShowing
        // decides; null means no dialog is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Prints the visible texts of the activity, of a shown dialog and the last toast.
     */
    static void print(String step, Activity activity) {
        System.out.println("[screen] --- " + step);
        System.out.println("[screen] activity " + activity.getClass().getName() + ":" + texts(activity.getWindow().getDecorView()));
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("[screen] dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("[screen] last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and its children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // A text view with text prints as [text]. Any other view, or an empty text view, prints as
        // <description> when it has a content description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null) {
            builder.append(" <").append(view.getContentDescription()).append('>');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                builder.append(texts(group.getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
