/*
 * Registers four notification channels when the application process starts, so that notifications
 * sent under the public channel ID constants have a channel to use. onCreate runs the superclass
 * setup first and then createNotificationChannels. Channels exist only on Android O and later, so
 * on older versions nothing is registered.
 */
package minovia.weeglo.net;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {
    /**
     * Each ID is also passed as the user-visible channel name below; because the system keys
     * channels by ID, changing an ID registers a new channel instead of renaming the old one.
     */
    public static final String CHANNEL_1_ID = "Exam Updates";
    public static final String CHANNEL_2_ID = "Promotions";
    public static final String CHANNEL_3_ID = "Latest Music Updates";
    public static final String CHANNEL_4_ID = "Other Media Promotions";

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannels();
    }

    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26 (O), so this guard keeps older devices from
        // touching the class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(
                    CHANNEL_1_ID,
                    "Exam Updates",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel1.setDescription("This notifies user of added new exam questions or other updates ");

            NotificationChannel channel2 = new NotificationChannel(
                    CHANNEL_2_ID,
                    "Promotions",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel2.setDescription("Notifies users of announcements, deals and promotions in text form");

            NotificationChannel channel3 = new NotificationChannel(
                    CHANNEL_3_ID,
                    "Latest Music Updates",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel3.setDescription("This notifies users of latest musics");

            NotificationChannel channel4 = new NotificationChannel(
                    CHANNEL_4_ID,
                    "Other Media Promotions",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel4.setDescription("Notifies users of announcements, deals and promotions in image form");

            // All four channels are created with low importance. Creating a channel whose ID
            // already exists does not reset settings the user changed, so this runs on every
            // launch without undoing those choices.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel1);
            manager.createNotificationChannel(channel2);
            manager.createNotificationChannel(channel3);
            manager.createNotificationChannel(channel4);
        }
    }
}
