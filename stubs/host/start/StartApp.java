// The README's start: runs the app from its launcher, Splash, under Robolectric (the host here), with
// Instagram's stand-in server behind every Instagram URL, and prints each screen it reaches.
package start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import instagram.InstagramServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.UserInterface.activities.Splash;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("instagram.data");
        File dir = data != null ? new File(data) : Files.createTempDirectory("instagram").toFile();
        InstagramServer server = InstagramServer.start(dir, 0);
        server.routeHere();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + reached.getClass().getSimpleName());
        server.stop();
    }
}
