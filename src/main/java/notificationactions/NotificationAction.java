package notificationactions;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

// Serialised with Gson by its concrete class: the id and the extras it arrived with are not part of the JSON
public abstract class NotificationAction {
    private transient String id;
    private transient Bundle originalExtras;

    public abstract void execute(Context context);

    public String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalExtras(Bundle originalExtras) {
        this.originalExtras = originalExtras;
    }
}
