/*
 * Drives the app's scheme links through Robolectric. open builds a browsable VIEW intent limited
 * to the app's own package and checks that the package manager resolves it to
 * ActivitySchemeInterface. It then runs that screen until it finishes and returns whichever
 * activity it started next. The tests check the target class and extras, build the product screen
 * from a returned intent to see it load its title from the test server, and confirm that an
 * unknown path starts nothing.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links of the app's scheme, as a browser hands them to the screen whose intent filter takes them. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySchemeInterfaceTest {

    /**
     * Runs after each test, so whatever TestServer.finishAll closes does not carry into the next
     * test.
     */
    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void mainAndProductLinksOpenTheirScreens() throws Exception {
        // Called for its side effect before any link is opened; the returned server is not used
        // here.
        TestServer.get();
        assertEquals(ActivityMain.class.getName(), open("brilanor://app/main").getComponent().getClassName());

        // With modelId 9 the link leads to ActivityProductInforSeven, and id 201 arrives as an int
        // extra; a missing extra would read as the default 0.
        Intent seven = open("brilanor://app/product?id=201&modelId=9");
        assertEquals(ActivityProductInforSeven.class.getName(), seven.getComponent().getClassName());
        assertEquals(201, seven.getIntExtra("id", 0));
        // modelId 7 leads to ActivityProductInfo instead, and the returned intent is used to build
        // that screen for real.
        Intent product = open("brilanor://app/product?id=102&modelId=7");
        final TextView title = (TextView) Robolectric.buildActivity(ActivityProductInfo.class, product).setup().get().findViewById(R.id.title);
        // The title is filled after a server reply, so await polls until it shows the name of
        // product 102.
        assertTrue(TestServer.await(() -> "稳盈90天".equals(title.getText().toString())));
    }

    @Test
    public void aPathTheSchemeDoesNotKnowOpensNothing() {
        // open still asserts that the scheme screen took the link and finished; null here means it
        // started no activity.
        assertNull(open("brilanor://app/unknown"));
    }

    /** The link resolved as Android resolves it, that screen started; what it starts in turn. */
    private static Intent open(String link) {
        // setPackage confines resolution to this app, and the BROWSABLE category is the one a
        // browser adds, so the intent filter must declare it to match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(ActivitySchemeInterface.class.getName(), target);
        ActivitySchemeInterface scheme = Robolectric.buildActivity(ActivitySchemeInterface.class, view).setup().get();
        // The scheme screen must finish during setup, having only forwarded the link.
        assertTrue(scheme.isFinishing());
        // getNextStartedActivity returns null when nothing was started, which the unknown-path
        // test relies on.
        return shadowOf(scheme).getNextStartedActivity();
    }
}
