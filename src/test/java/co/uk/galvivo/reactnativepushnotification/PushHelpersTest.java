/*
 * Robolectric tests of the push helpers against the real application context. The first checks
 * that an assisted living push is recognised only once it names a home, and that its large icon is
 * square and sized by screen density. The second checks that sign-in follows the stored user id,
 * and that the push's user id comes back as an Arrow option.
 */
package co.uk.galvivo.reactnativepushnotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import arrow.core.None;
import arrow.core.Some;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The push helpers: the assisted living notifications' large icon, and whether the push's user is the one signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelpersTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void assistedLivingPushGetsItsIcon() {
        Bundle push = new Bundle();
        push.putString("incidentId", "inc-1");
        push.putString("type", "AL_NIGHT_ACTIVITY");
        AlIconProvider icons = new AlIconProvider(app);
        // An incident id and a type alone are not enough, and the home id added next is what makes
        // the push count.
        assertFalse(icons.isAlNotification(push));

        push.putString("homeId", "home-1");
        assertTrue(icons.isAlNotification(push));
        Bitmap icon = icons.getAlIcon(push);
        // 64 density-independent pixels in real pixels: 64 at density 1.0, and 128 at density 2.0.
        int size = Math.round(64 * app.getResources().getDisplayMetrics().density);
        assertEquals(size, icon.getWidth());
        assertEquals(size, icon.getHeight());
    }

    @Test
    public void signedInUserIsKnown() {
        SharedPrefsUserIdStorage storage = new SharedPrefsUserIdStorage(app);
        UserSignInChecker checker = new UserSignInChecker(storage);
        // An empty id counts as signed out, just like a cleared one.
        storage.setUserId("");
        assertFalse(checker.isUserSignedIn());
        storage.setUserId("user-1");
        assertTrue(checker.isUserSignedIn());
        storage.clear();
        assertFalse(checker.isUserSignedIn());

        Bundle push = new Bundle();
        assertEquals(None.INSTANCE, new PushNotificationDataRetriever().getUserId(push));
        push.putString("userId", "user-1");
        assertEquals(new Some<>("user-1"), new PushNotificationDataRetriever().getUserId(push));
    }
}
