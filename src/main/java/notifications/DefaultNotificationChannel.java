package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.fenvolia.common.App;

public abstract class DefaultNotificationChannel {
    /**
     * Creates the channel, with its name as id, and registers it with the system (API 26+).
     */
    public static NotificationChannel create(String name, String description, int importance) {
        NotificationChannel channel = new NotificationChannel(name, name, importance);
        channel.setDescription(description);
        App.getInstance().getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return channel;
    }
}
