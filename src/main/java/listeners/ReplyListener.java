package listeners;

// Told which notification is being replied to, just before the reply is sent
public interface ReplyListener {
    void onReply(String id, String packageName, String tag);
}
